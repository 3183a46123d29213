/*
 * Shows one emoticon package. The activity reads a package id from its intent and asks
 * EmotionPackageDetailModel for the package. loadCallback then fills a scrolling header and a
 * four-column thumbnail grid, and chooses the download, vote and edit states from the package
 * status and from whether the current account owns it. Clicks work only with network and start
 * download, share, vote, follow, delete or navigation requests; their callbacks, and three
 * message-bus listeners registered in onCreate, update the same views and the shared packageData
 * and voteNum fields. onActivityResult reports a finished share using the link kept in shareUrl.
 */
package com.baidu.tieba.faceshop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.adp.base.LoadDataCallBack;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.adp.lib.convert.NumberParser;
import com.baidu.adp.lib.util.ClipboardUtils;
import com.baidu.adp.lib.util.DeviceUtils;
import com.baidu.adp.lib.util.NetWorkChangedMessage;
import com.baidu.adp.lib.util.NetworkUtils;
import com.baidu.adp.widget.SwipeBackLayout;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.TbadkApplication;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.EmotionDetailActivityConfig;
import com.baidu.tbadk.core.atomData.FrsActivityConfig;
import com.baidu.tbadk.core.atomData.PersonPolymericActivityConfig;
import com.baidu.tbadk.core.atomData.ShareDialogConfig;
import com.baidu.tbadk.core.dialog.TbDialog;
import com.baidu.tbadk.core.util.LoginHelper;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.StringHelper;
import com.baidu.tbadk.core.util.TiebaStatic;
import com.baidu.tbadk.core.util.UtilHelper;
import com.baidu.tbadk.core.view.HeadImageView;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tbadk.core.view.NoDataView;
import com.baidu.tbadk.core.view.NoDataViewFactory;
import com.baidu.tbadk.core.view.NoNetworkView;
import com.baidu.tbadk.coreExtra.share.ShareItem;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.faceshop.packagedetail.EmotionDownloadResult;
import com.baidu.tieba.faceshop.packagedetail.PackageDetailListView;
import com.baidu.tieba.faceshop.packagedetail.PackageDetailPresenter;
import com.baidu.tieba.newfaceshop.NewFaceGroupDownloadModel;
import com.baidu.tieba.newfaceshop.NewFaceGroupShareModel;
import com.baidu.tieba.tbadkCore.LikeForumData;
import com.baidu.tieba.tbadkCore.LikeModel;
import com.baidu.tieba.tbadkCore.util.AntiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener for the header avatar, author name, download, share and vote
 * views, because initUI registers it on each of them. onClick tells these views apart by object
 * identity.
 */
