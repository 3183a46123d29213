/*
 * Builds and drives the skin detail screen. The constructor inflates the layout, makes it the
 * activity's content and wires up the navigation bar, the preview image, the progress control and
 * a horizontal image strip with its dot indicator. setSkinData fills these views from a SkinData,
 * or switches to the refresh view when the data is null. setProgress then forwards later download
 * updates, using the level and activity-finish values of the stored data. Scrolling the strip
 * moves the indicator, tapping an image opens a viewer at that image, and onChangeSkinType
 * re-styles everything for the current skin.
 */
package com.baidu.tieba.themeCenter.theme.detail;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.lib.util.DeviceUtils;
import com.baidu.adp.widget.IndicatorView;
import com.baidu.tbadk.TbadkApplication;
import com.baidu.tbadk.core.atomData.ImageViewerConfig;
import com.baidu.tbadk.core.flow.config.IndicatorStyle;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.TiebaStatic;
import com.baidu.tbadk.core.view.HorizontalListView;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tbadk.core.view.NoNetworkView;
import com.baidu.tbadk.util.TextUtil;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.themeCenter.SkinData;
import com.baidu.tieba.themeCenter.SkinProgressView;

@SuppressLint({"ResourceAsColor"})
public class SkinDetailView {
    // The owning activity supplies the page context, the content view and the net-refresh view
    // used by showNetError and hideNetError.
    private SkinDetailActivity activity;
    private ImageAdapter detailAdapter;
    private IndicatorStyle indicatorStyle;
    private View contentView;
    private TextView mTitleView;
    private SkinData mSkinData;
    private NavigationBar mNavigationBar;
    private NoNetworkView noNetworkView;
    private TextView packageSizeView;
    private TextView descriptionView;
    private TbImageView previewImage;
    private SkinProgressView skinProgressView;
    private HorizontalListView horizontalList;
    private IndicatorView indicatorView;
    private View rootView;
    // Read once in the constructor and handed to the activity on every showNetError call.
    private int topMargin = 0;
    // Font size for the progress control, read from a dimension resource.
    private int mFontSize;
    // Passes each scroll position to the indicator so the highlighted dot follows the strip, and
    // does nothing if the indicator was not found.
    private HorizontalListView.OnScrollChangedListener scrollListener = new HorizontalListView.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(int position) {
            if (SkinDetailView.this.indicatorView != null) {
                SkinDetailView.this.indicatorView.setPosition(position);
            }
        }
    };

    public SkinDetailView(SkinDetailActivity skinDetailActivity) {
        this.activity = skinDetailActivity;
        // The activity's page context is used throughout for resources, inflation and message
        // sending.
        this.topMargin = DeviceUtils.getDimens(this.activity.getPageContext().getPageActivity(), R.dimen.skin_detail_net_error_top);
        this.rootView = LayoutInflater.from(this.activity.getPageContext().getPageActivity()).inflate(R.layout.skin_detail_activity, null);
        // The inflated root is set as the activity content first. All later lookups search this
        // root.
        this.activity.setContentView(this.rootView);
        this.contentView = this.rootView.findViewById(R.id.skin_detail_content);
        this.mFontSize = DeviceUtils.getDimens(this.activity.getPageContext().getPageActivity(), R.dimen.skin_progress_font_size);
        this.mNavigationBar = (NavigationBar) this.rootView.findViewById(R.id.widget_navi_layout);
        this.mNavigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        this.mNavigationBar.setTitleText(R.string.skin_detail_title);
        this.noNetworkView = (NoNetworkView) this.rootView.findViewById(R.id.page_no_network);
        this.mTitleView = (TextView) this.rootView.findViewById(R.id.skin_detail_title);
        this.packageSizeView = (TextView) this.rootView.findViewById(R.id.skin_detail_size);
        this.descriptionView = (TextView) this.rootView.findViewById(R.id.skin_detail_description);
        this.previewImage = (TbImageView) this.rootView.findViewById(R.id.skin_detail_preview);
        this.previewImage.setDefaultBgResource(R.drawable.skin_detail_preview_default);
        this.previewImage.setDefaultResource(R.drawable.skin_detail_preview_default);
        this.previewImage.setGifIconSupport(false);
        this.skinProgressView = (SkinProgressView) this.rootView.findViewById(R.id.skin_detail_progress);
        this.skinProgressView.setFontSize(this.mFontSize);
        // Tags the progress control with this activity's unique id.
        this.skinProgressView.setListenerTag(this.activity.getUniqueId());
        this.horizontalList = (HorizontalListView) this.rootView.findViewById(R.id.skin_detail_images);
        // The adapter starts empty and gets its images only in setSkinData.
        this.detailAdapter = new ImageAdapter(this.activity.getPageContext());
        this.horizontalList.setAdapter(this.detailAdapter);
        this.indicatorView = (IndicatorView) this.rootView.findViewById(R.id.skin_detail_indicator);
        // initIndicator must run before the next line, because it creates indicatorStyle. Calling
        // applyTo first would dereference a null field.
        initIndicator();
        this.indicatorStyle.applyTo(this.indicatorView);
        this.horizontalList.setOnScrollChangedListener(this.scrollListener);
        this.horizontalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                TiebaStatic.log("c10277");
                SkinDetailView.this.detailAdapter.getItem(position);
                // Sends custom message 2010000 through the activity. Its ImageViewerConfig carries
                // every image URL from the adapter and uses the tapped position as the starting
                // index, so tapping the third image opens the viewer at index 2 with all images
                // available.
                SkinDetailView.this.activity.sendMessage(new CustomMessage(2010000, new ImageViewerConfig(SkinDetailView.this.activity.getPageContext().getPageActivity()).createConfig(SkinDetailView.this.detailAdapter.getImageUrls(), position, null, "", "", true, "", true)));
            }
        });
    }

    // Sends download state with its progress (0..1) to the progress control. Required level and
    // activity-finish fall back to 0 until setSkinData has stored data.
    public void setProgress(int state, float progress) {
        // Stays 0 when no data has been stored yet.
        int activityFinish = 0;
        if (this.skinProgressView != null) {
            int requiredLevel = this.mSkinData != null ? this.mSkinData.getRequiredLevel() : 0;
            if (this.mSkinData != null) {
                activityFinish = this.mSkinData.getActivityFinish();
            }
            // The trailing 1 matches the value setSkinData passes for the same argument.
            this.skinProgressView.updateProgress(state, progress, requiredLevel, activityFinish, 1);
        }
    }

    // On null input, mSkinData is not cleared. A later setProgress therefore still uses the
    // previously stored data's level and activity-finish values.
    public void setSkinData(SkinData skinData) {
        if (skinData == null) {
            showNetError();
            return;
        }
        this.mSkinData = skinData;
        hideNetError();
        // The title is shortened with TextUtil.cutString to a limit of 20, and the package size to
        // a limit of 10.
        this.mTitleView.setText(TextUtil.cutString(skinData.getTitle(), 20));
        this.previewImage.startLoad(skinData.getPreviewUrl(), 10, false);
        this.packageSizeView.setText(TextUtil.cutString(skinData.getPackageSize(), 10));
        this.descriptionView.setText(skinData.getDescription());
        // Puts the control in detail-page mode before handing it the data and the initial state.
        this.skinProgressView.setSkinDetailPage(true);
        this.skinProgressView.setSkinData(this.mSkinData);
        // Shows the stored download state with progress 0. Real progress arrives later through
        // setProgress.
        this.skinProgressView.updateProgress(this.mSkinData.getDownloadState(), 0.0f, this.mSkinData.getRequiredLevel(), this.mSkinData.getActivityFinish(), 1);
        // The strip and indicator are shown only when there is at least one detail image. With a
        // null or empty list, both are set to GONE.
        if (skinData.getDetailImages() != null && skinData.getDetailImages().size() > 0) {
            this.detailAdapter.setData(skinData.getDetailImages());
            this.detailAdapter.notifyDataSetChanged();
            this.horizontalList.setVisibility(View.VISIBLE);
            this.indicatorView.setVisibility(View.VISIBLE);
            // a single image needs no page indicator
            if (skinData.getDetailImages().size() == 1) {
                // A count of 0 shows no dots.
                this.indicatorView.setCount(0);
                return;
            } else {
                // With 3 images, for example, the count is 3 and position 0 highlights the first
                // dot. Later positions come from scrollListener.
                this.indicatorView.setCount(skinData.getDetailImages().size());
                this.indicatorView.setPosition(0.0f);
                return;
            }
        }
        this.horizontalList.setVisibility(View.GONE);
        this.indicatorView.setVisibility(View.GONE);
    }

    @SuppressLint({"ResourceAsColor"})
    public void showNetError() {
        // Hides the content, switches the background, and sets the stored top margin before
        // showing the refresh view, so the margin applies to this display.
        this.contentView.setVisibility(View.GONE);
        SkinManager.setBackgroundColor(this.rootView, R.color.skin_detail_bg_error);
        String errorString = this.activity.getPageContext().getResources().getString(R.string.net_fail_refresh_tip);
        // The margin is set before showNetRefreshView so this display uses it.
        this.activity.setNetRefreshViewTopMargin(this.topMargin);
        this.activity.showNetRefreshView(this.rootView, errorString, false);
    }

    // Only builds the style; the constructor applies it to the indicator. onChangeSkinType later
    // reads the two drawable ids back from this object, so it must stay non-null after
    // construction.
    private void initIndicator() {
        this.indicatorStyle = new IndicatorStyle();
        this.indicatorStyle.setDrawableResId(R.drawable.skin_indicator_dot);
        this.indicatorStyle.setSelectorResId(R.drawable.skin_indicator_dot_s);
        // Passes a dimension resource id rather than a pixel value.
        this.indicatorStyle.setSpacing(R.dimen.skin_indicator_spacing);
        this.indicatorStyle.setGravity(Gravity.CENTER);
    }

    // Reverses showNetError: the content is visible again, the normal background is restored,
    // and the refresh view is removed.
    public void hideNetError() {
        this.contentView.setVisibility(View.VISIBLE);
        SkinManager.setBackgroundColor(this.rootView, R.color.skin_detail_bg);
        this.activity.hideNetRefreshView(this.rootView);
    }

    public void onChangeSkinType() {
        // Night mode is on only when the application's skin type is 1.
        this.activity.getLayoutMode().setNightMode(TbadkApplication.getInst().getSkinType() == 1);
        this.activity.getLayoutMode().onModeChanged(this.rootView);
        if (this.mNavigationBar != null) {
            this.mNavigationBar.onChangeSkinType(this.activity.getPageContext(), TbadkApplication.getInst().getSkinType());
        }
        // The no-network view is restyled only while it is visible.
        if (this.noNetworkView != null && this.noNetworkView.getVisibility() == View.VISIBLE) {
            this.noNetworkView.onChangeSkinType(this.activity.getPageContext(), TbadkApplication.getInst().getSkinType());
        }
        // The adapter is refreshed only while the strip is visible, so its items are redrawn with
        // the new skin.
        if (this.horizontalList != null && this.horizontalList.getVisibility() == View.VISIBLE && this.detailAdapter != null) {
            this.detailAdapter.notifyDataSetChanged();
        }
        if (this.indicatorView != null && this.indicatorStyle != null) {
            // Re-fetches both dot drawables through SkinManager so they match the new skin.
            this.indicatorView.setDrawable(SkinManager.getDrawable(this.indicatorStyle.getDrawableResId()));
            this.indicatorView.setSelector(SkinManager.getDrawable(this.indicatorStyle.getSelectorResId()));
        }
    }

    // The listener is attached only to the progress control, not to the rest of the page.
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.skinProgressView.setOnClickListener(onClickListener);
    }

    public View getRootView() {
        return this.rootView;
    }
}
