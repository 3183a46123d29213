/*
 * Shows one comic's cover page. It reads a forum id and an entry source from the launching intent
 * and asks a ChapterListModel for cover info. When that info arrives, it fills in the title,
 * author, intro, follow state, reading buttons and a chapter grid, and loads the cover image; a
 * background task then blurs that image into the header backdrop. All clicks on the page's views
 * go through onClick, which checks login for most actions and otherwise sends a CustomMessage to
 * open another page. The fields mangaCoverData, chapterList, isReverseOrder and isShowAllChapters
 * decide what the grid shows, while two message listeners update the super-VIP flag and the
 * downloaded marks on chapters.
 */
package com.baidu.tieba.manga.cover;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.adp.base.LoadDataCallBack;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.lib.asyncTask.BdAsyncTask;
import com.baidu.adp.lib.resource.ResourceCallback;
import com.baidu.adp.lib.resource.ResourceLoader;
import com.baidu.adp.lib.util.BdLog;
import com.baidu.adp.lib.util.DeviceUtils;
import com.baidu.adp.lib.util.StringUtils;
import com.baidu.adp.widget.ImageView.BdImage;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.browser.BrowserHelper;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.FrsActivityConfig;
import com.baidu.tbadk.core.atomData.LoginActivityConfig;
import com.baidu.tbadk.core.atomData.MangaBrowserActivityConfig;
import com.baidu.tbadk.core.atomData.MangaDownloadListActivityConfig;
import com.baidu.tbadk.core.atomData.MemberPayActivityConfig;
import com.baidu.tbadk.core.util.ListUtils;
import com.baidu.tbadk.core.util.LoginHelper;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.StatisticItem;
import com.baidu.tbadk.core.util.TiebaStatic;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tbadk.core.view.NoNetworkView;
import com.baidu.tbadk.core.view.WholeDisplayGridView;
import com.baidu.tbadk.download.DownloadData;
import com.baidu.tbadk.download.DownloadMessage;
import com.baidu.tbadk.loading.NetRefreshView;
import com.baidu.tbadk.util.BlurUtil;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.manga.data.MangaChapterDetailData;
import com.baidu.tieba.manga.model.MangaDownloadManager;
import com.baidu.tieba.manga.util.ChapterComparator;
import com.baidu.tieba.manga.util.MangaSettingsCache;
import com.baidu.tieba.tbadkCore.LikeForumData;
import com.baidu.tieba.tbadkCore.ForumManager;
import com.baidu.tieba.tbadkCore.LikeModel;
import com.baidu.tieba.tbadkCore.UnfollowForumModel;
import com.baidu.tieba.tbadkCore.util.AntiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MangaCoverActivity extends BaseActivity<MangaCoverActivity> {
    private final int coverWidth = 140;
    /**
     * Passed to showLoadingView as its third argument in loadChapters.
     */
    private final int loadingTimeout = 400;

    private RelativeLayout mRootView;
    private MangaScrollView contentLayout; // 漫客详情页面的容器
    private TbImageView bookCover; // 封面图片
    private TextView bookTitle;
    private TextView authorTitle;
    private TextView categoryTitle;
    private TextView bottomTitle;
    private CoverTextView introduceView;
    private TextView introduceShowMore;
    private LinearLayout showMoreChapterContainer;
    private View splitLine3;
    private TextView reverseView;
    private WholeDisplayGridView chapterGridView;
    private TextView chaptersUpdateTitle;
    private TextView focusText;
    private TextView startToRead;
    private TextView startToDownload;
    private TextView mangaVipShow;
    private TextView vipFreeRead;
    // 去贴吧看看入口
    private RelativeLayout goForumContainer;
    private View splitLine1;
    /**
     * Holds the full chapter list from the last successful cover result. toggleSortOrder sorts it
     * in place, and refreshChapterGrid shows either its first 16 entries or all of it.
     */
    private ArrayList<MangaChapterDetailData> chapterList;
    private MangaChapterAdapter chapterAdapter;
    private NoNetworkView noNetworkView;
    private NavigationBar navigationBar;
    private ImageView mBackImageView;
    private TextView mTitleView;
    private Bitmap coverBitmap;
    /**
     * Set only by a successful cover callback with non-null data. The like, unfollow and message
     * listeners return early or skip their work while it is still null.
     */
    private CoverInfoData mangaCoverData;
    private LikeModel likeModel = null;
    private UnfollowForumModel likeForumModel = null;
    private ChapterListModel chapterListModel;
    private NetRefreshView refreshView;
    /**
     * Set to true by the show-more container and never reset in this class, so the grid stays
     * expanded after later re-sorts.
     */
    private boolean isShowAllChapters = false;
    /**
     * Flipped by toggleSortOrder and passed to ChapterComparator; it also picks the label and icon
     * of reverseView.
     */
    private boolean isReverseOrder = false;
    private long forumId;
    private int mFrom; // 记录从哪个地方进入该页面的，用来决定是否显示“去贴吧看看”入口，默认不显示
    /**
     * While true, updateDownloadStates does nothing, and queued download data stays in
     * downloadList.
     */
    private boolean isDownloadBlocked = false; // 用于当前页面显示的时候下载完成时的拦截
    /**
     * Collects DownloadData from downloadListener until updateDownloadStates applies it and clears
     * the list.
     */
    private List<DownloadData> downloadList = new ArrayList<>();

    private int savedScrollY = 0;  // 离开页面时的scrollY
    private boolean needRestoreScroll = false; // 从其他页面返回时置为true

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate needs this order: the adapter must exist before initUI attaches it to the grid,
        // and initChapterModel must build chapterListModel before loadChapters uses it. initUI
        // must also run before initMangaEntry, which shows views that initUI looks up.
        super.onCreate(savedInstanceState);
        Intent it = getIntent();
        if (it != null) {
            // Without these extras, forumId stays 0 and mFrom stays 0, so the go-forum entry is
            // not shown.
            forumId = it.getLongExtra("forum_id", 0L);
            mFrom = it.getIntExtra("from", 0);
        }
        setContentView(R.layout.cover_activity_layout);
        chapterAdapter = new MangaChapterAdapter(getBaseContext());
        initNavigationBar();
        initChapterModel();
        initUI();
        initMangaEntry();
        loadChapters();
        TiebaStatic.log("c11123");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate; needRestoreScroll is still false then, so the
        // call only resets the saved state.
        restoreScrollPosition();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the scroll offset on every pause, so a later return from another page can restore
        // it.
        savedScrollY = contentLayout.getScrollY();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when the activity comes back from the stopped state, so only those
        // returns restore the scroll.
        needRestoreScroll = true;
    }

    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        mBackImageView = navigationBar.getBackImageView();
        // The custom title view on the right side of the bar works as a link that opens a web
        // page.
        View titleLayout = navigationBar.addCustomView(NavigationBar.ControlAlign.HORIZONTAL_RIGHT, R.layout.maintab_title_layout, null);
        mTitleView = (TextView) titleLayout.findViewById(R.id.title_textview);
        mTitleView.setText(R.string.manga_town);
        mTitleView.setTextSize(0, DeviceUtils.getDimens(getActivity(), R.dimen.fontsize28));
        mTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a web page under TbConfig.SERVER_ADDRESS; the trailing booleans are
                // browser options passed by position.
                BrowserHelper.startWebActivity(MangaCoverActivity.this.getPageContext().getPageActivity(), "", TbConfig.SERVER_ADDRESS + "mo/q/cartoon/bookstore#/?_k=3qnynm", false, true, true, true, true, false);
                TiebaStatic.log(new StatisticItem("c12038").addParam("obj_id", forumId));
            }
        });
        // -2 and -1 are the Android constants WRAP_CONTENT and MATCH_PARENT, so the title wraps
        // its text and fills the bar's height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1);
        layoutParams.setMargins(0, 0, DeviceUtils.getDimens(getPageContext().getPageActivity(), R.dimen.ds4), 0);
        mTitleView.setLayoutParams(layoutParams);
    }

    private void initUI() {
        mRootView = (RelativeLayout) findViewById(R.id.root_view);
        noNetworkView = (NoNetworkView) findViewById(R.id.view_no_network);
        contentLayout = (MangaScrollView) findViewById(R.id.content_layout);
        chapterGridView = (WholeDisplayGridView) findViewById(R.id.chapter_grid_view);
        bookCover = (TbImageView) findViewById(R.id.book_cover);
        bookTitle = (TextView) findViewById(R.id.book_title);
        categoryTitle = (TextView) findViewById(R.id.category_title);
        authorTitle = (TextView) findViewById(R.id.author_title);
        bottomTitle = (TextView) findViewById(R.id.bottom_title);
        introduceView = (CoverTextView) findViewById(R.id.introduce);
        showMoreChapterContainer = (LinearLayout) findViewById(R.id.show_more_chapter_container);
        splitLine3 = findViewById(R.id.split_line_3);
        reverseView = (TextView) findViewById(R.id.reverse_view);
        introduceShowMore = (TextView) findViewById(R.id.introduce_show_more);
        focusText = (TextView) findViewById(R.id.focus_text);
        chaptersUpdateTitle = (TextView) findViewById(R.id.chapters_update_title);
        startToDownload = (TextView) findViewById(R.id.start_to_download);
        startToRead = (TextView) findViewById(R.id.start_to_read);
        mangaVipShow = (TextView) findViewById(R.id.manga_vip_show);
        vipFreeRead = (TextView) findViewById(R.id.vip_free_read);
        splitLine1 = findViewById(R.id.split_line_1);
        goForumContainer = (RelativeLayout) findViewById(R.id.go_forum_container);

        // The activity itself handles clicks for all these views; onClick tells them apart by
        // comparing view references.
        introduceView.setOnClickListener(this);
        showMoreChapterContainer.setOnClickListener(this);
        reverseView.setOnClickListener(this);
        focusText.setOnClickListener(this);
        startToDownload.setOnClickListener(this);
        startToRead.setOnClickListener(this);
        goForumContainer.setOnClickListener(this);
        mangaVipShow.setOnClickListener(this);
        vipFreeRead.setOnClickListener(this);

        // The same placeholder is used while loading and on a load error, so a failed cover looks
        // like one still loading.
        bookCover.setDefaultResource(R.drawable.pic_bookcover_load);
        bookCover.setDefaultErrorResource(R.drawable.pic_bookcover_load);
        bookCover.setAutoChangeStyle(false);
        introduceView.setSizeChangeListener(new CoverTextView.SizeChangeListener() {
            @Override
            public void onViewSizeChanged(int currentWidth, int currentHeight, int oldWidth, int oldHeight) {
                // The intro counts as fitting in two lines when twice the view width is more than
                // the measured text width. Example: width 300 px and text 520 px gives 600 > 520,
                // so the show-more link is hidden; text of 700 px keeps it.
                if (introduceView.getWidth() * 2 > introduceView.getPaint().measureText(introduceView.getText().toString())) {
                    introduceView.setPadding(0, 0, 0, 0);
                    introduceShowMore.setVisibility(View.GONE);
                }
            }
        });
        chapterGridView.setForbidMove(true);
        chapterGridView.setAdapter(chapterAdapter);
        chapterGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TiebaStatic.log("c11115");
                // A tap while logged out only starts login; the chapter is not opened and the
                // last-read marker does not change.
                if (StringUtils.isNull(TbadkCoreApplication.getCurrentAccount())) {
                    LoginHelper.startLogin(getActivity());
                } else {
                    MangaChapterDetailData model = chapterAdapter.getChapter(i);
                    if (model != null && mangaCoverData != null) {
                        // MangaSettingsCache.shouldBlock decides from the cartoon's VIP flag, the
                        // chapter's VIP flag and the user's super-VIP flag. The reader opens only
                        // when it returns false.
                        if (!MangaSettingsCache.shouldBlock(getPageContext(), mangaCoverData.isVipCartoon(), model.isChapterVip(), mangaCoverData.isSuperVip())) {
                            int chapterId = model.getChapterId();
                            long id = mangaCoverData.getCartoonId();
                            sendMessage(new CustomMessage(2002001, new MangaBrowserActivityConfig(getPageContext().getPageActivity(), id, chapterId, 1)));
                            // 标记阅读记录，并刷新一遍页面，每次都触发
                            mangaCoverData.setLastReadChapterId(chapterId);  // 更新model中的数据
                            // The adapter's marker is updated right away, so the highlight moves
                            // without fetching the cover info again.
                            chapterAdapter.setLastReadChapterId(chapterId);
                            chapterAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Called from onChangeSkinType, so the crown icon, text colour and background are fetched
     * again for the current skin.
     */
    private void updateVipStyle() {
        if (mangaVipShow == null) {
            return;
        }
        Drawable vipLogo = SkinManager.getDrawable(R.drawable.icon_crown_super_vip);
        int ds28 = DeviceUtils.getDimens(getActivity(), R.dimen.ds28);
        // setCompoundDrawables draws with the drawable's bounds as they are, so the icon is given
        // a square of ds28 on each side.
        vipLogo.setBounds(0, 0, ds28, ds28);
        mangaVipShow.setCompoundDrawables(vipLogo, null, null, null);
        mangaVipShow.setTextColor(getResources().getColor(R.color.cp_cont_g));
        SkinManager.setBackgroundResource(mangaVipShow, R.drawable.shape_black_corner_bg_selector);
    }

    private void initMangaEntry() {
        // Only source values 2 and 3 show the go-forum entry and its divider; any other value
        // leaves the layout's default visibility.
        switch (mFrom) {
            case 2:
                showGoForumEntry();
                break;
            case 3:
                showGoForumEntry();
                break;
            default:
                break;
        }
    }

    private void showGoForumEntry() {
        goForumContainer.setVisibility(View.VISIBLE);
        splitLine1.setVisibility(View.VISIBLE);
    }

    private void loadChapters() {
        // The request runs asynchronously; the loading view shown right after it is hidden at the
        // start of onCoverResult.
        chapterListModel.requestCoverInfo();
        showLoadingView(mRootView, true, loadingTimeout);
    }

    private void initChapterModel() {
        // Both listeners and the like models are set up before any request is made, so no response
        // arrives before its handler exists.
        registerListener(mMemListener);
        registerListener(downloadListener);
        initLikeModel();
        // The model is tied to this page's unique id and to the forum id read from the intent.
        chapterListModel = new ChapterListModel(getUniqueId(), forumId);
        chapterListModel.setCallback(new ChapterListModel.CoverCallback() {
            @Override
            public void onCoverResult(int errorCode, String errorString, CoverInfoData coverInfoData) {
                // The loading view is hidden on both paths, before the error code is checked.
                hideLoadingView(mRootView);
                // Any non-zero error code hides the content and attaches the retry view; the toast
                // shows the server's message.
                if (errorCode != 0) {
                    showToast(errorString);
                    showNetError();
                } else {
                    // Removes a retry view left by an earlier failure before the new data is
                    // shown.
                    showContent();
                    if (coverInfoData != null) {
                        mangaCoverData = coverInfoData;
                        contentLayout.setVisibility(View.VISIBLE);
                        bookTitle.setText(ellipsizeTitle(coverInfoData.getTitle()));
                        categoryTitle.setText(coverInfoData.getCategory());
                        authorTitle.setText(buildAuthorText(coverInfoData));
                        bottomTitle.setText(coverInfoData.getBottomTitle());
                        introduceView.setText(coverInfoData.getIntroduction());
                        chaptersUpdateTitle.setText(buildChapterText(coverInfoData));
                        // Replaces the grid's data source; isReverseOrder and isShowAllChapters
                        // keep their current values.
                        chapterList = coverInfoData.getChapterList();
                        setFollowState(coverInfoData.isForumLiked());
                        int chapterIdLastRead = coverInfoData.getLastReadChapterId();
                        chapterAdapter.setLastReadChapterId(chapterIdLastRead);
                        // 根据登录状态和付费状态显示不同的按钮
                        boolean isPurchased = coverInfoData.isPurchased();
                        // Buttons: a logged-out user sees only the free-read button. A logged-in
                        // user sees the same for a VIP cartoon not yet purchased; otherwise read
                        // and download are shown.
                        if (!TbadkCoreApplication.isLogin()) {
                            vipFreeRead.setVisibility(View.VISIBLE);
                            startToRead.setVisibility(View.GONE);
                            startToDownload.setVisibility(View.GONE);
                        } else {
                            // For an unpurchased VIP cartoon, the cartoon id is also saved to
                            // MangaSettingsCache.
                            if (mangaCoverData.isVipCartoon() && !isPurchased) {
                                vipFreeRead.setVisibility(View.VISIBLE);
                                startToRead.setVisibility(View.GONE);
                                startToDownload.setVisibility(View.GONE);
                                // 当前的状态显示为漫客VIP，则记录
                                MangaSettingsCache.saveVipCartoon(mangaCoverData.getCartoonId());
                            } else {
                                vipFreeRead.setVisibility(View.GONE);
                                startToRead.setVisibility(View.VISIBLE);
                                startToDownload.setVisibility(View.VISIBLE);
                                // A last-read id above 0 changes the label to continue reading; 0
                                // or -1 keeps the start label.
                                if (chapterIdLastRead > 0) {
                                    startToRead.setText(R.string.continue_read);
                                } else {
                                    startToRead.setText(R.string.book_start_read);
                                }
                            }
                        }
                        // The crown badge depends only on the VIP flag, whether or not the user is
                        // logged in.
                        if (mangaCoverData.isVipCartoon()) {
                            mangaVipShow.setVisibility(View.VISIBLE);
                        } else {
                            mangaVipShow.setVisibility(View.GONE);
                        }
                        refreshChapterGrid();
                        // When loadResource returns a non-null image, it is handed to the same
                        // callback marked FROM_CACHE, so showing and blurring follow one path.
                        BdImage cachedCover = ResourceLoader.getInstance().loadResource(coverInfoData.getCoverUrl(), 10, coverImageCallback);
                        if (cachedCover != null) {
                            coverImageCallback.onLoaded(cachedCover, coverInfoData.getCoverUrl(), ResourceLoader.FROM_CACHE);
                        }
                    }
                }
            }
        });
    }

    private String buildAuthorText(CoverInfoData coverInfoData) {
        String text = coverInfoData.getAuthor();
        // Returns an empty string when the author is null or blank; otherwise the name is
        // formatted into the author string resource.
        return !StringUtils.isNull(text) ? getActivity().getString(R.string.shelf_author_title_str, text) : "";
    }

    private String buildChapterText(CoverInfoData coverInfoData) {
        String chapterText = "";
        // A finish status of 1 shows the finished text. Otherwise the count is formatted as a
        // string, so 35 chapters gives "35"; a null list leaves the text empty.
        if (coverInfoData.getFinishStatus() == 1) {
            chapterText = getActivity().getString(R.string.chapter_already_finished);
        } else {
            if (coverInfoData.getChapterList() != null) {
                // The number of chapters in the list is shown as the total chapter count.
                int totalChapter = coverInfoData.getChapterList().size();
                chapterText = getActivity().getString(R.string.chapter_total_chapter_str, totalChapter + "");
            }
        }
        return chapterText;
    }

    /**
     * 关注事件的处理逻辑
     * 如果没有登录，则需要登录
     * 否则进行关注和取关
     */
    public void onFocusClick() {
        // Logged-out users get a login request that carries a login config; no follow action is
        // sent.
        if (!TbadkCoreApplication.isLogin()) {
            TbadkCoreApplication.getInst().login(null, new CustomMessage(2002001, new LoginActivityConfig(TbadkCoreApplication.getInst().getContext(), true)));
        } else {
            String name = mangaCoverData.getForumName();
            long id = mangaCoverData.getForumId();
            // The like state in mangaCoverData chooses the action; the result arrives through the
            // callbacks set up in initLikeModel.
            if (mangaCoverData.isForumLiked()) {
                likeForumModel.unfollowForum(name, id);
            } else {
                likeModel.setFrom("FRS");
                // LikeModel takes the forum id as a string, so the long is turned into one by
                // concatenation.
                likeModel.likeForum(name, id + "");
            }
        }
    }

    /**
     * 切换排序
     */
    private void toggleSortOrder() {
        // Only flips the flag and sorts chapterList in place; callers must call refreshChapterGrid
        // so the grid shows the new order.
        isReverseOrder = !isReverseOrder;
        Collections.sort(chapterList, new ChapterComparator(isReverseOrder));
    }

    private void setFollowState(boolean isChangeFocusStatus) {
        // true means the forum is already followed, and the followed text is shown.
        if (isChangeFocusStatus) {
            focusText.setText(R.string.relate_forum_is_followed);
        } else {
            focusText.setText(R.string.focus_text);
        }
    }

    /**
     * 初始化关注和取消关注的model
     */
    private void initLikeModel() {
        // Both models are created once per activity; their callbacks update mangaCoverData and the
        // follow label.
        likeModel = new LikeModel(getPageContext());
        likeForumModel = new UnfollowForumModel();
        likeModel.setLoadDataCallBack(new LoadDataCallBack() {
            @Override
            public void callBack(Object result) {
                boolean success = false;
                // An anti error shows its dialog and ends the callback, before the cover data is
                // even checked.
                if (AntiHelper.isAntiError(likeModel.getErrorCode(), likeModel.getErrorString())) {
                    AntiHelper.showAntiDialog(getPageContext().getPageActivity(), likeModel.getErrorString());
                } else {
                    // A like result that arrives before cover data has loaded is dropped without a
                    // message.
                    if (mangaCoverData == null || mangaCoverData.getForumName() == null) {
                        return;
                    }
                    String forumName = mangaCoverData.getForumName();
                    // success is set only when the result is a LikeForumData; any other result
                    // falls through to the error branch.
                    if (result != null && result instanceof LikeForumData) {
                        // Updates ForumManager first, then marks the result and mangaCoverData as
                        // liked and changes the label.
                        ForumManager.getInstance().updateForum(forumName, false);
                        ((LikeForumData) result).setLike(1);
                        mangaCoverData.setForumLikeState(1);
                        setFollowState(true);
                        success = true;
                    }
                    // On success, the forum name is added to the app's liked forums, and the
                    // LikeForumData is broadcast with like set to 1 so other listeners on that
                    // message id can react.
                    if (success) {
                        showToast(getPageContext().getString(R.string.manga_like_success));
                        TbadkCoreApplication.getInst().addLikeForum(forumName);
                        LikeForumData data = (LikeForumData) result;
                        data.setLike(1);
                        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<LikeForumData>(2001266, data));
                    } else {
                        // Error code 22 shows the success toast only; mangaCoverData and the
                        // follow label are left unchanged.
                        if (likeModel.getErrorCode() == 22) {
                            showToast(getPageContext().getString(R.string.manga_like_success));
                        } else if (AntiHelper.isAntiError(likeModel.getErrorCode(), likeModel.getErrorString())) {
                            AntiHelper.showAntiDialog(getPageContext().getPageActivity(), likeModel.getErrorString());
                        } else {
                            showToast(likeModel.getErrorString());
                        }
                    }
                }
            }
        });

        likeForumModel.setCallback(new UnfollowForumModel.Callback() {
            @Override
            public void onSuccess(String forumName, long forumId) {
                // The name from mangaCoverData is only checked for null; the list update and the
                // messages use the forumName and forumId passed to the callback.
                if (mangaCoverData != null) {
                    String name = mangaCoverData.getForumName();
                    if (name != null) {
                        mangaCoverData.setForumLikeState(0);
                        TbadkCoreApplication.getInst().delLikeForum(forumName);
                        // Sends the forum id as a string, then broadcasts a LikeForumData with
                        // like set to 0 on the same message id the like path uses.
                        MessageManager.getInstance().sendMessage(new CustomMessage(2003004, forumId + ""));
                        LikeForumData data = new LikeForumData(forumId + "", forumName);
                        data.setLike(0);
                        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<LikeForumData>(2001266, data));
                        showToast(getPageContext().getString(R.string.manga_cancel_liked_forum));
                        setFollowState(false);
                    }
                }
            }

            @Override
            public void onFailure(String forumName, long forumId) {
                // On failure only a toast appears; mangaCoverData and the follow label keep the
                // followed state.
                showToast(getPageContext().getString(R.string.manga_cancel_liked_forum_fail));
            }
        });
    }

    /**
     * 刷新排序显示列表
     */
    private void refreshChapterGrid() {
        // A null chapter list changes nothing, so the grid keeps whatever it showed before.
        if (chapterList != null) {
            ArrayList<MangaChapterDetailData> list = new ArrayList<MangaChapterDetailData>();
            if (!isShowAllChapters) {
                int chapterCount = chapterList.size();
                // Collapsed mode shows at most 16 chapters. With 40 chapters the first 16 are
                // copied and the more container appears; with 10, all 10 are copied and the more
                // controls are hidden.
                int maxNum = 16;
                if (chapterCount > maxNum) {
                    showMoreChapterContainer.setVisibility(View.VISIBLE);
                } else {
                    maxNum = chapterCount;
                    hideChapterMore();
                }
                for (int k = 0; k < maxNum; k++) {
                    list.add(chapterList.get(k));
                }
            } else {
                // Expanded mode passes chapterList itself rather than a copy.
                list = chapterList;
                hideChapterMore();
            }
            chapterAdapter.setChapters(list);
        }
    }

    /**
     * 隐藏掉章节加载更多按钮
     */
    private void hideChapterMore() {
        showMoreChapterContainer.setVisibility(View.GONE);
        splitLine3.setVisibility(View.GONE);
    }

    public void showNetError() {
        // Hides the content and attaches a dimmed retry view with no sub-text.
        contentLayout.setVisibility(View.GONE);
        showNetRefreshView(mRootView, null, true);
    }

    public void showContent() {
        // Setting refreshView to null after detaching it makes the next error build a fresh retry
        // view.
        contentLayout.setVisibility(View.VISIBLE);
        if (refreshView != null) {
            refreshView.detachView(mRootView);
            refreshView = null;
        }
    }

    public void showNetRefreshView(View container, String subText, boolean dim) {
        // The retry view is created only once; its button asks for cover info again without
        // showing the loading view.
        if (refreshView == null) {
            refreshView = new NetRefreshView(getPageContext().getPageActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chapterListModel.requestCoverInfo();
                }
            });
        }
        refreshView.setLayoutMargin(getResources().getDimensionPixelSize(R.dimen.ds260));
        refreshView.setSubText(subText);
        refreshView.attachView(container, dim);
        refreshView.showRefreshButton();
    }

    /**
     * 对封面图片做高斯模糊，这里使用异步线程来进行处理
     */
    private class BlurCoverTask extends BdAsyncTask<Object, Integer, Boolean> {

        /**
         * Set on the background thread by blurCover and read on the UI thread in onPostExecute.
         */
        private Drawable mDrawable;

        @Override
        protected Boolean doInBackground(Object... params) {
            return blurCover(params);
        }

        protected Boolean blurCover(Object... params) {
            try {
                // Reads the coverBitmap field when the task runs, so it blurs the most recently
                // loaded cover, with a blur strength of 40.
                Bitmap blurredBitmap = BlurUtil.blur(coverBitmap, 40, false);
                mDrawable = new BitmapDrawable(blurredBitmap);
            } catch (Error ex) {
                // Catching Error also covers OutOfMemoryError; it is logged, mDrawable keeps its
                // earlier value, and true is still returned.
                BdLog.detailException(ex);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread. It sets the blurred image as the header background and shows
            // the overlay view above it.
            View headerContainer = findViewById(R.id.header_info_container);
            headerContainer.setBackgroundDrawable(mDrawable);
            View coverView = findViewById(R.id.header_cover_view);
            coverView.setVisibility(View.VISIBLE);
            // An alpha of 30 out of 255 makes the overlay's background mostly see-through.
            coverView.getBackground().setAlpha(30);
        }
    }

    /**
     * Used for both the async load and the cache hit. A null image is ignored, so the default
     * placeholder stays.
     */
    private final ResourceCallback<BdImage> coverImageCallback = new ResourceCallback<BdImage>() {
        @Override
        public void onLoaded(BdImage image, String url, int from) {
            if (image != null) {
                coverBitmap = image.getRawBitmap();
                bookCover.setImageBitmap(coverBitmap);
                // Starts a new blur task for each loaded image, off the UI thread.
                new BlurCoverTask().execute(); // 异步线程处理高斯模糊
            }
        }
    };

    private final CustomMessageListener downloadListener = new CustomMessageListener(2001118) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            // Messages are ignored until cover data has loaded, because matching needs the cartoon
            // id.
            if (customResponsedMessage instanceof DownloadMessage && mangaCoverData != null) {
                DownloadMessage downloadMessage = (DownloadMessage)customResponsedMessage;
                if (downloadList == null) {
                    downloadList = new ArrayList<>();
                }
                // New entries are added to any unprocessed ones, then applied all together.
                downloadList.addAll(downloadMessage.getData());
                updateDownloadStates();
            }
        }
    };

    private final CustomMessageListener mMemListener = new CustomMessageListener(2001194) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            if (customResponsedMessage != null) {
                // The message data is read as an Integer and mapped to the super-VIP flag. That
                // flag is later passed to shouldBlock when a chapter is tapped.
                Integer sVipState = (Integer) customResponsedMessage.getData();
                if (sVipState != null && mangaCoverData != null) {
                    mangaCoverData.setSuperVip(MangaSettingsCache.isVipMember(sVipState));
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        if (view == showMoreChapterContainer) {
            // Expanding is one-way: the full list is shown and the more controls are hidden.
            isShowAllChapters = true;
            refreshChapterGrid();
        } else if (view == reverseView) {
            // Sorts before refreshing so the grid shows the new order; then the label and icon are
            // swapped to match the flag.
            toggleSortOrder();
            refreshChapterGrid();
            if (isReverseOrder) {
                reverseView.setText(R.string.reverse_sequence);
                Drawable curDrawable = SkinManager.getDrawable(R.drawable.manga_icon_dir_reverse); // 切换样式后，重新加载资源
                // Bounds must be set before setCompoundDrawables, which draws the drawable at the
                // bounds it is given.
                curDrawable.setBounds(0, 0, curDrawable.getMinimumWidth(), curDrawable.getMinimumHeight());
                reverseView.setCompoundDrawables(curDrawable, null, null, null);
            } else {
                reverseView.setText(R.string.positive_sequence);
                Drawable curDrawable = SkinManager.getDrawable(R.drawable.manga_icon_dir_order); // 切换样式后，重新加载资源
                curDrawable.setBounds(0, 0, curDrawable.getMinimumWidth(), curDrawable.getMinimumHeight());
                reverseView.setCompoundDrawables(curDrawable, null, null, null);
            }
        } else if (view == introduceView) {
            // 大于两行即显示成全部
            introduceView.setMaxLines(50);
            // Removing the padding and the show-more link matches what the size listener does for
            // short intros.
            introduceView.setPadding(0, 0, 0, 0);
            introduceShowMore.setVisibility(View.GONE);
        } else if (view == focusText) {
            // 关注事件的特殊处理逻辑
            TiebaStatic.log("c11131");
            onFocusClick();
        } else if (view == startToRead) {
            TiebaStatic.log("c11122");
            // The read, download, forum, VIP and free-read buttons all start login first when the
            // user is logged out.
            if (!TbadkCoreApplication.isLogin()) {
                LoginHelper.startLogin(getPageContext().getPageActivity());
            } else {
                // A last-read id of -1 is changed to 1; any other value, 0 included, goes to the
                // reader as it is.
                int chapterId = mangaCoverData.getLastReadChapterId();
                if (chapterId == -1) {
                    chapterId = 1;
                }
                long cartoonId = mangaCoverData.getCartoonId();
                sendMessage(new CustomMessage(2002001,
                        new MangaBrowserActivityConfig(getPageContext().getPageActivity(), cartoonId, chapterId, 1))
                );
            }
        } else if (view == startToDownload) {
            TiebaStatic.log("c11127");
            if (!TbadkCoreApplication.isLogin()) {
                LoginHelper.startLogin(getPageContext().getPageActivity());
            } else {
                // Opens the download list page for this cartoon id.
                sendMessage(new CustomMessage(2002001,
                        new MangaDownloadListActivityConfig(getPageContext().getPageActivity(), mangaCoverData.getCartoonId()))
                );
            }
        } else if (view == goForumContainer) {
            // 去贴吧看看
            TiebaStatic.log("c11138");
            if (!TbadkCoreApplication.isLogin()) {
                LoginHelper.startLogin(getPageContext().getPageActivity());
            } else {
                String forumName = mangaCoverData.getForumName();
                // Opens the forum page by name through its own message id, with "form_manga_cover"
                // as the source tag.
                sendMessage(new CustomMessage(2003000,
                        new FrsActivityConfig(getActivity())
                                .createNormalCfg(forumName, "form_manga_cover"))
                );
            }
        } else if (view == mangaVipShow) {
            // 点击会员展示
            TiebaStatic.log("c12145");
            if (!TbadkCoreApplication.isLogin()) {
                LoginHelper.startLogin(getPageContext().getPageActivity());
            } else {
                // The numbers and flag are page options passed to MemberPayActivityConfig by
                // position.
                MemberPayActivityConfig config = new MemberPayActivityConfig(getPageContext().getPageActivity(),
                        2, true, 23);
                sendMessage(new CustomMessage(2002001, config));
            }
        } else if (view == vipFreeRead) {
            // 限免阅读按钮。直接进入阅读页面
            if (!TbadkCoreApplication.isLogin()) {
                LoginHelper.startLogin(getPageContext().getPageActivity());
            } else {
                // Opens the reader the same way as startToRead, with -1 also changed to chapter 1.
                int chapterId = mangaCoverData.getLastReadChapterId();
                if (chapterId == -1) {
                    chapterId = 1;
                }
                long cartoonId = mangaCoverData.getCartoonId();
                sendMessage(new CustomMessage(2002001,
                        new MangaBrowserActivityConfig(getPageContext().getPageActivity(), cartoonId, chapterId, 1))
                );
            }
        }
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        // Applies the layout mode to the whole tree first, then updates each skinned component
        // that has been created.
        getLayoutMode().onModeChanged(mRootView);
        if (navigationBar != null) {
            navigationBar.onChangeSkinType(getPageContext(), skinType);
        }
        if (noNetworkView != null) {
            noNetworkView.onChangeSkinType(getPageContext(), skinType);
        }
        if (refreshView != null) {
            refreshView.onChangeSkinType();
        }
        SkinManager.setImageResource(mBackImageView, R.drawable.icon_return_bg, R.drawable.icon_return_bg);
        SkinManager.setViewTextColor(mTitleView, R.color.s_navbar_title_color, skinType);
        // Restyles the VIP badge for the new skin.
        updateVipStyle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 截取过长名称后再加省略号
    private static String ellipsizeTitle(final String title) {
        // Titles longer than 21 characters are cut to 18 characters plus "...", which is 21 in
        // total. A 25-character title becomes 18 characters and an ellipsis; one of exactly 21
        // characters is kept.
        if (title.length() > 21) {
            return title.substring(0, 18) + "...";
        }
        return title;
    }

    /**
     * 从其他页面返回当前页面时恢复离开前的scrollY
     */
    private void restoreScrollPosition() {
        // Restores the offset only after onRestart has set the flag.
        if (needRestoreScroll) {
            contentLayout.scrollY = savedScrollY;
        }
        // Both values are reset on every resume, so each saved offset is used at most once.
        needRestoreScroll = false;
        savedScrollY = -1;
    }

    /**
     * 根据下载消息更新当前漫画章节的下载状态
     */
    private void updateDownloadStates() {
        // Nothing happens while the list is empty or blocked; blocked entries stay queued for a
        // later call.
        if (!ListUtils.isEmpty(downloadList) && !isDownloadBlocked) {
            for (DownloadData downloadData : downloadList) {
                if (downloadData != null) {
                    String id = downloadData.getId();
                    // Only an id that parses into exactly two parts is used, read as cartoon id
                    // and then chapter id.
                    long[] idParts = MangaDownloadManager.getInstance().parseDownloadId(id);
                    if (idParts != null && idParts.length == 2) {
                        long cartoonId = idParts[0];
                        int chapterId = (int)idParts[1];
                        // 找到章节，更新状态
                        if (cartoonId == mangaCoverData.getCartoonId()) {
                            MangaChapterDetailData chapter = chapterAdapter.findChapter(chapterId);
                            int currentState = downloadData.getStatus();
                            if (chapter != null) {
                                // Only the success and already-exists statuses mark a chapter as
                                // downloaded; other statuses leave its state as it is.
                                switch (currentState) {
                                    case DownloadData.STATUS_SUCCESS:
                                    case DownloadData.STATUS_EXISTS:
                                        chapter.setDownStateType(MangaChapterDetailData.DOWN_STATE_TYPE_SUCCESS);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }
            // Refreshes the grid once after the loop, then clears the buffer so each entry is
            // applied only once.
            chapterAdapter.notifyDataSetChanged();
            downloadList.clear();
        }
    }
}