public class EmotionPackageDetailActivity extends BaseActivity<EmotionPackageDetailActivity> {
    // Reloads the package once the network comes back while the no-data view is shown
    final CustomMessageListener mNetworkChangedMessageListener = new CustomMessageListener(2000994) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            // Every condition must hold before a reload starts: the message is an error-free
            // network-change event, the network is available, the model exists and the no-data
            // view is VISIBLE (0). loadCallback makes that view visible only after a failed load,
            // so a page that loaded successfully is not reloaded when connectivity changes.
            if (customResponsedMessage.getCmd() == 2000994 && (customResponsedMessage instanceof NetWorkChangedMessage) && !customResponsedMessage.hasError() && NetworkUtils.isNetworkAvailable() && EmotionPackageDetailActivity.this.detailModel != null && EmotionPackageDetailActivity.this.mNoDataView != null && EmotionPackageDetailActivity.this.mNoDataView.getVisibility() == 0) {
                // Hides the error view (8 is GONE) and shows the same loading indicator as
                // onCreate. loadCallback hides the indicator again when the new request finishes.
                EmotionPackageDetailActivity.this.mNoDataView.setVisibility(8);
                EmotionPackageDetailActivity.this.showLoadingView(EmotionPackageDetailActivity.this.mRootView, false, DeviceUtils.getDimens(EmotionPackageDetailActivity.this, R.dimen.ds60));
                EmotionPackageDetailActivity.this.detailModel.loadPackageDetail(EmotionPackageDetailActivity.this.packageId);
            }
        }
    };
    private View voteButton;
    private ImageView voteIcon;
    private TextView voteText;
    /**
     * Holds the last known vote count. formatVoteNum sets it from the server's string, and
     * formatVoteCount sets it after a successful vote, whose label shows voteNum + 1.
     */
    private int voteNum = 0;
    private final String emotionUrl = "http://forum.example/n/interact/emoticon/";
    private EmotionGridAdapter emotionAdapter = null;
    private NewFaceGroupDownloadModel downloadModel = null;
    private EmotionPackageDetailModel detailModel = null;
    private NewFaceGroupShareModel shareModel = null;
    private LikeModel likeModel = null;
    /**
     * Holds the link of the most recent share started by sharePackage. onActivityResult takes the
     * package id back out of it.
     */
    private String shareUrl = null;
    /**
     * Built on the first tap of the edit icon and reused for every later tap.
     */
    private TbDialog deleteDialog = null;
    /**
     * Built the first time a vote is refused for not following the forum, then reused.
     */
    private TbDialog followDialog = null;
    private PackageDetailPresenter detailPresenter = null;
    private final String SHARE_URL = "http://forum.example/n/interact/emoticonpackage/";
    /**
     * Read from the pck_id extra, which defaults to -1 when absent. onCreate finishes on any
     * negative value, so code that runs later always sees a non-negative id.
     */
    private int packageId;
    private RelativeLayout mRootView = null;
    private NavigationBar mNavigationBar = null;
    private ImageView mLeftImg = null;
    private NoDataView mNoDataView = null;
    private NoNetworkView noNetworkView = null;
    /**
     * Null until a load succeeds. It is replaced on each successful reload and changed in place
     * when a download completes.
     */
    private EmotionPackageData packageData = null;
    private TbImageView coverImageView = null;
    private TextView packageNameView = null;
    private HeadImageView avatarView = null;
    private TextView authorNameView = null;
    private TextView voteCountView = null;
    private TextView emotionCountView = null;
    private TextView downloadCountView = null;
    private TextView shareCountView = null;
    private TextView downloadButtonText = null;
    private PackageDetailListView packageListView = null;
    private View footerDivider = null;
    private View headerDivider = null;
    private View mHeaderView = null;
    private View bottomDivider = null;
    private View contentView = null;
    private View downloadButton = null;
    private View shareButton = null;
    private View forumAvatarLayout = null;
    private ImageView editIcon = null;
    final CustomMessageListener downloadStateListener = new CustomMessageListener(2921063) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            // The null checks mean a message that arrives before the first successful load, or
            // before the views exist, changes nothing.
            if (customResponsedMessage.getCmd() == 2921063 && EmotionPackageDetailActivity.this.packageData != null && EmotionPackageDetailActivity.this.downloadButtonText != null && EmotionPackageDetailActivity.this.downloadButton != null && EmotionPackageDetailActivity.this.downloadCountView != null) {
                // Puts the download button into its finished state: a gray icon, the downloaded
                // label, a dimmed color, and disabled so it cannot be tapped again.
                SkinManager.setImageResource(EmotionPackageDetailActivity.this.mLeftImg, R.drawable.icon_emotionshop_download_gray);
                EmotionPackageDetailActivity.this.downloadButtonText.setText(R.string.emotion_has_download);
                SkinManager.setViewTextColor(EmotionPackageDetailActivity.this.downloadButtonText, R.color.cp_cont_d);
                EmotionPackageDetailActivity.this.downloadButton.setEnabled(false);
                MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2921054));
                // Counts the download locally instead of reloading the package. For example,
                // download 1204 becomes 1205, and the label is rebuilt from the new value.
                EmotionPackageDetailActivity.this.packageData.download++;
                EmotionPackageDetailActivity.this.downloadCountView.setText(String.format(EmotionPackageDetailActivity.this.getString(R.string.emotion_package_download_format), StringHelper.formatNumber(EmotionPackageDetailActivity.this.packageData.download)));
                // Broadcasts the changed packageData so that other listeners for this message
                // receive the new download count.
                CustomResponsedMessage updateMessage = new CustomResponsedMessage(2921059, EmotionPackageDetailActivity.this.packageData);
                MessageManager.getInstance().dispatchResponsedMessage(updateMessage);
            }
        }
    };
    /**
     * Runs after every load, whether it succeeded or failed. It first resets the views to the
     * content state, then either fills them from an EmotionPackageData or falls through to the
     * error handling at the end.
     */
    private LoadDataCallBack loadCallback = new LoadDataCallBack() {
        @Override
        public void callBack(Object obj) {
            EmotionPackageDetailActivity.this.hideLoadingView(EmotionPackageDetailActivity.this.mRootView);
            // The vote count starts hidden on every load. Only the non-owner branch for status 5
            // shows it again.
            EmotionPackageDetailActivity.this.voteCountView.setVisibility(8);
            EmotionPackageDetailActivity.this.mNoDataView.setVisibility(8);
            EmotionPackageDetailActivity.this.contentView.setVisibility(0);
            EmotionPackageDetailActivity.this.packageListView.setVisibility(0);
            // Any result that is not an EmotionPackageData, null included, skips this block and
            // ends in the error branch below.
            if (obj != null && (obj instanceof EmotionPackageData)) {
                EmotionPackageDetailActivity.this.packageData = (EmotionPackageData) obj;
                // The adapter copies the list, so the grid keeps this snapshot of pics.
                EmotionPackageDetailActivity.this.emotionAdapter.setItems(EmotionPackageDetailActivity.this.packageData.pics);
                EmotionPackageDetailActivity.this.coverImageView.setGifIconSupport(false);
                // A positive forum_id means the package belongs to a forum. The forum avatar
                // layout is shown, and the header shows the forum's avatar and name instead of the
                // author's.
                if (EmotionPackageDetailActivity.this.packageData.forum_id > 0) {
                    EmotionPackageDetailActivity.this.forumAvatarLayout.setVisibility(0);
                    EmotionPackageDetailActivity.this.avatarView.startLoad(EmotionPackageDetailActivity.this.packageData.forum_avatar, 10, false);
                    EmotionPackageDetailActivity.this.authorNameView.setText(EmotionPackageDetailActivity.this.packageData.forum_name);
                } else {
                    EmotionPackageDetailActivity.this.avatarView.startLoad(EmotionPackageDetailActivity.this.packageData.avatar, 10, false);
                    EmotionPackageDetailActivity.this.authorNameView.setText(EmotionPackageDetailActivity.this.packageData.author);
                }
                EmotionPackageDetailActivity.this.coverImageView.startLoad(EmotionPackageDetailActivity.this.packageData.cover, 10, false);
                EmotionPackageDetailActivity.this.emotionCountView.setText(String.format(EmotionPackageDetailActivity.this.getString(R.string.emotion_package_emotion_format), Integer.valueOf(EmotionPackageDetailActivity.this.packageData.num)));
                EmotionPackageDetailActivity.this.downloadCountView.setText(String.format(EmotionPackageDetailActivity.this.getString(R.string.emotion_package_download_format), StringHelper.formatNumber(EmotionPackageDetailActivity.this.packageData.download)));
                EmotionPackageDetailActivity.this.shareCountView.setText(String.format(EmotionPackageDetailActivity.this.getString(R.string.tool_share_more), StringHelper.formatNumber(EmotionPackageDetailActivity.this.packageData.share)));
                EmotionPackageDetailActivity.this.packageNameView.setText(EmotionPackageDetailActivity.this.packageData.name);
                // Only the owner sees the edit icon. Statuses 2 and 4 leave it visible but
                // disabled and gray; these are the same two statuses that show a disabled review
                // message on the download button below.
                if (EmotionPackageDetailActivity.this.packageData.owner != null && EmotionPackageDetailActivity.this.packageData.owner.equals(TbadkCoreApplication.getCurrentAccount())) {
                    EmotionPackageDetailActivity.this.editIcon.setVisibility(0);
                    if (EmotionPackageDetailActivity.this.packageData.status != 4 && EmotionPackageDetailActivity.this.packageData.status != 2) {
                        EmotionPackageDetailActivity.this.editIcon.setEnabled(true);
                    } else {
                        EmotionPackageDetailActivity.this.editIcon.setEnabled(false);
                        SkinManager.setImageResource(EmotionPackageDetailActivity.this.editIcon, R.drawable.icon_emotion_title_editor_gray);
                    }
                } else {
                    EmotionPackageDetailActivity.this.editIcon.setVisibility(8);
                }
                // Status 5 on a forum package puts the page into voting mode. The vote button is
                // shown, the bottom bar (contentView) is hidden, and the download and share counts
                // are hidden.
                if (EmotionPackageDetailActivity.this.packageData.status == 5 && EmotionPackageDetailActivity.this.packageData.forum_id > 0) {
                    EmotionPackageDetailActivity.this.voteButton.setVisibility(0);
                    EmotionPackageDetailActivity.this.contentView.setVisibility(8);
                    EmotionPackageDetailActivity.this.downloadCountView.setVisibility(8);
                    EmotionPackageDetailActivity.this.shareCountView.setVisibility(8);
                    // The vote count later takes the avatar's old top. The avatar and author name
                    // move down by the header's text height, measured from the current layout
                    // positions.
                    int top = EmotionPackageDetailActivity.this.avatarView.getTop();
                    // Worked example: if downloadCountView's bottom is 300, packageNameView's
                    // bottom is 200, tbds40 resolves to 40 and the avatar is 60 tall, then (300 -
                    // 200) + 40 + 60 = 200 becomes the new y for the avatar and author name.
                    int bottom = ((EmotionPackageDetailActivity.this.downloadCountView.getBottom() - EmotionPackageDetailActivity.this.packageNameView.getBottom()) + DeviceUtils.getDimens(EmotionPackageDetailActivity.this.getPageContext().getPageActivity(), R.dimen.tbds40)) + EmotionPackageDetailActivity.this.avatarView.getHeight();
                    EmotionPackageDetailActivity.this.avatarView.setY(bottom);
                    EmotionPackageDetailActivity.this.authorNameView.setY(bottom);
                    // An owner cannot vote on their own package. The button shows a fixed
                    // description, the icon, edit icon and count are hidden, and the button is
                    // disabled.
                    if (EmotionPackageDetailActivity.this.packageData.owner != null && EmotionPackageDetailActivity.this.packageData.owner.equals(TbadkCoreApplication.getCurrentAccount())) {
                        EmotionPackageDetailActivity.this.voteText.setText(R.string.emotion_vote_in_rank_des);
                        EmotionPackageDetailActivity.this.voteIcon.setVisibility(8);
                        EmotionPackageDetailActivity.this.editIcon.setVisibility(8);
                        EmotionPackageDetailActivity.this.voteCountView.setVisibility(8);
                        SkinManager.setViewTextColor(EmotionPackageDetailActivity.this.voteText, R.color.cp_cont_d);
                        EmotionPackageDetailActivity.this.voteButton.setEnabled(false);
                    } else {
                        // Other users see the count, placed where the avatar used to be.
                        // formatVoteNum also stores the count in voteNum.
                        EmotionPackageDetailActivity.this.voteCountView.setVisibility(0);
                        EmotionPackageDetailActivity.this.voteCountView.setText(EmotionPackageDetailActivity.this.formatVoteNum(EmotionPackageDetailActivity.this.packageData.vote_num));
                        EmotionPackageDetailActivity.this.voteCountView.setY(top);
                        // A has_vote of 1 means the current user already voted, so the button
                        // starts in the voted, disabled state.
                        if (EmotionPackageDetailActivity.this.packageData.has_vote == 1) {
                            EmotionPackageDetailActivity.this.showVotedState();
                        } else {
                            SkinManager.setBackgroundColor(EmotionPackageDetailActivity.this.bottomDivider, R.color.black_alpha0);
                        }
                    }
                }
                // A package already held locally overrides every status. The button shows the
                // downloaded state, and the return skips the status switch below.
                if (MyEmotionGroupManager.getInstance().isPackageDownloaded("" + EmotionPackageDetailActivity.this.packageId)) {
                    EmotionPackageDetailActivity.this.downloadButtonText.setText(R.string.emotion_has_download);
                    SkinManager.setViewTextColor(EmotionPackageDetailActivity.this.downloadButtonText, R.color.cp_cont_d);
                    SkinManager.setImageResource(EmotionPackageDetailActivity.this.mLeftImg, R.drawable.icon_emotionshop_download_gray);
                    EmotionPackageDetailActivity.this.downloadButton.setEnabled(false);
                    return;
                }
                // The status decides the download button. Statuses 0, 1 and 3 offer the download,
                // 2 and 4 show a disabled review message, and any other value, 5 included, hides
                // the button.
                switch (EmotionPackageDetailActivity.this.packageData.status) {
                    case 0:
                    case 3:
                        EmotionPackageDetailActivity.this.downloadButton.setVisibility(0);
                        EmotionPackageDetailActivity.this.downloadButtonText.setText(R.string.get_emotion_package);
                        SkinManager.setViewTextColor(EmotionPackageDetailActivity.this.downloadButtonText, R.color.emotion_get_text);
                        SkinManager.setImageResource(EmotionPackageDetailActivity.this.mLeftImg, R.drawable.icon_emotionshop_download);
                        EmotionPackageDetailActivity.this.downloadButton.setEnabled(true);
                        return;
                    case 1:
                        EmotionPackageDetailActivity.this.downloadButton.setVisibility(0);
                        EmotionPackageDetailActivity.this.downloadButtonText.setText(R.string.get_emotion_package);
                        SkinManager.setViewTextColor(EmotionPackageDetailActivity.this.downloadButtonText, R.color.emotion_get_text);
                        SkinManager.setImageResource(EmotionPackageDetailActivity.this.mLeftImg, R.drawable.icon_emotionshop_download);
                        EmotionPackageDetailActivity.this.downloadButton.setEnabled(true);
                        return;
                    case 2:
                        EmotionPackageDetailActivity.this.downloadButton.setVisibility(0);
                        SkinManager.setImageResource(EmotionPackageDetailActivity.this.mLeftImg, R.drawable.icon_emotion_developer_gray);
                        SkinManager.setViewTextColor(EmotionPackageDetailActivity.this.downloadButtonText, R.color.cp_cont_d);
                        SkinManager.setImageResource(EmotionPackageDetailActivity.this.editIcon, R.drawable.icon_emotion_title_editor_gray);
                        EmotionPackageDetailActivity.this.downloadButtonText.setText(R.string.under_tool_review);
                        EmotionPackageDetailActivity.this.downloadButton.setEnabled(false);
                        return;
                    case 4:
                        EmotionPackageDetailActivity.this.downloadButton.setVisibility(0);
                        SkinManager.setImageResource(EmotionPackageDetailActivity.this.mLeftImg, R.drawable.icon_emotion_developer_gray);
                        SkinManager.setViewTextColor(EmotionPackageDetailActivity.this.downloadButtonText, R.color.cp_cont_d);
                        SkinManager.setImageResource(EmotionPackageDetailActivity.this.editIcon, R.drawable.icon_emotion_title_editor_gray);
                        EmotionPackageDetailActivity.this.downloadButtonText.setText(R.string.emotion_review_not_passed_title);
                        EmotionPackageDetailActivity.this.downloadButton.setEnabled(false);
                        return;
                    default:
                        EmotionPackageDetailActivity.this.downloadButton.setVisibility(8);
                        return;
                }
            }
            // Failure path: shows a toast, shows the no-data view (which lets the network listener
            // reload the page) and hides the content.
            UtilHelper.showToast(EmotionPackageDetailActivity.this.getActivity(), EmotionPackageDetailActivity.this.getResources().getString(R.string.emotion_share_error));
            EmotionPackageDetailActivity.this.mNoDataView.setVisibility(0);
            EmotionPackageDetailActivity.this.contentView.setVisibility(8);
            EmotionPackageDetailActivity.this.packageListView.setVisibility(8);
        }
    };
    /**
     * resultCode 0 means success, 1 failure and 2 progress. Any other code, or data that is not an
     * EmotionDownloadResult, is ignored.
     */
    private CustomMessageListener downloadResultListener = new CustomMessageListener(2921375) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            if (customResponsedMessage != null && (customResponsedMessage.getData() instanceof EmotionDownloadResult)) {
                EmotionDownloadResult result = (EmotionDownloadResult) customResponsedMessage.getData();
                // The success path reaches the same end state as downloadStateListener: the button
                // is finished and disabled, the local count rises by one, and both broadcasts are
                // sent.
                if (result.resultCode == 0) {
                    UtilHelper.showToast(EmotionPackageDetailActivity.this.getActivity(), R.string.emotion_group_download_success);
                    SkinManager.setImageResource(EmotionPackageDetailActivity.this.mLeftImg, R.drawable.icon_emotionshop_download_gray);
                    EmotionPackageDetailActivity.this.downloadButtonText.setText(R.string.emotion_has_download);
                    SkinManager.setViewTextColor(EmotionPackageDetailActivity.this.downloadButtonText, R.color.cp_cont_d);
                    EmotionPackageDetailActivity.this.downloadButton.setEnabled(false);
                    MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2921054));
                    EmotionPackageDetailActivity.this.packageData.download++;
                    EmotionPackageDetailActivity.this.downloadCountView.setText(String.format(EmotionPackageDetailActivity.this.getString(R.string.emotion_package_download_format), StringHelper.formatNumber(EmotionPackageDetailActivity.this.packageData.download)));
                    CustomResponsedMessage updateMessage = new CustomResponsedMessage(2921059, EmotionPackageDetailActivity.this.packageData);
                    MessageManager.getInstance().dispatchResponsedMessage(updateMessage);
                    return;
                } else if (result.resultCode == 1) {
                    UtilHelper.showToast(EmotionPackageDetailActivity.this.getActivity(), R.string.emotion_group_down_load_fail);
                    // Re-enables the button that downloadPackage disabled, so the user can try
                    // again.
                    EmotionPackageDetailActivity.this.downloadButton.setEnabled(true);
                    return;
                } else if (result.resultCode == 2) {
                    // Progress from 1 to 99 reports that the download is running, 100 or more
                    // reports success, and 0 or less shows nothing. No button state changes in any
                    // of these cases.
                    int progress = result.progress;
                    if (progress > 0 && progress < 100) {
                        UtilHelper.showToast(EmotionPackageDetailActivity.this.getActivity(), EmotionPackageDetailActivity.this.getString(R.string.emotion_downloading));
                        return;
                    } else if (progress >= 100) {
                        UtilHelper.showToast(EmotionPackageDetailActivity.this.getActivity(), R.string.emotion_group_download_success);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A missing extra gives -1, which fails the check below.
        this.packageId = getIntent().getIntExtra("pck_id", -1);
        if (this.packageId < 0) {
            finish();
            return;
        }
        // The layout must be set before initUI, because initUI finds every view in it.
        setContentView(R.layout.emotion_package_detail_activity);
        initUI();
        // The loading indicator needs mRootView, which initUI has just assigned. loadCallback
        // removes it.
        showLoadingView(this.mRootView, false, DeviceUtils.getDimens(this, R.dimen.ds60));
        // Starts the first request. The listeners below are registered right after it.
        initData();
        registerListener(this.mNetworkChangedMessageListener);
        registerListener(this.downloadStateListener);
        registerListener(this.downloadResultListener);
        TiebaStatic.log("c12330");
    }

    /**
     * Binds every view field and wires the click handlers. It must run after setContentView and
     * before any load result arrives, because loadCallback and the listeners use these fields
     * directly.
     */
    private void initUI() {
        this.mRootView = (RelativeLayout) findViewById(R.id.root);
        this.mNavigationBar = (NavigationBar) findViewById(R.id.emotion_package_detail_navigationBar);
        int dimension = (int) getResources().getDimension(R.dimen.ds500);
        // The no-data view uses a ds500-sized image and the network-error text. It stays unseen
        // until a load fails.
        this.mNoDataView = NoDataViewFactory.createNoDataView(getPageContext().getPageActivity(), this.mRootView, NoDataViewFactory.ImgOption.create(NoDataViewFactory.ImgType.NODATA, dimension), NoDataViewFactory.TextOption.create(R.string.neterror), null);
        TextView centerTextTitle = this.mNavigationBar.setTitleText(getString(R.string.emotion_package_detail));
        SkinManager.setViewTextColor(centerTextTitle, R.color.cp_cont_a);
        this.mNavigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmotionPackageDetailActivity.this.finish();
            }
        });
        // -2 is WRAP_CONTENT for both width and height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        // The edit icon is built in code and padded, then placed on the right of the navigation
        // bar. loadCallback decides whether it is visible and enabled.
        this.editIcon = new ImageView(getPageContext().getPageActivity());
        this.editIcon.setImageResource(R.drawable.header_more_selector);
        this.editIcon.setPadding(0, DeviceUtils.getDimens(this, R.dimen.ds32), DeviceUtils.getDimens(this, R.dimen.ds48), DeviceUtils.getDimens(this, R.dimen.ds32));
        this.editIcon.setLayoutParams(layoutParams);
        this.mNavigationBar.addCustomView(NavigationBar.ControlAlign.HORIZONTAL_RIGHT, this.editIcon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without network the tap does nothing. The confirmation's positive button deletes
                // the package and closes the dialog; the negative button only closes it.
                if (NetworkUtils.isNetworkAvailable()) {
                    if (EmotionPackageDetailActivity.this.deleteDialog == null) {
                        EmotionPackageDetailActivity.this.deleteDialog = new TbDialog(EmotionPackageDetailActivity.this.getPageContext().getPageActivity());
                        EmotionPackageDetailActivity.this.deleteDialog.setMessageId(R.string.emotion_delete_title);
                        EmotionPackageDetailActivity.this.deleteDialog.setPositiveButton(R.string.emotion_delete, new TbDialog.DialogClickListener() {
                            @Override
                            public void onClick(TbDialog dialog) {
                                EmotionPackageDetailActivity.this.deletePackage();
                                dialog.dismiss();
                            }
                        });
                        EmotionPackageDetailActivity.this.deleteDialog.setNegativeButton(R.string.dialog_cancel, new TbDialog.DialogClickListener() {
                            @Override
                            public void onClick(TbDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        EmotionPackageDetailActivity.this.deleteDialog.setCancelable(true);
                        EmotionPackageDetailActivity.this.deleteDialog.create(EmotionPackageDetailActivity.this.getPageContext());
                    }
                    EmotionPackageDetailActivity.this.deleteDialog.show();
                }
            }
        });
        this.noNetworkView = (NoNetworkView) findViewById(R.id.no_network_view);
        // Sets the offline banner once, from the connection state when the page is created.
        if (NetworkUtils.isNetworkConnected()) {
            this.noNetworkView.setVisibility(8);
        } else {
            this.noNetworkView.setVisibility(0);
        }
        this.noNetworkView.onChangeSkinType(getPageContext(), TbadkCoreApplication.getInst().getSkinType());
        this.packageListView = (PackageDetailListView) findViewById(R.id.emotion_package_detail_listview);
        this.emotionAdapter = new EmotionGridAdapter();
        // The header is inflated without a parent and added as a list header, so it scrolls
        // together with the thumbnail rows.
        this.mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.emotion_package_detail_header, null);
        this.packageListView.addHeaderView(this.mHeaderView);
        this.coverImageView = (TbImageView) this.mHeaderView.findViewById(R.id.package_cover);
        this.forumAvatarLayout = this.mHeaderView.findViewById(R.id.forum_avatar_layout);
        this.headerDivider = this.mHeaderView.findViewById(R.id.header_emotion_divider);
        this.emotionCountView = (TextView) this.mHeaderView.findViewById(R.id.emotion_count);
        this.packageNameView = (TextView) this.mHeaderView.findViewById(R.id.package_name);
        this.downloadCountView = (TextView) this.mHeaderView.findViewById(R.id.download_count);
        this.shareCountView = (TextView) this.mHeaderView.findViewById(R.id.share_count);
        this.voteCountView = (TextView) this.mHeaderView.findViewById(R.id.vote_count);
        this.avatarView = (HeadImageView) this.mHeaderView.findViewById(R.id.avatar_view);
        this.avatarView.setIsRound(true);
        // The avatar and author name share one handler in onClick, which opens the forum or the
        // owner's profile.
        this.avatarView.setOnClickListener(this);
        this.authorNameView = (TextView) this.mHeaderView.findViewById(R.id.author_name);
        this.authorNameView.setOnClickListener(this);
        this.packageListView.setAdapter(this.emotionAdapter);
        this.bottomDivider = findViewById(R.id.listview_divider);
        this.contentView = findViewById(R.id.item_content);
        this.footerDivider = findViewById(R.id.divider);
        this.downloadButton = findViewById(R.id.download_btn);
        this.downloadButton.setOnClickListener(this);
        this.mLeftImg = (ImageView) findViewById(R.id.img_left);
        this.downloadButtonText = (TextView) findViewById(R.id.get_btn_text);
        this.shareButton = findViewById(R.id.share_btn);
        this.shareButton.setOnClickListener(this);
        this.voteButton = findViewById(R.id.vote_layout);
        this.voteButton.setOnClickListener(this);
        this.voteIcon = (ImageView) findViewById(R.id.vote_icon);
        this.voteText = (TextView) findViewById(R.id.vote_text);
        // Created last, after the list view field has been assigned, so getPackageListView returns
        // a non-null view from this point on.
        this.detailPresenter = new PackageDetailPresenter(this);
    }

    /**
     * Gives outside callers, such as the presenter that receives this activity, the list that
     * holds the header and grid.
     */
    public PackageDetailListView getPackageListView() {
        return this.packageListView;
    }

    /**
     * Every action needs network. When offline, any tap is ignored without feedback.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (NetworkUtils.isNetworkAvailable()) {
            if (view == this.downloadButton) {
                downloadPackage();
            } else if (view == this.shareButton) {
                sharePackage();
            } else if (view == this.avatarView || view == this.authorNameView) {
                // A non-empty owner is required even for a forum package. Forum packages open the
                // forum by its name. Other packages open the owner's profile: the owner string is
                // parsed as a long, 0 if it cannot be parsed, with a flag telling whether it is
                // the current account.
                if (this.packageData != null && !TextUtils.isEmpty(this.packageData.owner)) {
                    if (this.packageData.forum_id > 0) {
                        sendMessage(new CustomMessage(2003000, new FrsActivityConfig(getPageContext().getPageActivity()).createNormalCfg(this.packageData.forum_name, null)));
                    } else {
                        MessageManager.getInstance().sendMessage(new CustomMessage(2002001, new PersonPolymericActivityConfig(getPageContext().getPageActivity()).createNormalConfig(NumberParser.parseLong(this.packageData.owner, 0L), this.packageData.owner.equals(TbadkCoreApplication.getCurrentAccount()), false)));
                    }
                }
            } else if (view == this.voteButton) {
                votePackage(this.packageId);
            }
        }
    }

    /**
     * Creates the model only once and reuses it for reloads. The callback is attached before the
     * request so the result is delivered to loadCallback.
     */
    private void initData() {
        if (this.detailModel == null) {
            this.detailModel = new EmotionPackageDetailModel();
        }
        this.detailModel.setLoadDataCallBack(this.loadCallback);
        this.detailModel.loadPackageDetail(this.packageId);
        this.voteNum = 0;
    }

    /**
     * Parses the server's vote count into voteNum and returns the label built from the raw string.
     * For "12", voteNum becomes 12 and the label uses "12". If the string cannot be parsed, the
     * exception is printed, voteNum keeps its previous value and the label still shows the raw
     * text.
     */
    private String formatVoteNum(String voteCount) {
        try {
            this.voteNum = Integer.valueOf(voteCount).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.format(getResources().getString(R.string.emotion_voted), voteCount);
    }

    /**
     * Lays the flat thumbnail list out as rows of four. Each adapter position is one row that
     * holds four cells.
     */
    private class EmotionGridAdapter extends BaseAdapter {
        /**
         * Each cell is as tall as one column is wide: screen width minus ds80, divided by four. On
         * a 1080-pixel-wide screen where ds80 resolves to 80 pixels, (1080 - 80) / 4 = 250 pixels.
         */
        int mItemHeight = (DeviceUtils.getScreenWidth(TbadkCoreApplication.getInst()) - DeviceUtils.getDimens(EmotionPackageDetailActivity.this.getActivity(), R.dimen.ds80)) / 4;
        /**
         * The adapter's own list, refilled by setItems and never handed out.
         */
        private List<EmotionPackageData.SingleEmotionData> items = new ArrayList();

        /**
         * Keeps the four cell views of a row, so a recycled row skips findViewById.
         */
        private class EmotionCellHolder {
            TbImageView cellFour;
            TbImageView cellOne;
            TbImageView cellThree;
            TbImageView cellTwo;

            private EmotionCellHolder() {
            }

            /**
             * Maps a column from 0 to 3 to its cell. Any other value gives null, which bindRow
             * skips.
             */
            public TbImageView getCell(int column) {
                switch (column) {
                    case 0:
                        return this.cellOne;
                    case 1:
                        return this.cellTwo;
                    case 2:
                        return this.cellThree;
                    case 3:
                        return this.cellFour;
                    default:
                        return null;
                }
            }
        }

        /**
         * Returns the list of up to four items in that row, not a single item.
         */
        @Override
        public Object getItem(int position) {
            return getRowItems(position);
        }

        private EmotionGridAdapter() {
        }

        /**
         * A null list leaves the current items unchanged. The list is copied, so later changes to
         * the caller's list do not reach the grid until setItems is called again.
         */
        private void setItems(List<EmotionPackageData.SingleEmotionData> list) {
            if (list != null) {
                this.items.clear();
                this.items.addAll(new ArrayList(list));
                notifyDataSetChanged();
            }
        }

        /**
         * Number of rows, rounded up. With 10 items: 10 / 4 = 2 and 10 % 4 = 2 > 0, so there are 3
         * rows. With 8 items there are 2 rows, and with 0 items there are none.
         */
        @Override
        public int getCount() {
            int size = this.items.size() / 4;
            return this.items.size() % 4 > 0 ? size + 1 : size;
        }

        /**
         * Collects items row*4 to row*4+3 and skips indexes outside the list. With 10 items, row 2
         * covers indexes 8 to 11 and returns only items 8 and 9. A row past the end returns an
         * empty list.
         */
        public List<EmotionPackageData.SingleEmotionData> getRowItems(int row) {
            ArrayList rowItems = new ArrayList();
            int nextIndex = row * 4;
            while (true) {
                int index = nextIndex;
                if (index < (row * 4) + 4) {
                    if (index >= 0 && index < this.items.size()) {
                        rowItems.add(this.items.get(index));
                    }
                    nextIndex = index + 1;
                } else {
                    return rowItems;
                }
            }
        }

        /**
         * The row position doubles as its id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates and sizes the four cells only when no recycled view is given. A recycled view
         * carries its holder in its tag, so only the binding runs again.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            EmotionCellHolder emotionCellHolder;
            if (view == null) {
                EmotionCellHolder newHolder = new EmotionCellHolder();
                // Inflating with the parent but not attaching gives the cells layout params, which
                // the height changes below rely on.
                view = LayoutInflater.from(TbadkCoreApplication.getInst()).inflate(R.layout.emotion_grid_cell, viewGroup, false);
                newHolder.cellOne = (TbImageView) view.findViewById(R.id.cell_one);
                // The height is replaced by mItemHeight so each cell comes out square. The width
                // comes from the layout file.
                ViewGroup.LayoutParams cellOneParams = newHolder.cellOne.getLayoutParams();
                cellOneParams.height = this.mItemHeight;
                newHolder.cellOne.setLayoutParams(cellOneParams);
                SkinManager.setBackgroundColor(newHolder.cellOne, R.color.cp_bg_line_d);
                newHolder.cellTwo = (TbImageView) view.findViewById(R.id.cell_two);
                ViewGroup.LayoutParams cellTwoParams = newHolder.cellTwo.getLayoutParams();
                cellTwoParams.height = this.mItemHeight;
                newHolder.cellTwo.setLayoutParams(cellTwoParams);
                SkinManager.setBackgroundColor(newHolder.cellTwo, R.color.cp_bg_line_d);
                newHolder.cellThree = (TbImageView) view.findViewById(R.id.cell_three);
                ViewGroup.LayoutParams cellThreeParams = newHolder.cellThree.getLayoutParams();
                cellThreeParams.height = this.mItemHeight;
                newHolder.cellThree.setLayoutParams(cellThreeParams);
                SkinManager.setBackgroundColor(newHolder.cellThree, R.color.cp_bg_line_d);
                newHolder.cellFour = (TbImageView) view.findViewById(R.id.cell_four);
                ViewGroup.LayoutParams cellFourParams = newHolder.cellFour.getLayoutParams();
                cellFourParams.height = this.mItemHeight;
                newHolder.cellFour.setLayoutParams(cellFourParams);
                SkinManager.setBackgroundColor(newHolder.cellFour, R.color.cp_bg_line_d);
                view.setTag(newHolder);
                emotionCellHolder = newHolder;
            } else {
                emotionCellHolder = (EmotionCellHolder) view.getTag();
            }
            // Binding runs for new and recycled rows alike, so every cell's image, visibility and
            // click handler match the current row.
            bindRow(position, emotionCellHolder);
            return view;
        }

        /**
         * A row covers items row*4 to row*4+3. For example, row 2 column 1 is item 9. In the last row,
         * cells past the end are set to INVISIBLE (4), not GONE, so they keep their space and the
         * remaining cells stay in their columns.
         */
        private void bindRow(int row, EmotionCellHolder emotionCellHolder) {
            int column = 0;
            while (column < 4) {
                TbImageView cell = emotionCellHolder.getCell(column);
                if (cell != null) {
                    // Position in the flat item list. Row 2, column 3 is index 11.
                    final int index = (row * 4) + column;
                    if (index < this.items.size() && index >= 0) {
                        // Sets the cell back to VISIBLE (0), because a recycled row may have
                        // hidden it while showing a shorter last row.
                        cell.setVisibility(0);
                        cell.setTag(null);
                        cell.setDefaultResource(R.drawable.subscribe_lottery_default_pic);
                        cell.startLoad(this.items.get(index).thumbnail, 10, false);
                        cell.invalidate();
                        // Each binding installs a new listener, so a recycled cell opens the item
                        // it shows now. The listener captures that item's index.
                        cell.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EmotionPackageData.SingleEmotionData singleEmotionData = EmotionGridAdapter.this.items.get(index);
                                // Opens the emoticon detail only for a non-null item whose id is
                                // non-negative, and only with network. The cell's isGif flag is
                                // passed along. In any other case the tap does nothing.
                                if (singleEmotionData != null && singleEmotionData.id >= 0 && EmotionPackageDetailActivity.this.packageId >= 0) {
                                    if (NetworkUtils.isNetworkAvailable()) {
                                        EmotionDetailActivityConfig emotionDetailActivityConfig = new EmotionDetailActivityConfig(EmotionPackageDetailActivity.this.getPageContext().getPageActivity(), EmotionPackageDetailActivity.this.packageId, singleEmotionData.id, cell.isGif());
                                        emotionDetailActivityConfig.setFromEmotionPackage(true);
                                        EmotionPackageDetailActivity.this.sendMessage(new CustomMessage(2002001, emotionDetailActivityConfig));
                                        return;
                                    }
                                    return;
                                }
                            }
                        });
                    } else {
                        cell.setVisibility(4);
                    }
                }
                column++;
            }
        }
    }

    /**
     * The button is disabled while the request runs. It stays disabled on success, and is
     * re-enabled on any failure, so voting works again however the follow dialog is closed.
     */
    private void votePackage(int pkgId) {
        this.voteButton.setEnabled(false);
        // Sends the vote through the detail model. A null response runs none of the branches
        // below.
        this.detailModel.votePackage(pkgId, new EmotionPackageDetailModel.VoteCallback() {
            @Override
            public void onVoteResult(HttpResponsedMessage httpResponsedMessage) {
                if (httpResponsedMessage != null) {
                    if (httpResponsedMessage.getError() == 0) {
                        // Broadcasts the package so other listeners learn about the new vote.
                        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2921062, EmotionPackageDetailActivity.this.packageData));
                        EmotionPackageDetailActivity.this.showVotedState();
                        // The count changes only while it is shown, which happens in the non-owner
                        // status 5 case. For example, voteNum 12 shows 13, and formatVoteCount
                        // stores 13.
                        if (EmotionPackageDetailActivity.this.voteCountView != null && EmotionPackageDetailActivity.this.voteCountView.isShown()) {
                            EmotionPackageDetailActivity.this.voteCountView.setText(EmotionPackageDetailActivity.this.formatVoteCount(EmotionPackageDetailActivity.this.voteNum + 1));
                        }
                        UtilHelper.showToast(EmotionPackageDetailActivity.this.getActivity(), R.string.emotion_vote_succeed);
                    } else if (httpResponsedMessage.getError() == 170003) {
                        // Voting requires following the forum first
                        if (EmotionPackageDetailActivity.this.followDialog == null) {
                            // Built once. Later refusals reuse the same dialog and its two button
                            // handlers.
                            EmotionPackageDetailActivity.this.followDialog = new TbDialog(EmotionPackageDetailActivity.this.getPageContext().getPageActivity());
                            EmotionPackageDetailActivity.this.followDialog.setMessageId(R.string.emotion_please_follow_forum_first);
                            // Choosing to follow later closes the dialog and enables the vote
                            // button again.
                            EmotionPackageDetailActivity.this.followDialog.setNegativeButton(R.string.emotion_later_follow, new TbDialog.DialogClickListener() {
                                @Override
                                public void onClick(TbDialog dialog) {
                                    dialog.dismiss();
                                    EmotionPackageDetailActivity.this.voteButton.setEnabled(true);
                                }
                            });
                            // This button does not close the dialog itself; followForum's callback
                            // closes it. If the package has no forum name, the tap does nothing
                            // and the dialog stays open.
                            EmotionPackageDetailActivity.this.followDialog.setPositiveButton(R.string.emotion_now_follow, new TbDialog.DialogClickListener() {
                                @Override
                                public void onClick(TbDialog dialog) {
                                    if (EmotionPackageDetailActivity.this.packageData != null && !TextUtils.isEmpty(EmotionPackageDetailActivity.this.packageData.forum_name)) {
                                        EmotionPackageDetailActivity.this.followForum();
                                    }
                                }
                            });
                            EmotionPackageDetailActivity.this.followDialog.create(EmotionPackageDetailActivity.this.getPageContext());
                            EmotionPackageDetailActivity.this.followDialog.setCancelable(true);
                        }
                        EmotionPackageDetailActivity.this.voteButton.setEnabled(true);
                        EmotionPackageDetailActivity.this.followDialog.show();
                    } else {
                        EmotionPackageDetailActivity.this.voteButton.setEnabled(true);
                        // Shows the server's error text, or a generic vote-failed message when the
                        // server sent none.
                        String errorString = httpResponsedMessage.getErrorString() == null ? EmotionPackageDetailActivity.this.getString(R.string.emotion_vote_failed) : httpResponsedMessage.getErrorString();
                        UtilHelper.showToast(EmotionPackageDetailActivity.this.getActivity(), errorString);
                    }
                }
            }
        });
    }

    /**
     * Stores count in voteNum, so repeated successes keep counting from the last value shown, and
     * returns the vote label.
     */
    private String formatVoteCount(int count) {
        this.voteNum = count;
        return String.format(getResources().getString(R.string.emotion_voted), String.valueOf(count));
    }

    /**
     * Used both by loadCallback when has_vote is 1 and after a successful vote. In both cases the
     * button ends disabled.
     */
    private void showVotedState() {
        this.voteText.setText(R.string.emotion_has_voted);
        SkinManager.setImageResource(this.voteIcon, R.drawable.icon_emotion_voted);
        SkinManager.setViewTextColor(this.voteText, R.color.cp_cont_d);
        this.voteButton.setEnabled(false);
    }

    /**
     * Follows the package's forum through a LikeModel that is created once and reused. The
     * callback is set again on every call, before the request starts.
     */
    private void followForum() {
        if (this.likeModel == null) {
            this.likeModel = new LikeModel(getPageContext());
        }
        this.likeModel.setFrom("emotion_vote_follow");
        this.likeModel.setLoadDataCallBack(new LoadDataCallBack() {
            @Override
            public void callBack(Object obj) {
                // Results are checked in order: code 22 shows the has_liked message, then an
                // anti-spam error opens its dialog, then any other non-zero code shows the error
                // string. Only code 0 reaches the success handling.
                if (EmotionPackageDetailActivity.this.likeModel.getErrorCode() == 22) {
                    UtilHelper.showToast(EmotionPackageDetailActivity.this.getActivity(), R.string.has_liked);
                } else if (AntiHelper.isAntiError(EmotionPackageDetailActivity.this.likeModel.getErrorCode(), EmotionPackageDetailActivity.this.likeModel.getErrorString())) {
                    AntiHelper.showAntiDialog(EmotionPackageDetailActivity.this.getPageContext().getPageActivity(), EmotionPackageDetailActivity.this.likeModel.getErrorString());
                } else if (EmotionPackageDetailActivity.this.likeModel.getErrorCode() != 0) {
                    UtilHelper.showToast(EmotionPackageDetailActivity.this.getActivity(), EmotionPackageDetailActivity.this.likeModel.getErrorString());
                    EmotionPackageDetailActivity.this.showToast(EmotionPackageDetailActivity.this.likeModel.getErrorString());
                } else {
                    // On success the result is cast to LikeForumData. A null result is reported as
                    // a failed follow.
                    LikeForumData likeData = (LikeForumData) obj;
                    if (likeData != null) {
                        UtilHelper.showToast(EmotionPackageDetailActivity.this.getActivity(), R.string.attention_success);
                        // Records the forum locally and broadcasts the data marked as liked, so
                        // other screens can update their follow state.
                        TbadkApplication.getInst().addLikeForum(EmotionPackageDetailActivity.this.packageData.forum_name);
                        likeData.setLike(1);
                        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2001266, likeData));
                    } else {
                        UtilHelper.showToast(EmotionPackageDetailActivity.this.getActivity(), R.string.attention_failed);
                    }
                }
                // Whatever the outcome, the vote button is enabled again and the follow dialog
                // closed, so the user can try the vote again.
                EmotionPackageDetailActivity.this.voteButton.setEnabled(true);
                EmotionPackageDetailActivity.this.followDialog.dismiss();
            }
        });
        // The request sends the forum name and the forum id as a string, both taken from the
        // loaded packageData.
        this.likeModel.likeForum(this.packageData.forum_name, String.valueOf(this.packageData.forum_id));
    }

    /**
     * Reached only from the edit icon's delete confirmation, which itself needs network.
     */
    private void deletePackage() {
        this.detailModel.deletePackage(this.packageId, new EmotionPackageDetailModel.DeletePackageCallback() {
            @Override
            public void onDeleteResult(boolean success) {
                if (success) {
                    SkinManager.setViewTextColor(EmotionPackageDetailActivity.this.downloadButtonText, R.color.cp_bg_line_b);
                    EmotionPackageDetailActivity.this.downloadButtonText.setText(R.string.emotion_has_deleted);
                    SkinManager.setImageResource(EmotionPackageDetailActivity.this.mLeftImg, R.drawable.icon_emotionshop_download_gray);
                    EmotionPackageDetailActivity.this.downloadButton.setEnabled(false);
                    UtilHelper.showToast(EmotionPackageDetailActivity.this.getActivity(), R.string.emotion_delete_success);
                    // -1 is RESULT_OK, so the calling screen learns the package was deleted before
                    // this page closes. A failed delete only shows a toast, and the page stays
                    // open.
                    EmotionPackageDetailActivity.this.setResult(-1);
                    EmotionPackageDetailActivity.this.finish();
                    return;
                }
                UtilHelper.showToast(EmotionPackageDetailActivity.this.getActivity(), R.string.emotion_delete_failed);
            }
        });
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        this.mSkinType = skinType;
        // The layout mode is switched first, so the explicit colors set below are applied after
        // the mode change for the whole tree.
        getLayoutMode().setNightMode(skinType == 1);
        getLayoutMode().onModeChanged(this.mRootView);
        SkinManager.setBackgroundColor(this.packageListView, R.color.cp_bg_line_d);
        SkinManager.setBackgroundColor(this.headerDivider, R.color.cp_bg_line_b);
        SkinManager.setViewTextColor(this.downloadCountView, R.color.cp_cont_d);
        SkinManager.setViewTextColor(this.shareCountView, R.color.cp_cont_d);
        SkinManager.setViewTextColor(this.packageNameView, R.color.cp_cont_a);
        SkinManager.setViewTextColor(this.authorNameView, R.color.cp_cont_j);
        SkinManager.setViewTextColor(this.voteCountView, R.color.cp_cont_d);
        SkinManager.setViewTextColor(this.emotionCountView, R.color.cp_cont_d);
        if (skinType == 1) {
            // The vote button's background is set only in the night branch. The day branch sets
            // only the bottom bar.
            SkinManager.setBackgroundColor(this.contentView, R.color.emotion_bar_bg_night, skinType);
            SkinManager.setBackgroundColor(this.voteButton, R.color.emotion_vote_bg_night, skinType);
        } else {
            SkinManager.setBackgroundColor(this.contentView, R.color.emotion_bar_bg, skinType);
        }
        SkinManager.setBackgroundColor(this.footerDivider, R.color.cp_bg_line_b);
        SkinManager.setBackgroundColor(this.bottomDivider, R.color.cp_bg_line_b);
        // The null checks allow the skin to change before these objects have been created.
        if (this.mNoDataView != null) {
            this.mNoDataView.onChangeSkinType(getPageContext(), skinType);
        }
        if (this.detailPresenter != null) {
            this.detailPresenter.onChangeSkinType(this.mSkinType);
        }
    }

    /**
     * Continues only when checkLogin returns true. The button is disabled before the request. Only
     * a failure result in downloadResultListener enables it again; success keeps it disabled.
     */
    private void downloadPackage() {
        if (LoginHelper.checkLogin(getPageContext().getPageActivity())) {
            TiebaStatic.log("c12230");
            if (this.packageId >= 0) {
                if (this.downloadModel == null) {
                    this.downloadModel = new NewFaceGroupDownloadModel();
                }
                this.downloadButton.setEnabled(false);
                // The model takes the id as a string, for example "57".
                this.downloadModel.downloadFaceGroup(Integer.toString(this.packageId), true, null);
            }
        }
    }

    /**
     * Does nothing until a package has loaded, because the title and cover come from packageData.
     */
    private void sharePackage() {
        TiebaStatic.log("c12235");
        if (this.packageData != null) {
            final ShareItem shareItem = new ShareItem();
            shareItem.title = this.packageData.name;
            shareItem.content = getString(R.string.emotion_has_share);
            // The link is SHARE_URL followed by the id. For id 57 its last path segment is "57".
            shareItem.linkUrl = this.SHARE_URL + this.packageId;
            shareItem.imageUri = Uri.parse(this.packageData.cover);
            // Kept so that onActivityResult can report this share once it completes.
            this.shareUrl = shareItem.linkUrl;
            ShareDialogConfig shareDialogConfig = new ShareDialogConfig(getPageContext().getPageActivity(), shareItem, true);
            // Adds a copy-link action that puts the link on the clipboard and confirms with a
            // toast.
            shareDialogConfig.setIsCopyLink(true);
            shareDialogConfig.setCopyLinkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardUtils.copyText(shareItem.linkUrl);
                    UtilHelper.showToast(EmotionPackageDetailActivity.this.getPageContext().getPageActivity(), view.getResources().getString(R.string.copy_success));
                }
            });
            // The share dialog is opened by sending the config as a message, not by starting it
            // directly.
            sendMessage(new CustomMessage(2001276, shareDialogConfig));
        }
    }

    /**
     * Exposes the swipe-back layout held by BaseActivity.
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return this.mSwipeBackLayout;
    }

    /**
     * Tells the presenter that the page is pausing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.detailPresenter != null) {
            this.detailPresenter.onActivityPause();
        }
    }

    /**
     * Cancels pending requests of the models that were created. Models that were never created are
     * skipped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.detailModel != null) {
            this.detailModel.cancelLoadData();
        }
        if (this.downloadModel != null) {
            this.downloadModel.cancelLoadData();
        }
        if (this.shareModel != null) {
            this.shareModel.cancelLoadData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is RESULT_OK. Any other result code is ignored.
        if (resultCode == -1) {
            switch (requestCode) {
                case 24007:
                    // The package id is the last path segment of the shared link
                    if (!TextUtils.isEmpty(this.shareUrl) && this.shareUrl.contains("emoticonpackage")) {
                        String[] split = this.shareUrl.split("/");
                        // The share is reported only when extra_share_status is 1. When the extra
                        // is absent it defaults to 2, and nothing is sent.
                        if (split != null && split.length > 0 && intent.getIntExtra("extra_share_status", 2) == 1) {
                            // Splitting the link on "/" makes the id its last element. A link
                            // ending in "/57" gives "57".
                            String sharedId = split[split.length - 1];
                            // The share model is created on first use. onDestroy cancels it if it
                            // exists.
                            if (this.shareModel == null) {
                                this.shareModel = new NewFaceGroupShareModel();
                            }
                            this.shareModel.reportShare(sharedId);
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
