/*
 * Builds a banner carousel from an inflated layout and turns taps on banner items into requests to
 * open a post. The constructor inflates the layout and sets up the cover-flow widget with a
 * factory for its indicator, height and image views, plus a click callback. setData feeds banner
 * lists into that widget, and release destroys it. A tap looks up the item at the tapped position,
 * pulls the numeric thread id out of its link, and sends a message carrying a post-page config
 * through the page context.
 */
package com.baidu.tieba.faceshop.emotioncenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.lib.util.ScreenUtil;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.atomData.PbActivityConfig;
import com.baidu.tbadk.core.flow.CoverFlowView;
import com.baidu.tbadk.core.flow.coverflow.CoverFlowCallback;
import com.baidu.tbadk.core.flow.coverflow.CoverFlowFactory;
import com.baidu.tbadk.core.flow.coverflow.CoverFlowItem;
import com.baidu.tbadk.core.flow.coverflow.CoverFlowSize;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.faceshop.emotioncenter.data.EmotionBannerData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionCenterView {
    // Captures the thread id of a post link
    Pattern linkPattern = Pattern.compile("http[s]?://tieba.baidu.com/p/([\\d]+)");
    private View rootView;
    private TbPageContext<?> mContext = null;
    private CoverFlowView<CoverFlowItem> coverFlowView = null;
    /**
     * Last data handed to setData, compared by reference, so passing the same object again does
     * not rebuild the carousel.
     */
    private EmotionBannerData currentData = null;
    private CoverFlowCallback<CoverFlowItem> coverFlowCallback = new CoverFlowCallback<CoverFlowItem>() {
        @Override
        public void onItemClick(int position, String action) {
            // The cast requires the items supplied through setData to be BannerItem instances.
            EmotionBannerData.BannerItem item = (EmotionBannerData.BannerItem) EmotionCenterView.this.coverFlowView.getItem(position);
            if (item != null) {
                Matcher matcher = EmotionCenterView.this.linkPattern.matcher(item.getLink());
                // Links that contain no post address are ignored, so tapping such a banner has no
                // effect.
                if (matcher.find()) {
                    String tid = matcher.group(1);
                    // Only the extracted thread id is passed into the config. The page activity is
                    // needed to build it, and the message is dispatched through the page context
                    // rather than by starting an activity here.
                    PbActivityConfig config = new PbActivityConfig(EmotionCenterView.this.mContext.getPageActivity()).createNormalCfg(tid, null, null);
                    EmotionCenterView.this.mContext.sendMessage(new CustomMessage(2004001, config));
                }
            }
        }

        @Override
        public void onItemSelected(int position, CoverFlowItem data) {
            if (data != null && (data instanceof EmotionBannerData.BannerItem)) {
            }
        }
    };

    public EmotionCenterView(TbPageContext<?> context) {
        this.mContext = context;
        initUI();
    }

    /**
     * Everything depends on a non-null context. With a null context, rootView and coverFlowView
     * stay null and getView returns null.
     */
    private void initUI() {
        if (this.mContext != null) {
            this.rootView = LayoutInflater.from(this.mContext.getPageActivity()).inflate(2130904293, null);
            if (this.rootView != null) {
                this.coverFlowView = (CoverFlowView) this.rootView.findViewById(2131695037);
                CoverFlowFactory factory = new CoverFlowFactory() {
                    @Override
                    public com.baidu.tbadk.core.flow.coverflow.CoverFlowIndicator getIndicator() {
                        com.baidu.tbadk.core.flow.coverflow.CoverFlowIndicator origin = super.getIndicator();
                        if (origin != null) {
                            origin.setGravity(81);
                            origin.setResourceId(2131296334);
                        }
                        return origin;
                    }

                    @Override
                    public CoverFlowSize getSize() {
                        CoverFlowSize origin = new CoverFlowSize();
                        // Height is the screen width divided by about 2.57. On a screen 1080
                        // pixels wide, the banner is (int)(1080 / 2.5714285) = 420 pixels high.
                        origin.setHeight((int) (ScreenUtil.getScreenWidth(EmotionCenterView.this.mContext.getPageActivity()) / 2.5714285f));
                        return origin;
                    }

                    @Override
                    public TbImageView createImageView(Context context) {
                        TbImageView imageView = new TbImageView(context);
                        // Images are cropped to fill the fixed banner height, and the GIF icon is
                        // turned off for banners.
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setGifIconSupport(false);
                        return imageView;
                    }
                };
                // The factory and callback are installed before any data can arrive through
                // setData.
                this.coverFlowView.setDisableParentEvent(false);
                this.coverFlowView.setCoverFlowFactory(factory);
                this.coverFlowView.setCallback(this.coverFlowCallback);
            }
        }
    }

    public View getView() {
        return this.rootView;
    }

    /**
     * Frees the carousel widget; does nothing if the layout was never inflated.
     */
    public void release() {
        if (this.coverFlowView != null) {
            this.coverFlowView.destroy();
        }
    }

    /**
     * Null data and the same instance as last time are skipped; any new instance replaces the
     * whole banner list. This relies on initUI having found the cover-flow view.
     */
    public void setData(EmotionBannerData data) {
        if (data != null && data != this.currentData) {
            this.coverFlowView.setData(data.getBannerList());
            this.currentData = data;
        }
    }

    public void onCancelLoad(BdUniqueId originId) {
    }
}
