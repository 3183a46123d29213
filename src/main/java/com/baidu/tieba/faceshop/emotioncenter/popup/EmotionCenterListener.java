/*
 * Declares callbacks for clicking, downloading and sharing a single emotion center item.
 */
package com.baidu.tieba.faceshop.emotioncenter.popup;

import com.baidu.tieba.faceshop.emotioncenter.data.EmotionCenterData;

public interface EmotionCenterListener {
    void onItemClick(EmotionCenterData emotionCenterData);

    void onItemDownload(EmotionCenterData emotionCenterData);

    void onItemShare(EmotionCenterData emotionCenterData);
}
