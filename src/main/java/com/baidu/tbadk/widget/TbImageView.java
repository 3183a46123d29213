package com.baidu.tbadk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.adp.lib.resource.ResourceCallback;
import com.baidu.adp.lib.resource.ResourceLoader;
import com.baidu.adp.widget.ImageView.BdImage;

/** An ImageView that shows the image at a URL, with a default picture until then. */
public class TbImageView extends ImageView {
    protected String mUrl;
    protected int mType;
    protected int mDefaultId;
    protected int mDefaultErrorId;

    public TbImageView(Context context) {
        super(context);
    }

    public TbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TbImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDefaultResource(int resId) {
        mDefaultId = resId;
    }

    public void setDefaultErrorResource(int resId) {
        mDefaultErrorId = resId;
    }

    public void startLoad(String url, int type, boolean fromCdn) {
        mUrl = url;
        mType = type;
        BdImage cached = ResourceLoader.getInstance().loadResource(url, type, new ResourceCallback<BdImage>() {
            @Override
            public void onLoaded(BdImage image, String loadedUrl, int from) {
                if (loadedUrl.equals(mUrl)) {
                    show(image);
                }
            }
        });
        if (cached != null) {
            show(cached);
        } else if (mDefaultId != 0) {
            setImageResource(mDefaultId);
        }
    }

    public void stopLoad() {
        mUrl = null;
    }

    private void show(BdImage image) {
        if (image != null) {
            image.drawImageTo(this);
        } else if (mDefaultErrorId != 0 || mDefaultId != 0) {
            setImageResource(mDefaultErrorId != 0 ? mDefaultErrorId : mDefaultId);
        }
    }
}
