/*
 * Runs a full-screen manga chapter reader. On creation it builds a model from the intent extras,
 * builds the view, and registers network and custom-message listeners plus battery and clock
 * receivers. It then requests the current chapter's detail and the whole chapter list. Replies
 * arrive in the listener fields; when offline, background loads of local data take their place.
 * Those replies store the chapter, VIP flag and favorite state in the model and bind the view.
 * Clicks, scrolling, item taps and pull gestures then drive chapter switching, sharing,
 * downloading, reporting, collecting and opening the post page. These all read the cartoon id and
 * current chapter id from the one shared model.
 */
package com.baidu.tieba.manga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.baidu.adp.base.LoadDataCallBack;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.listener.NetMessageListener;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.message.ResponsedMessage;
import com.baidu.adp.lib.OrmObject.toolsystem.orm.object.OrmObject;
import com.baidu.adp.lib.asyncTask.BdAsyncTask;
import com.baidu.adp.lib.cache.KeyValueCache;
import com.baidu.adp.lib.safe.ShowUtil;
import com.baidu.adp.lib.util.ClipboardUtils;
import com.baidu.adp.lib.util.NetworkUtils;
import com.baidu.adp.lib.util.StringUtils;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.baseEditMark.EditMarkManager.EditMarkListener;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.PbActivityConfig;
import com.baidu.tbadk.core.atomData.ShareDialogConfig;
import com.baidu.tbadk.core.cache.CacheFactory;
import com.baidu.tbadk.core.dialog.TbDialog;
import com.baidu.tbadk.core.sharedPref.SharedPrefHelper;
import com.baidu.tbadk.core.util.LoginHelper;
import com.baidu.tbadk.core.util.TiebaStatic;
import com.baidu.tbadk.core.util.UtilHelper;
import com.baidu.tbadk.core.view.ToastView;
import com.baidu.tbadk.coreExtra.dialog.DialogHelper;
import com.baidu.tbadk.coreExtra.share.ShareItem;
import com.baidu.tbadk.download.DownloadData;
import com.baidu.tbadk.download.DownloadMessage;
import com.baidu.tbadk.util.BackgroundTask;
import com.baidu.tbadk.util.TaskExecutor;
import com.baidu.tbadk.util.UiCallback;
import com.baidu.tieba.R;
import com.baidu.tieba.im.message.SettingChangeMessage;
import com.baidu.tieba.im.settingcache.SettingCacheManager;
import com.baidu.tieba.manga.adapter.ChapterListAdapter;
import com.baidu.tieba.manga.data.ChapterAllData;
import com.baidu.tieba.manga.data.ChapterImage;
import com.baidu.tieba.manga.data.DownloadOptions;
import com.baidu.tieba.manga.data.MangaChapterDetailData;
import com.baidu.tieba.manga.data.MangaReportType;
import com.baidu.tieba.manga.data.MangaSettings;
import com.baidu.tieba.manga.message.RequestMangaChapterAllMessage;
import com.baidu.tieba.manga.message.RequestMangaChapterDetailMessage;
import com.baidu.tieba.manga.message.ResponseMangaChapterAllHttpMessage;
import com.baidu.tieba.manga.message.ResponseMangaChapterAllSocketMessage;
import com.baidu.tieba.manga.message.ResponseMangaChapterDetailHttpMessage;
import com.baidu.tieba.manga.message.ResponseMangaChapterDetailSocketMessage;
import com.baidu.tieba.manga.message.ResponseMangaReportTypeHttpMessage;
import com.baidu.tieba.manga.message.ResponseMangaReportTypeSocketMessage;
import com.baidu.tieba.manga.model.MangaDownloadManager;
import com.baidu.tieba.manga.model.MangaBrowserModel;
import com.baidu.tieba.manga.util.MangaSettingsCache;
import com.baidu.tieba.manga.view.BrowserListView;
import com.baidu.tieba.manga.view.ChapterBrowserView;
import com.baidu.tieba.manga.view.ChapterListPopup;
import com.baidu.tieba.manga.view.ReportTypeDialog;
import com.baidu.tieba.tbadkCore.LikeForumData;
import com.baidu.tieba.tbadkCore.ForumManager;
import com.baidu.tieba.tbadkCore.util.AntiHelper;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reader screen. The model holds the reading state and the view renders it, and the anonymous
 * listener fields below connect replies and user events to both.
 */
