/*
 * Declares the two option callbacks that EmotionMorePopup calls after its menu closes.
 */
package com.baidu.tieba.faceshop.emotioncenter.popup;

public interface EmotionPopupListener {
    void onFirstOptionClick();

    void onSecondOptionClick();
}
