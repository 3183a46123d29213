/*
 * Inflates a thumbnail and check-mark layout into itself and fills it for each emotion. setData
 * records the load type, makes the view visible and starts loading the thumbnail. setChoosed swaps
 * the check icon through SkinManager, so the mark follows the current skin.
 */
package com.baidu.tieba.newfaceshop.facemake;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.face.data.EmotionImageData;

/** One emotion of the picker: its thumbnail, loaded by the given type, and a chosen mark. */
public class PickEmotionView extends FrameLayout {
    private final TbImageView emotionView;
    private final ImageView checkView;
    private int loadType;

    public PickEmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pick_emotion_view, this, true);
        emotionView = (TbImageView) findViewById(R.id.pick_emotion_image);
        checkView = (ImageView) findViewById(R.id.pick_emotion_check);
        // Placeholder shown until a thumbnail has loaded.
        emotionView.setDefaultResource(R.drawable.img_default_100);
    }

    /** The view that takes the taps; it carries an id, so it can hold keyed tags. */
    public View getEmotionView() {
        return emotionView;
    }

    public void setData(EmotionImageData data, int loadType) {
        this.loadType = loadType;
        // Every call makes the view visible again, whatever state it was left in.
        setVisibility(VISIBLE);
        emotionView.startLoad(data.getThumbUrl(), loadType, false);
    }

    /**
     * The type passed to the last setData call, or zero before any call.
     */
    public int getLoadType() {
        return loadType;
    }

    public void setChoosed(boolean choosed) {
        // Both states set an icon, so a reused view never keeps an old mark.
        SkinManager.setImageResource(checkView, choosed ? R.drawable.ic_post_image_selected_s : R.drawable.ic_post_image_selected_n);
    }
}