public class MangaBrowserActivity extends BaseActivity<MangaBrowserActivity> {
    /**
     * Created in initUI. onCreate calls initUI before it registers any listener that touches the
     * view.
     */
    private ChapterBrowserView browserView;
    /**
     * Replaced each time a report dialog is opened. The submit reply dismisses whichever dialog
     * this field holds at that moment.
     */
    private ReportTypeDialog reportDialog;
    /**
     * Created first in onCreate and holds the cartoon id, the current chapter, cached chapters,
     * the VIP flag, the report types and the menu visibility. All callbacks read their ids from
     * it.
     */
    private MangaBrowserModel browserModel;
    /**
     * Receives batches of download updates. Only the entry for the chapter now on screen matters,
     * so the loop scans the batch and stops at the first entry whose parsed id matches both the
     * cartoon id and the current chapter id.
     */
    private final CustomMessageListener downloadListener = new CustomMessageListener(2001118) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            if (customResponsedMessage instanceof DownloadMessage) {
                List<DownloadData> data = ((DownloadMessage) customResponsedMessage).getData();
                if (data != null) {
                    DownloadData downloadData = null;
                    Iterator<DownloadData> it = data.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        DownloadData next = it.next();
                        String id = next.getId();
                        // An id that cannot be parsed, or that does not yield exactly two parts
                        // (cartoon first, chapter second), is skipped rather than treated as a
                        // match.
                        long[] idParts = MangaDownloadManager.getInstance().parseDownloadId(id);
                        if (idParts != null && idParts.length == 2) {
                            long cartoonId = idParts[0];
                            // The chapter part is narrowed to int so it can be compared with the
                            // model's int chapter id.
                            int chapterId = (int) idParts[1];
                            if (cartoonId == MangaBrowserActivity.this.browserModel.getCartoonId() && chapterId == MangaBrowserActivity.this.browserModel.getCurrentChapterId()) {
                                downloadData = next;
                                break;
                            }
                        }
                    }
                    // If no entry in the batch belongs to the displayed chapter, the download
                    // button state is left as it was.
                    if (downloadData != null) {
                        // Only two groups of statuses change the view. Success sets the success
                        // state, and cancel or network error set the pause state. Every other
                        // status, including unknown ones through default, returns without changing
                        // anything. The start state is set separately by downloadProgressListener.
                        switch (downloadData.getStatus()) {
                            case DownloadData.STATUS_SUCCESS:
                                MangaBrowserActivity.this.browserView.setDownloadState(MangaChapterDetailData.DOWN_STATE_TYPE_SUCCESS);
                                return;
                            case DownloadData.STATUS_DOWNLOADING:
                            case DownloadData.STATUS_EXISTS:
                            case DownloadData.STATUS_FAIL:
                            case DownloadData.STATUS_START:
                            case DownloadData.STATUS_WAITING:
                            default:
                                return;
                            case DownloadData.STATUS_CANCEL:
                            case DownloadData.STATUS_NET_ERROR:
                                MangaBrowserActivity.this.browserView.setDownloadState(MangaChapterDetailData.DOWN_STATE_TYPE_PAUSE);
                                return;
                        }
                    }
                }
            }
        }
    };
    /**
     * Receives the result of toggling the collection mark, which the collect button starts through
     * the model.
     */
    private EditMarkListener collectionCallback = new EditMarkListener() {
        @Override
        public void onEditMarkResult(boolean success, boolean collected, String errorMessage) {
            // Model and view take the new collected state only on success.
            if (success) {
                MangaBrowserActivity.this.browserModel.updateFavorite(collected);
                MangaBrowserActivity.this.browserView.setCollected(collected);
                if (collected) {
                    new ToastView().showSuccessToast(MangaBrowserActivity.this.getResources().getString(R.string.collection_add_success));
                    return;
                } else {
                    new ToastView().showSuccessToast(MangaBrowserActivity.this.getResources().getString(R.string.collection_delete_success));
                    return;
                }
            }
            // On failure nothing in the model or view changes. An empty error message is replaced
            // with the generic network-error text so the toast always has content.
            if (StringUtils.isNull(errorMessage)) {
                errorMessage = MangaBrowserActivity.this.getResources().getString(R.string.neterror);
            }
            new ToastView().showFailToast(errorMessage);
        }
    };
    /**
     * Receives the result of the like request. That request is sent by likeBook after the user
     * accepts the like tip shown on back press.
     */
    private LoadDataCallBack attentionCallback = new LoadDataCallBack() {
        @Override
        public void callBack(Object result) {
            int liked = 0;
            // The loading dialog opened when the like tip was accepted is closed before any
            // branch, so it never stays on screen after a reply.
            MangaBrowserActivity.this.closeLoadingDialog();
            // An anti-abuse error wins over everything else. It shows its own dialog and skips the
            // success and toast handling.
            if (AntiHelper.isAntiError(MangaBrowserActivity.this.browserModel.getLikeModel().getErrorCode(), MangaBrowserActivity.this.browserModel.getLikeModel().getErrorString())) {
                AntiHelper.showAntiDialog(MangaBrowserActivity.this.getPageContext().getPageActivity(), MangaBrowserActivity.this.browserModel.getLikeModel().getErrorString());
                return;
            }
            // These lines read the current chapter without a null check, so they rely on a chapter
            // having been bound before the like tip could be shown. checkLikeTipOnBack only runs
            // when a current chapter exists.
            String forumName = MangaBrowserActivity.this.browserModel.getCurrentChapter().getForumName();
            long forumId = MangaBrowserActivity.this.browserModel.getCurrentChapter().getForumId();
            // Success is signalled only by a LikeForumData result. Any other object, or null,
            // falls through to the error branches.
            if (result != null && (result instanceof LikeForumData)) {
                ForumManager.getInstance().updateForum(forumName, false);
                ((LikeForumData) result).setLike(1);
                liked = 1;
            }
            // liked stays 0 unless the result was a LikeForumData. A null or other result
            // therefore falls to the error-code branches.
            if (liked == 1) {
                TbadkCoreApplication.getInst().addLikeForum(forumName);
                // Saves the like setting for the forum id in the background and notifies setting
                // listeners. The forum id is turned into a string, so a forum id of 0 becomes "0"
                // and still passes the emptiness check.
                MangaBrowserActivity.this.updateSettingCache(true, "" + forumId);
                LikeForumData forumLikeData = (LikeForumData) result;
                forumLikeData.setLike(1);
                // The updated forum data is broadcast so other screens listening for this message
                // id can refresh their like state.
                MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2001266, forumLikeData));
                new ToastView().showSuccessToast(MangaBrowserActivity.this.getPageContext().getString(R.string.attention_success));
            } else if (MangaBrowserActivity.this.browserModel.getLikeModel().getErrorCode() == 22) {
                new ToastView().showSuccessToast(MangaBrowserActivity.this.getPageContext().getString(R.string.had_liked_forum));
            } else if (AntiHelper.isAntiError(MangaBrowserActivity.this.browserModel.getLikeModel().getErrorCode(), MangaBrowserActivity.this.browserModel.getLikeModel().getErrorString())) {
                AntiHelper.showAntiDialog(MangaBrowserActivity.this.getPageContext().getPageActivity(), MangaBrowserActivity.this.browserModel.getLikeModel().getErrorString());
            } else {
                MangaBrowserActivity.this.showToast(MangaBrowserActivity.this.browserModel.getLikeModel().getErrorString());
            }
        }
    };
    /**
     * Handles chapter-detail replies, which arrive over either HTTP or the socket channel. The
     * original request in the reply's extra supplies the chapter id and the sendType: 0 for a
     * first load and 1 for a switch.
     */
    private final NetMessageListener detailMessageListener = new NetMessageListener(1003086, 309341) {
        @Override
        public void onMessage(ResponsedMessage<?> responsedMessage) {
            // Both loading indicators are cleared first: the full-page loading view used by the
            // initial load and the dialog used by chapter switches. This way neither is left
            // showing, whatever the outcome.
            MangaBrowserActivity.this.hideLoadingView(MangaBrowserActivity.this.browserView.getLoadingContainer());
            MangaBrowserActivity.this.closeLoadingDialog();
            if (responsedMessage == null) {
                MangaBrowserActivity.this.browserView.showNoDataView();
                return;
            }
            // Without the original request object there is no chapter id to bind, so the reply is
            // treated as no data.
            if (!(responsedMessage.getOrginalMessage().getExtra() instanceof RequestMangaChapterDetailMessage)) {
                MangaBrowserActivity.this.browserView.showNoDataView();
                return;
            }
            RequestMangaChapterDetailMessage requestMangaChapterDetailMessage = (RequestMangaChapterDetailMessage) responsedMessage.getOrginalMessage().getExtra();
            int sendType = requestMangaChapterDetailMessage.getSendType();
            // Only sendTypes 0 and 1 are acted on; any other value returns after the loaders are
            // hidden, with nothing shown.
            if (sendType != 0 && sendType != 1) {
                return;
            }
            // Errors are only shown for the initial load. A failed switch (sendType 1) returns
            // silently, so the previously bound chapter stays on screen.
            if (responsedMessage.getError() != 0) {
                if (sendType == 0) {
                    // For this error code the VIP dialog is shown and the reader closes instead of
                    // showing an empty page.
                    if (responsedMessage.getError() == 1990056) {
                        MangaSettingsCache.showVipDialog(MangaBrowserActivity.this.getPageContext());
                        MangaBrowserActivity.this.closeActivity();
                        return;
                    } else {
                        MangaBrowserActivity.this.showToast(responsedMessage.getErrorString());
                        MangaBrowserActivity.this.browserView.showNoDataView();
                        // The menus are shown briefly even on failure so the user can reach the
                        // back and other buttons above the no-data view.
                        MangaBrowserActivity.this.showTemporaryHighlight();
                        MangaBrowserActivity.this.browserView.setErrorState(true);
                        return;
                    }
                }
                return;
            }
            MangaChapterDetailData mangaChapterDetailData = null;
            if (responsedMessage instanceof ResponseMangaChapterDetailHttpMessage) {
                mangaChapterDetailData = ((ResponseMangaChapterDetailHttpMessage) responsedMessage).getChapterData();
            } else if (responsedMessage instanceof ResponseMangaChapterDetailSocketMessage) {
                mangaChapterDetailData = ((ResponseMangaChapterDetailSocketMessage) responsedMessage).getChapterData();
            }
            // A successful reply that carries no chapter data binds nothing, and the page stays as
            // it was after the loaders were hidden.
            if (mangaChapterDetailData != null) {
                // On a switch, the read time of the outgoing chapter is reported before
                // markStartTime restarts the timer. Reversing the two would report close to zero.
                if (sendType == 1) {
                    MangaBrowserActivity.this.browserModel.reportReadDuration();
                }
                MangaBrowserActivity.this.browserModel.markStartTime();
                // The request's chapter id is written into the data so the cache, the model and
                // the view all use the id that was asked for.
                mangaChapterDetailData.setChapterId(requestMangaChapterDetailMessage.getChapterId());
                MangaBrowserActivity.this.browserModel.cacheChapter(mangaChapterDetailData);
                MangaBrowserActivity.this.browserModel.setCurrentChapter(mangaChapterDetailData);
                MangaBrowserActivity.this.browserModel.updateFavorite(mangaChapterDetailData.isFavor());
                MangaBrowserActivity.this.browserView.bindChapter(mangaChapterDetailData, mangaChapterDetailData.getChapterId(), MangaBrowserActivity.this.browserModel.getCartoonId());
                MangaBrowserActivity.this.browserModel.addToHistory(MangaBrowserActivity.this);
                MangaBrowserActivity.this.showFirstUseGuide();
                MangaBrowserActivity.this.showTemporaryHighlight();
                // Runs after binding, so the chapter is cached both through cacheChapter and
                // through updateChapterCache under its id. The offline path in loadChapter only
                // does the former.
                MangaBrowserActivity.this.browserModel.updateChapterCache(mangaChapterDetailData.getChapterId(), mangaChapterDetailData);
            }
        }
    };
    /**
     * The download manager calls this when a chapter download starts. The button shows loading
     * only if that chapter is the one on screen; starts for other chapters are ignored.
     */
    private MangaDownloadManager.DownloadProgressListener downloadProgressListener = new MangaDownloadManager.DownloadProgressListener() {
        @Override
        public void onDownloadStart(long startedCartoonId, int startedChapterId) {
            long cartoonId = MangaBrowserActivity.this.browserModel.getCartoonId();
            int currentChapterId = MangaBrowserActivity.this.browserModel.getCurrentChapterId();
            if (cartoonId == startedCartoonId && currentChapterId == startedChapterId) {
                MangaBrowserActivity.this.browserView.setDownloadState(MangaChapterDetailData.DOWN_STATE_TYPE_LOADING);
            }
        }
    };
    /**
     * Picking a chapter in the list popup goes through switchChapter, which applies the
     * same-chapter, VIP and cache rules.
     */
    private ChapterListPopup.ChapterPageSelectListener chapterPageSelectListener = new ChapterListPopup.ChapterPageSelectListener() {
        @Override
        public void onChapterSelected(int i) {
            MangaBrowserActivity.this.switchChapter(i);
        }
    };
    /**
     * One listener instance is shared by every popup, so the checked flag outlives a single popup.
     * A popup opened later starts from the last toggled value. Each click flips the flag and
     * pushes it to the popup, the reader view and the adapter, then refreshes the list.
     */
    private ChapterListPopup.ChapterListItemListener editModeListener = new ChapterListPopup.ChapterListItemListener() {
        private boolean checked;

        @Override
        public void onEditClick(ChapterListPopup chapterListPopup, View view) {
            ChapterListAdapter adapter = chapterListPopup.getAdapter();
            this.checked = !this.checked;
            chapterListPopup.setEditMode(this.checked);
            MangaBrowserActivity.this.browserView.setEditMode(this.checked);
            adapter.setEditMode(this.checked);
            adapter.notifyDataSetChanged();
        }
    };
    /**
     * Kept as a field so onDestroy can remove it from the application handler if a VIP prompt is
     * still pending.
     */
    private Runnable pendingCheckRunnable = new Runnable() {
        @Override
        public void run() {
            MangaSettingsCache.showVipDialog(MangaBrowserActivity.this.getPageContext());
        }
    };
    /**
     * Handles replies with the full chapter list. The list is stored in the model for later popups
     * and VIP checks, and a popup opens only when the request asked for one.
     */
    private final NetMessageListener allChaptersMessageListener = new NetMessageListener(1003087, 309342) {
        @Override
        public void onMessage(ResponsedMessage<?> responsedMessage) {
            MangaBrowserActivity.this.closeLoadingDialog();
            // Null, error and foreign-request replies only produce a toast. The model keeps its
            // previous chapter list and VIP flag.
            if (responsedMessage == null) {
                MangaBrowserActivity.this.showToast(R.string.data_load_error);
            } else if (responsedMessage.getError() != 0) {
                MangaBrowserActivity.this.showToast(responsedMessage.getErrorString());
            } else if (!(responsedMessage.getOrginalMessage().getExtra() instanceof RequestMangaChapterAllMessage)) {
                MangaBrowserActivity.this.showToast(R.string.data_load_error);
            } else {
                RequestMangaChapterAllMessage requestMangaChapterAllMessage = (RequestMangaChapterAllMessage) responsedMessage.getOrginalMessage().getExtra();
                ChapterAllData chapterAllData = null;
                if (responsedMessage instanceof ResponseMangaChapterAllHttpMessage) {
                    chapterAllData = ((ResponseMangaChapterAllHttpMessage) responsedMessage).getChapterAllData();
                } else if (responsedMessage instanceof ResponseMangaChapterAllSocketMessage) {
                    chapterAllData = ((ResponseMangaChapterAllSocketMessage) responsedMessage).getChapterAllData();
                }
                if (chapterAllData != null) {
                    // The user counts as VIP only when user info exists and is_vip is exactly 1.
                    // Missing user info sets the flag to false, not unchanged.
                    MangaBrowserActivity.this.browserModel.setVip(chapterAllData.getUserInfo() != null && chapterAllData.getUserInfo().is_vip.intValue() == 1);
                    MangaBrowserActivity.this.browserModel.setChapterAllData(chapterAllData);
                    // The popup opens only for requests made from the chapter list button
                    // (showView true). The silent preload in onCreate just fills the model.
                    if (requestMangaChapterAllMessage.isShowView() && chapterAllData.getChapterList() != null) {
                        ChapterListPopup chapterListPopup = new ChapterListPopup(MangaBrowserActivity.this, MangaBrowserActivity.this.browserView.getAnchorView());
                        chapterListPopup.setData(chapterAllData.getChapterList(), MangaBrowserActivity.this.browserModel.getCurrentChapterId());
                        chapterListPopup.setOnChapterSelectListener(MangaBrowserActivity.this.chapterPageSelectListener);
                        chapterListPopup.setOnEditClickListener(MangaBrowserActivity.this.editModeListener);
                        ShowUtil.showPopup(chapterListPopup, MangaBrowserActivity.this.getPageContext());
                    }
                }
            }
        }
    };
    /**
     * Handles the result of submitting a report.
     */
    private final NetMessageListener reportSubmitMessageListener = new NetMessageListener(1003089, 309344) {
        @Override
        public void onMessage(ResponsedMessage<?> responsedMessage) {
            MangaBrowserActivity.this.closeLoadingDialog();
            if (responsedMessage == null) {
                MangaBrowserActivity.this.showToast(R.string.data_load_error);
            } else if (responsedMessage.getError() != 0) {
                new ToastView().showFailToast(responsedMessage.getErrorString());
            } else {
                // The dialog is dismissed only on success. After an error it stays open with the
                // chosen type, so the user can submit again.
                MangaBrowserActivity.this.reportDialog.dismiss();
                new ToastView().showSuccessToast(MangaBrowserActivity.this.getResources().getString(R.string.report_commond_success));
            }
        }
    };
    /**
     * Handles the list of report types. The list is saved in the model so later report clicks open
     * the dialog at once, without another request.
     */
    private final NetMessageListener reportTypesMessageListener = new NetMessageListener(1003088, 309343) {
        @Override
        public void onMessage(ResponsedMessage<?> responsedMessage) {
            MangaBrowserActivity.this.closeLoadingDialog();
            if (responsedMessage == null) {
                MangaBrowserActivity.this.showToast(R.string.data_load_error);
            } else if (responsedMessage.getError() != 0) {
                MangaBrowserActivity.this.showToast(responsedMessage.getErrorString());
            } else {
                // If the reply type matches neither channel, list stays null and no dialog opens,
                // although the loading dialog has already been closed.
                List<MangaReportType> list = null;
                if (responsedMessage instanceof ResponseMangaReportTypeHttpMessage) {
                    list = ((ResponseMangaReportTypeHttpMessage) responsedMessage).getReportTypes();
                } else if (responsedMessage instanceof ResponseMangaReportTypeSocketMessage) {
                    list = ((ResponseMangaReportTypeSocketMessage) responsedMessage).getReportTypes();
                }
                if (list != null) {
                    MangaBrowserActivity.this.browserModel.setReportTypes(list);
                    MangaBrowserActivity.this.reportDialog = new ReportTypeDialog(MangaBrowserActivity.this);
                    MangaBrowserActivity.this.reportDialog.setReportTypes(list);
                    MangaBrowserActivity.this.reportDialog.setOnSubmitClickListener(new ReportSubmitListener(MangaBrowserActivity.this.reportDialog));
                    ShowUtil.showDialog(MangaBrowserActivity.this.reportDialog, MangaBrowserActivity.this.getPageContext().getPageActivity());
                }
            }
        }
    };
    /**
     * Turns battery updates into a percentage using integer math. For example, level 45 on scale
     * 50 gives 45*100/50 = 90. When scale is missing it defaults to 100, so the level is used as
     * is.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
                MangaBrowserActivity.this.browserView.setBatteryLevel((intent.getIntExtra("level", 0) * 100) / intent.getIntExtra("scale", 100));
            }
        }
    };
    /**
     * The system sends this broadcast once a minute. Each tick refreshes the clock shown in the
     * reader.
     */
    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.TIME_TICK".equals(intent.getAction())) {
                MangaBrowserActivity.this.browserView.updateTime();
            }
        }
    };
    /**
     * Updates the model's VIP flag when this custom message carries an Integer. Null messages,
     * null data, or a model not yet created leave the flag unchanged.
     */
    private final CustomMessageListener mMemListener = new CustomMessageListener(2001194) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            Integer num;
            if (customResponsedMessage != null && (num = (Integer) customResponsedMessage.getData()) != null && MangaBrowserActivity.this.browserModel != null) {
                MangaBrowserActivity.this.browserModel.setVip(MangaSettingsCache.isVipMember(num));
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        // The immersive style flag is set before super.onCreate so the base activity sees it while
        // it sets up the window.
        setUseStyleImmersiveSticky(false);
        super.onCreate(bundle);
        // The model must exist before initUI attaches listeners that read it, and before the loads
        // below use its ids.
        initModel();
        initUI();
        this.detailMessageListener.getHttpMessageListener().setSelfListener(true);
        this.detailMessageListener.getSocketMessageListener().setSelfListener(true);
        registerListener(this.detailMessageListener);
        registerListener(this.allChaptersMessageListener);
        registerListener(this.reportTypesMessageListener);
        registerListener(this.reportSubmitMessageListener);
        registerListener(this.downloadListener);
        registerListener(this.mMemListener);
        // The battery-changed broadcast is sticky, so registering delivers the current level at
        // once rather than waiting for the next change.
        registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        registerReceiver(this.timeTickReceiver, new IntentFilter("android.intent.action.TIME_TICK"));
        showLoadingView(this.browserView.getLoadingContainer());
        // sendType 0 marks a first load. A failure here shows the error view, and no previous read
        // time is reported.
        loadChapter(this.browserModel.getCurrentChapterId(), 0);
        // Preloads the chapter list without a popup, so the VIP check in switchChapter and the
        // list button have data.
        loadChapterList(false);
        // The offline toast is skipped when the from extra equals 7. Even offline, both loads
        // above still run and fall back to local data.
        if (!NetworkUtils.isNetworkAvailable() && this.browserModel.getFrom() != 7) {
            showToast(R.string.neterror);
        }
    }

    /**
     * Reuses the running reader for a new target. It reloads the same way as onCreate, but the
     * listeners and receivers are already registered.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Missing extras default to 0, for both the cartoon id and the chapter id.
        this.browserModel.setCartoonId(intent.getLongExtra("cartoon_id", 0L));
        this.browserModel.setCurrentChapterId(intent.getIntExtra("chapter_id", 0));
        this.browserModel.setFrom(intent.getIntExtra("from", 0));
        showLoadingView(this.browserView.getLoadingContainer());
        loadChapter(this.browserModel.getCurrentChapterId(), 0);
        loadChapterList(false);
    }

    private void initUI() {
        this.browserView = new ChapterBrowserView(this);
        this.browserView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            // The last position sent to the view. It starts at 1, so the first scroll callback
            // with a different value refreshes the title and progress.
            private int lastReported = 1;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The page number shown is one past the last visible row. For example, first
                // visible 3 with 2 visible gives 5.
                updatePosition(firstVisibleItem + visibleItemCount);
            }

            private void updatePosition(int position) {
                // Scroll callbacks fire many times per gesture. The title and progress update only
                // when the computed position changes.
                if (this.lastReported != position) {
                    this.lastReported = position;
                    MangaChapterDetailData currentChapter = MangaBrowserActivity.this.browserModel.getCurrentChapter();
                    if (currentChapter != null) {
                        List<ChapterImage> images = currentChapter.getImages();
                        // The image count of the current chapter is the total, so the header reads
                        // like position out of images.size().
                        MangaBrowserActivity.this.browserView.updateChapterTitle(currentChapter.getChapterName(), currentChapter.getChapterId(), this.lastReported, images.size());
                        MangaBrowserActivity.this.browserView.updateProgress(currentChapter.getChapterId(), this.lastReported, images.size());
                    }
                }
            }
        });
        this.browserView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping any image toggles the menus. The model stores the flag and the view
                // follows it.
                MangaBrowserActivity.this.browserModel.setMenuVisible(!MangaBrowserActivity.this.browserModel.isMenuVisible());
                MangaBrowserActivity.this.browserView.setMenuVisible(MangaBrowserActivity.this.browserModel.isMenuVisible());
            }
        });
        this.browserView.getListView().setOnPullEventListener(new BrowserListView.OnPullEventListener() {
            @Override
            public void onPullDown() {
                // -1 means there is no previous chapter, and then pulling down does nothing.
                int prevChapterId = MangaBrowserActivity.this.browserModel.getPrevChapterId();
                if (prevChapterId != -1) {
                    MangaBrowserActivity.this.switchChapter(prevChapterId);
                }
            }

            @Override
            public void onPullUp() {
                // Pulling up past the last image opens the chapter's post page, just as the
                // comment button does.
                MangaBrowserActivity.this.jumpToPostActivity();
            }
        });
    }

    private void initModel() {
        this.browserModel = new MangaBrowserModel(this);
        // Called before the listeners are attached and before any request is sent through the
        // model.
        this.browserModel.registerTask();
        this.browserModel.setCartoonId(getIntent().getLongExtra("cartoon_id", 0L));
        this.browserModel.setCurrentChapterId(getIntent().getIntExtra("chapter_id", 0));
        this.browserModel.setFrom(getIntent().getIntExtra("from", 0));
        // These callbacks route the results of collecting and liking started through the model
        // back into this activity.
        this.browserModel.setEditMarkListener(this.collectionCallback);
        this.browserModel.setLikeCallback(this.attentionCallback);
    }

    /**
     * Dispatches by comparing the clicked view with each button the reader view exposes. A view
     * that matches none is ignored.
     */
    @Override
    public void onClick(View view) {
        boolean showMenu = true;
        if (view == this.browserView.getBackButton()) {
            closeActivity();
        } else if (view == this.browserView.getMoreButton()) {
            this.browserView.toggleMorePanel();
        } else if (view == this.browserView.getShareButton()) {
            TiebaStatic.log("c11125");
            this.browserView.hideMorePanel();
            shareChapter();
        } else if (view == this.browserView.getDownloadButton()) {
            TiebaStatic.log("c11114");
            this.browserView.hideMorePanel();
            confirmDownloadOnMobile();
        } else if (view == this.browserView.getReportButton()) {
            TiebaStatic.log("c11136");
            this.browserView.hideMorePanel();
            // Reporting requires a login. Cached report types open the dialog at once; otherwise a
            // loading dialog is shown, and reportTypesMessageListener opens the dialog when the
            // types arrive.
            if (LoginHelper.checkLogin(getPageContext().getPageActivity())) {
                List<MangaReportType> reportTypes = this.browserModel.getReportTypes();
                if (reportTypes != null) {
                    this.reportDialog = new ReportTypeDialog(this);
                    this.reportDialog.setReportTypes(reportTypes);
                    this.reportDialog.setOnSubmitClickListener(new ReportSubmitListener(this.reportDialog));
                    ShowUtil.showDialog(this.reportDialog, getPageContext().getPageActivity());
                    return;
                }
                showLoadingDialog(getResources().getString(R.string.loading));
                this.browserModel.requestReportTypes();
            }
        } else if (view == this.browserView.getChapterListButton()) {
            TiebaStatic.log("c11124");
            // When the list has not loaded yet, it is requested with showView true, so
            // allChaptersMessageListener opens the popup once the reply arrives.
            List<MangaChapterDetailData> chapterList = this.browserModel.getChapterList();
            if (chapterList == null) {
                showLoadingDialog(getResources().getString(R.string.loading));
                loadChapterList(true);
                return;
            }
            ChapterListPopup chapterListPopup = new ChapterListPopup(this, this.browserView.getAnchorView());
            chapterListPopup.setData(chapterList, this.browserModel.getCurrentChapterId());
            chapterListPopup.setOnChapterSelectListener(this.chapterPageSelectListener);
            chapterListPopup.setOnEditClickListener(this.editModeListener);
            ShowUtil.showPopup(chapterListPopup, getPageContext());
        } else if (view == this.browserView.getCollectButton()) {
            // Collecting requires a login. The result comes back through collectionCallback.
            if (LoginHelper.checkLogin(getPageContext().getPageActivity())) {
                this.browserModel.toggleEditMark();
            }
        } else if (view == this.browserView.getCommentButton()) {
            TiebaStatic.log("c11132");
            jumpToPostActivity();
        } else if (view == this.browserView.getMenuToggleButton()) {
            // Flips the menu visibility: visible becomes hidden, and hidden becomes visible.
            if (this.browserModel.isMenuVisible()) {
                showMenu = false;
            }
            this.browserModel.setMenuVisible(showMenu);
            this.browserView.setMenuVisible(this.browserModel.isMenuVisible());
        }
    }

    /**
     * Opens the post page for the current chapter, passing both neighbouring chapter ids (-1 when
     * there is none) and their VIP flags so that page can navigate on. Nothing happens before a
     * chapter is bound.
     */
    private void jumpToPostActivity() {
        int nextChapterId;
        MangaChapterDetailData currentChapter = this.browserModel.getCurrentChapter();
        if (currentChapter != null) {
            String threadId = String.valueOf(currentChapter.getThreadId());
            String postId = String.valueOf(currentChapter.getPostId());
            // The title is formatted from the chapter name and chapter number.
            String title = getResources().getString(R.string.browser_title, currentChapter.getChapterName(), Integer.valueOf(currentChapter.getChapterId()));
            MangaChapterDetailData prevChapter = this.browserModel.getPrevChapter();
            int prevChapterId = prevChapter != null ? prevChapter.getChapterId() : -1;
            // This flag belongs to the previous chapter and false is used when there is none; the
            // next chapter's flag follows the same rule.
            boolean isChapterVip = prevChapter != null ? prevChapter.isChapterVip() : false;
            MangaChapterDetailData nextChapter = this.browserModel.getNextChapter();
            if (nextChapter != null) {
                nextChapterId = nextChapter.getChapterId();
            } else {
                nextChapterId = -1;
            }
            boolean isNextChapterVip = nextChapter != null ? nextChapter.isChapterVip() : false;
            boolean isVip = this.browserModel.isVip();
            // The navigation request is sent as a custom message holding the manga post-page
            // config, and the registered handler for that id opens the page.
            sendMessage(new CustomMessage(2004001, new PbActivityConfig(getPageContext().getPageActivity()).createMangaCfg(threadId, postId, "", title, prevChapterId, nextChapterId, isChapterVip, isNextChapterVip, isVip)));
        }
    }

    /**
     * The like setting is saved on a background task, and the setting-change message is dispatched
     * at once without waiting for the save. An empty forum id skips the save but still sends the
     * message.
     */
    private void updateSettingCache(final boolean isLike, final String forumId) {
        new BdAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voidArr) {
                if (!TextUtils.isEmpty(forumId)) {
                    SettingCacheManager.getInstance().saveLikeSetting(TbadkCoreApplication.getCurrentAccount(), forumId, isLike);
                    return null;
                }
                return null;
            }
        }.execute(new Void[0]);
        MessageManager.getInstance().dispatchResponsedMessage(new SettingChangeMessage(2));
    }

    /**
     * Requires a login. On mobile data, the download starts only after the user confirms; cancel
     * just closes the dialog. On any other network it starts right away.
     */
    private void confirmDownloadOnMobile() {
        if (LoginHelper.checkLogin(getPageContext().getPageActivity())) {
            if (NetworkUtils.isMobileNet()) {
                DialogHelper.createConfirmDialog(getPageContext(), null, getResources().getString(R.string.download_net_mobile_tip), new TbDialog.DialogClickListener() {
                    @Override
                    public void onClick(TbDialog tbDialog) {
                        MangaBrowserActivity.this.startDownload();
                        tbDialog.dismiss();
                    }
                }, new TbDialog.DialogClickListener() {
                    @Override
                    public void onClick(TbDialog tbDialog) {
                        tbDialog.dismiss();
                    }
                }).show();
            } else {
                startDownload();
            }
        }
    }

    /**
     * Nothing happens unless both a bound chapter and the book info are available; no message is
     * shown in that case.
     */
    private void startDownload() {
        long cartoonId = this.browserModel.getCartoonId();
        MangaChapterDetailData currentChapter = this.browserModel.getCurrentChapter();
        DownloadOptions bookInfo = this.browserModel.getBookInfo();
        if (currentChapter != null && bookInfo != null) {
            // downloadProgressListener is passed so the button switches to loading when this
            // chapter's download actually starts.
            MangaDownloadManager.getInstance().download(cartoonId, currentChapter, true, bookInfo, this.downloadProgressListener);
            showToast(R.string.browser_down_start);
        }
    }

    /**
     * The flag defaults to true and is cleared before the toast is shown, so the guide appears at
     * most once per stored preference.
     */
    private void showFirstUseGuide() {
        if (SharedPrefHelper.getInstance().getBoolean("manga_browser_first", true)) {
            SharedPrefHelper.getInstance().putBoolean("manga_browser_first", false);
            new ToastView().showToast(R.drawable.guide, R.string.browser_first_use);
        }
    }

    // Shows the menus and hides them again after three seconds.
    private void showTemporaryHighlight() {
        this.browserModel.setMenuVisible(true);
        this.browserView.setMenuVisible(this.browserModel.isMenuVisible());
        // Each call posts its own runnable. If this is called again within three seconds, the
        // earlier runnable still hides the menus at its own deadline.
        TbadkCoreApplication.getInst().handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MangaBrowserActivity.this.browserModel.setMenuVisible(false);
                MangaBrowserActivity.this.browserView.setMenuVisible(MangaBrowserActivity.this.browserModel.isMenuVisible());
                MangaBrowserActivity.this.browserView.hideMorePanel();
            }
        }, 3000L);
    }

    /**
     * On back press, offers to like the cartoon's forum once per cartoon. This happens only when
     * the chapter is not liked and the cartoon is not collected. Whether the tip was shown is
     * stored as JSON in a per-account cache keyed by cartoon id.
     */
    private void checkLikeTipOnBack() {
        MangaChapterDetailData currentChapter = this.browserModel.getCurrentChapter();
        if (currentChapter != null && !currentChapter.isLike() && !this.browserModel.isFavorite()) {
            // The model is marked as checked before the async lookup. The tip itself depends on
            // the cached hasShowLikeTip value, not on this flag.
            this.browserModel.setLikeTipChecked(true);
            final KeyValueCache settingsCache = CacheFactory.getInstance().getStringCache("tb.manga.settings", TbadkCoreApplication.getCurrentAccount());
            if (settingsCache != null) {
                settingsCache.asyncGet("" + this.browserModel.getCartoonId(), new KeyValueCache.Callback<String>() {
                    @Override
                    public void onItemReturned(String key, String value) {
                        applySettings(key, value);
                    }

                    public void applySettings(String key, String json) {
                        MangaSettings mangaSettings;
                        // A missing entry means the tip has never been shown for this cartoon.
                        if (StringUtils.isNull(json)) {
                            mangaSettings = new MangaSettings();
                            mangaSettings.hasShowLikeTip = false;
                        } else {
                            try {
                                mangaSettings = OrmObject.objectWithJson(new JSONObject(json), MangaSettings.class);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                settingsCache.remove("" + MangaBrowserActivity.this.browserModel.getCartoonId());
                                mangaSettings = new MangaSettings();
                                mangaSettings.hasShowLikeTip = false;
                            }
                        }
                        // The flag is saved as true before the dialog appears, so the tip is not
                        // offered again even if the user dismisses it.
                        if (!mangaSettings.hasShowLikeTip) {
                            mangaSettings.hasShowLikeTip = true;
                            settingsCache.asyncSet("" + MangaBrowserActivity.this.browserModel.getCartoonId(), OrmObject.jsonWithObject(mangaSettings).toString());
                            // The dialog is built in a runnable posted to the application handler
                            // rather than directly inside the cache callback.
                            TbadkCoreApplication.getInst().handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    MangaBrowserActivity.this.browserView.createConfirmDialog(MangaBrowserActivity.this.getPageContext(), null, MangaBrowserActivity.this.getResources().getString(R.string.like_tip), new TbDialog.DialogClickListener() {
                                        @Override
                                        public void onClick(TbDialog tbDialog) {
                                            tbDialog.dismiss();
                                            MangaBrowserActivity.this.showLoadingDialog(MangaBrowserActivity.this.getResources().getString(R.string.loading));
                                            // The like result returns through attentionCallback,
                                            // which closes this loading dialog.
                                            MangaBrowserActivity.this.browserModel.likeBook();
                                        }
                                    }, new TbDialog.DialogClickListener() {
                                        @Override
                                        public void onClick(TbDialog tbDialog) {
                                            tbDialog.dismiss();
                                        }
                                    }).show();
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Switches to a chapter id. Requests for the current chapter are ignored. A chapter that needs
     * VIP shows the VIP prompt instead, a cached chapter is bound at once, and any other chapter
     * is loaded with sendType 1.
     */
    private void switchChapter(int i) {
        if (this.browserModel != null && i != this.browserModel.getCurrentChapterId()) {
            MangaChapterDetailData chapterById = this.browserModel.getChapterById(i);
            ChapterAllData chapterAllData = this.browserModel.getChapterAllData();
            boolean isVip = this.browserModel.isVip();
            // The VIP check runs only when both the chapter list and this chapter's entry are
            // known. Without them the switch continues, and the server reply decides.
            if (chapterAllData != null && chapterById != null && MangaSettingsCache.needVip(chapterAllData.getCartoonInfo(), chapterById.isChapterVip(), isVip)) {
                postDeferredAction();
                return;
            }
            MangaChapterDetailData cachedChapter = this.browserModel.getCachedChapter(i);
            // On a cache hit the read time is reported and restarted as on the network path. The
            // first-use guide and the menu flash are not repeated.
            if (cachedChapter != null) {
                this.browserModel.reportReadDuration();
                this.browserModel.markStartTime();
                this.browserModel.setCurrentChapter(cachedChapter);
                this.browserModel.updateFavorite(cachedChapter.isFavor());
                this.browserView.bindChapter(cachedChapter, cachedChapter.getChapterId(), this.browserModel.getCartoonId());
                this.browserModel.addToHistory(this);
            } else {
                showLoadingDialog(getResources().getString(R.string.loading));
                // sendType 1 tells the detail handler to report the outgoing chapter's read time
                // and to stay silent on error.
                loadChapter(i, 1);
            }
        }
    }

    private void postDeferredAction() {
        // The VIP dialog appears 200 ms later via the shared runnable, which onDestroy can cancel.
        TbadkCoreApplication.getInst().handler.postDelayed(this.pendingCheckRunnable, 200L);
    }

    /**
     * Shares the current chapter after a login check. The link is built from the server address
     * and the chapter's thread id, and the first image with a non-empty URL becomes the preview
     * image.
     */
    private void shareChapter() {
        if (LoginHelper.checkLogin(getPageContext().getPageActivity())) {
            MangaChapterDetailData currentChapter = this.browserModel.getCurrentChapter();
            if (currentChapter != null) {
                String shareTitle = currentChapter.getShareTitle();
                String shareUrl = TbConfig.SERVER_ADDRESS + "p/" + currentChapter.getThreadId() + "?share=9105&fr=share";
                final ShareItem shareItem = new ShareItem();
                shareItem.title = shareTitle;
                shareItem.linkUrl = shareUrl;
                List<ChapterImage> images = currentChapter.getImages();
                if (images != null && images.size() > 0) {
                    ChapterImage chapterImage = images.get(0);
                    if (chapterImage != null && !StringUtils.isNull(chapterImage.getImageUrl())) {
                        shareItem.imageUri = Uri.parse(chapterImage.getImageUrl());
                    }
                }
                ShareDialogConfig shareDialogConfig = new ShareDialogConfig(getPageContext().getPageActivity(), shareItem, true);
                // Enables the copy-link entry. Its listener copies the same link URL and confirms
                // with a toast.
                shareDialogConfig.setIsCopyLink(true);
                shareDialogConfig.setCopyLinkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClipboardUtils.copyText(shareItem.linkUrl);
                        UtilHelper.showToast(MangaBrowserActivity.this.getPageContext().getPageActivity(), view.getResources().getString(R.string.copy_pb_url_success));
                    }
                });
                // The share dialog is opened by sending its config as a custom message.
                sendMessage(new CustomMessage(2001276, shareDialogConfig));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TiebaStatic.log("c11113");
        // Reports how long the last chapter was read, matching the reports made before each
        // chapter switch.
        this.browserModel.reportReadDuration();
        MessageManager.getInstance().unRegisterListener(this.detailMessageListener);
        MessageManager.getInstance().unRegisterListener(this.allChaptersMessageListener);
        MessageManager.getInstance().unRegisterListener(this.reportTypesMessageListener);
        MessageManager.getInstance().unRegisterListener(this.reportSubmitMessageListener);
        MessageManager.getInstance().unRegisterListener(this.downloadListener);
        unregisterReceiver(this.batteryReceiver);
        unregisterReceiver(this.timeTickReceiver);
        // Saves the cartoon and current chapter as the read record. With the default extras these
        // ids are 0.
        MangaSettingsCache.saveReadRecord(this.browserModel.getCartoonId(), this.browserModel.getCurrentChapterId());
        // Removes a VIP prompt that is still pending, so it cannot open after the reader is gone.
        TbadkCoreApplication.getInst().handler.removeCallbacks(this.pendingCheckRunnable);
        this.browserModel.onDestroy();
        this.browserView.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The like tip check runs on back, and the key is still passed to the base class
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkLikeTipOnBack();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    // sendType 1 marks a switch from another chapter, whose read time is reported first.
    private void loadChapter(final int chapterId, final int sendType) {
        // Online, the request goes through the model and the reply lands in detailMessageListener.
        // Offline, the chapter is read from local data on a background task and handled on the UI
        // thread.
        if (NetworkUtils.isNetworkAvailable()) {
            this.browserModel.requestChapterDetail(this.browserModel.getCartoonId(), chapterId, sendType);
        } else {
            TaskExecutor.execute(new BackgroundTask<MangaChapterDetailData>() {
                @Override
                public MangaChapterDetailData doInBackground() {
                    return loadImages();
                }

                public MangaChapterDetailData loadImages() {
                    return MangaBrowserActivity.this.browserModel.loadChapterImages(MangaBrowserActivity.this.browserModel.getCartoonId(), chapterId);
                }
            }, new UiCallback<MangaChapterDetailData>() {
                @Override
                public void onReturnDataInUI(MangaChapterDetailData chapter) {
                    onChapterLoaded(chapter);
                }

                public void onChapterLoaded(MangaChapterDetailData mangaChapterDetailData) {
                    MangaBrowserActivity.this.hideLoadingView(MangaBrowserActivity.this.browserView.getLoadingContainer());
                    MangaBrowserActivity.this.closeLoadingDialog();
                    // This mirrors the network success path, using the requested chapterId, but does
                    // not call updateChapterCache.
                    if (mangaChapterDetailData != null) {
                        if (sendType == 1) {
                            MangaBrowserActivity.this.browserModel.reportReadDuration();
                        }
                        MangaBrowserActivity.this.browserModel.markStartTime();
                        mangaChapterDetailData.setChapterId(chapterId);
                        MangaBrowserActivity.this.browserModel.cacheChapter(mangaChapterDetailData);
                        MangaBrowserActivity.this.browserModel.setCurrentChapter(mangaChapterDetailData);
                        MangaBrowserActivity.this.browserModel.updateFavorite(mangaChapterDetailData.isFavor());
                        MangaBrowserActivity.this.browserView.bindChapter(mangaChapterDetailData, chapterId, MangaBrowserActivity.this.browserModel.getCartoonId());
                        MangaBrowserActivity.this.browserModel.addToHistory(MangaBrowserActivity.this);
                        MangaBrowserActivity.this.showFirstUseGuide();
                        MangaBrowserActivity.this.showTemporaryHighlight();
                    }
                }
            });
        }
    }

    private void loadChapterList(final boolean showView) {
        // showView asks for the chapter popup once data arrives. Offline, the list is built from local
        // data and the same VIP and popup rules apply.
        if (NetworkUtils.isNetworkAvailable()) {
            // Online, the reply is handled by allChaptersMessageListener. Offline, the list is
            // built from local data on a background task.
            this.browserModel.requestChapterAll(this.browserModel.getCartoonId(), showView);
        } else {
            TaskExecutor.execute(new BackgroundTask<ChapterAllData>() {
                @Override
                public ChapterAllData doInBackground() {
                    return loadAll();
                }

                public ChapterAllData loadAll() {
                    return MangaBrowserActivity.this.browserModel.buildChapterAllData(MangaBrowserActivity.this.browserModel.getCartoonId());
                }
            }, new UiCallback<ChapterAllData>() {
                @Override
                public void onReturnDataInUI(ChapterAllData data) {
                    onChapterListLoaded(data);
                }

                public void onChapterListLoaded(ChapterAllData chapterAllData) {
                    MangaBrowserActivity.this.closeLoadingDialog();
                    if (chapterAllData != null) {
                        MangaBrowserActivity.this.browserModel.setVip(chapterAllData.getUserInfo() != null && chapterAllData.getUserInfo().is_vip.intValue() == 1);
                        MangaBrowserActivity.this.browserModel.setChapterAllData(chapterAllData);
                        if (showView && chapterAllData.getChapterList() != null) {
                            ChapterListPopup chapterListPopup = new ChapterListPopup(MangaBrowserActivity.this, MangaBrowserActivity.this.browserView.getAnchorView());
                            chapterListPopup.setData(chapterAllData.getChapterList(), MangaBrowserActivity.this.browserModel.getCurrentChapterId());
                            chapterListPopup.setOnChapterSelectListener(MangaBrowserActivity.this.chapterPageSelectListener);
                            chapterListPopup.setOnEditClickListener(MangaBrowserActivity.this.editModeListener);
                            ShowUtil.showPopup(chapterListPopup, MangaBrowserActivity.this.getPageContext());
                        }
                    }
                }
            });
        }
    }

    /**
     * Submit handler tied to one report dialog. It reads that dialog's selected type at click time
     * and sends the report for the current cartoon and chapter. The result goes to
     * reportSubmitMessageListener.
     */
    private class ReportSubmitListener implements View.OnClickListener {
        private ReportTypeDialog reportDialog;

        public ReportSubmitListener(ReportTypeDialog reportTypeDialog) {
            this.reportDialog = reportTypeDialog;
        }

        @Override
        public void onClick(View view) {
            TiebaStatic.log("c11130");
            // The loading dialog stays open until reportSubmitMessageListener receives the reply
            // and closes it.
            MangaBrowserActivity.this.showLoadingDialog(MangaBrowserActivity.this.getResources().getString(R.string.loading));
            MangaBrowserActivity.this.browserModel.requestReport(MangaBrowserActivity.this.browserModel.getCartoonId(), MangaBrowserActivity.this.browserModel.getCurrentChapterId(), this.reportDialog.getSelectedReportType());
        }
    }
}
