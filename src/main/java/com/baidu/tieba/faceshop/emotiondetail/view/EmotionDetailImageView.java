/*
 * Image view that shows an emotion's large picture, with a fixed default drawable in its place
 * until the picture loads.
 */
package com.baidu.tieba.faceshop.emotiondetail.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.faceshop.emotiondetail.data.EmotionDetailData;

/** The large picture of an emotion. */
public class EmotionDetailImageView extends TbImageView {
    public EmotionDetailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default drawable is set in the constructor so it is in place before any load starts.
        setDefaultResource(R.drawable.subscribe_lottery_default_pic);
    }

    /** Shows the emotion's picture, loaded as the given image type (a GIF shows its first frame). */
    public void setEmotionData(EmotionDetailData data, int type, boolean isGif) {
        // data and its pic_info must not be null, as the link is read from them directly; the type
        // is passed through to startLoad.
        startLoad(data.pic_info.pic_url, type, false);
    }
}
