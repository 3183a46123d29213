/*
 * Loads an image into a TbImageView, reusing the current bitmap when the URL, image type and page
 * id are all unchanged. On such a hit with an image already held, it logs a memory-cache result,
 * redraws and reports completion without loading. Otherwise it stops any earlier load if the key
 * changed and stores the request fields. It then either only redraws or asks ResourceLoader to
 * fetch with mCallback.
 */
package com.baidu.tieba.manga.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.lib.resource.ResourceLoader;
import com.baidu.tbadk.widget.TbImageView;

public class MangaImageView extends TbImageView {

    public MangaImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MangaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public MangaImageView(Context context) {
        super(context);
    }

    public void startLoad(String url, int imageType, int width, int height, boolean refreshCache, final BdUniqueId pageId, boolean ignorePause) {
        // Reset on every call, so an earlier error drawable does not linger; the empty-URL branch
        // overrides it again.
        mDefaultIdInUse = mDefaultId;
        if (!TextUtils.isEmpty(url)) {
            // The page id is compared by reference, not with equals.
            boolean urlChange = !(url.equals(mUrl) && imageType == mType && pageId == mPageId);
            // The same key with no image yet falls through and requests again without stopping the
            // current load.
            if (!urlChange && getBdImage() != null) {
                mPerfLog.cacheType = "memory";
                mPerfLog.isSuccess = true;
                mPerfLog.costTime = 0;
                invalidate();
                if (mEvent != null) {
                    mEvent.onComplete(url, true);
                }
                return;
            }
            if (urlChange) {
                stopLoad();
                mNeedRecomputeMatrix = true;
                requestLayout();
            }
            mUrl = url;
            mType = imageType;
            mPageId = pageId;
            mWidth = width;
            mHeight = height;
            mNeedRecomputeMatrix = true;
            // With ignorePause, or when the loader declines this type and no-image mode is on, the
            // view only redraws and issues no request.
            if (ignorePause) {
                invalidate();
            } else if (!ResourceLoader.getInstance().shouldLoad(mType) && mSupportNoImage) {
                invalidate();
            } else {
                // refreshCache only adds the startLoading call; the request below is issued either
                // way.
                if (refreshCache) {
                    startLoading();
                }
                requestTime = System.currentTimeMillis();
                ResourceLoader.getInstance().loadResource(mUrl, mType, mCallback, width, height, mPageId);
            }
        } else {
            mDefaultIdInUse = mDefaultErrorId;
            // Storing the empty or null URL makes the next non-empty URL count as a change.
            mUrl = url;
        }
    }
}
