/*
 * Shows the chapters of one cartoon, chosen by the "cartoon_id" and "cartoon_name" intent extras,
 * and lets the user start, pause, select, delete and open downloaded chapters. The model holds the
 * cartoon id and name. The view owns an adapter whose chapter objects carry each chapter's
 * download state and selection flag. Two sources change that state: download broadcasts (2001118)
 * handled by downloadListener, and user actions that call MangaDownloadManager. Each change ends
 * with notifyDataSetChanged and, where needed, a refresh of the bottom buttons or the empty view.
 * Chapters load off the UI thread in onCreate and again in onNewIntent, which switches the
 * activity to another cartoon.
 */
package com.baidu.tieba.manga;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.lib.util.NetworkUtils;
import com.baidu.adp.lib.util.StringUtils;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.MangaBrowserActivityConfig;
import com.baidu.tbadk.core.atomData.MangaDownloadListActivityConfig;
import com.baidu.tbadk.core.dialog.TbDialog;
import com.baidu.tbadk.core.util.LoginHelper;
import com.baidu.tbadk.download.DownloadData;
import com.baidu.tbadk.download.DownloadMessage;
import com.baidu.tbadk.util.BackgroundTask;
import com.baidu.tbadk.util.TaskExecutor;
import com.baidu.tbadk.util.UiCallback;
import com.baidu.tbadk.coreExtra.dialog.DialogHelper;
import com.baidu.tieba.R;
import com.baidu.tieba.manga.data.MangaChapterDetailData;
import com.baidu.tieba.manga.model.MangaDownloadManager;
import com.baidu.tieba.manga.model.MangaDownloadControlModel;
import com.baidu.tieba.manga.view.MangaDownloadView;

import java.util.Iterator;
import java.util.List;

public class MangaDownloadControlActivity extends BaseActivity<MangaDownloadControlActivity> {

    /**
     * Holds the current cartoon id and name; the id filters download broadcasts and keys every
     * add, pause and open call.
     */
    private MangaDownloadControlModel model;
    private MangaDownloadView controlView;
    /**
     * Turns download progress broadcasts into chapter states. The flags record which parts of the
     * view need a refresh, so the adapter is notified at most once per message, however many
     * entries the message carries.
     */
    private final CustomMessageListener downloadListener = new CustomMessageListener(2001118) {

        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            DownloadMessage downloadMessage;
            // Messages of any other type are ignored.
            if ((customResponsedMessage instanceof DownloadMessage)
                    && (downloadMessage = (DownloadMessage) customResponsedMessage) != null) {
                boolean statusChanged = false;
                boolean needBottomUpdate = false;
                boolean needEmptyUpdate = false;
                List<DownloadData> downloadList = downloadMessage.getData();
                if (downloadList != null) {
                    Iterator<DownloadData> it = downloadList.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        DownloadData data = it.next();
                        // info holds [cartoonId, chapterId]
                        long[] info = MangaDownloadManager.getInstance().parseDownloadId(data.getId());
                        // Ids that do not parse to exactly two parts are skipped, as are entries
                        // for another cartoon and chapters not in the adapter.
                        if (info != null && info.length == 2) {
                            long cartoonId = info[0];
                            // The chapter part is cast to int, so the adapter lookup uses a
                            // narrowed id.
                            int chapterId = (int) info[1];
                            if (cartoonId == MangaDownloadControlActivity.this.model.getCartoonId()) {
                                MangaChapterDetailData chapter = MangaDownloadControlActivity.this.controlView
                                        .getAdapter().getChapterById(chapterId);
                                int downLoadStatus = data.getStatus();
                                if (chapter != null) {
                                    switch (downLoadStatus) {
                                        // A finished or already existing file counts as complete.
                                        // The downloaded size is set to the full zip size, so
                                        // progress shows 100%, and both the buttons and the empty
                                        // view are refreshed.
                                        case DownloadData.STATUS_SUCCESS:
                                        case DownloadData.STATUS_EXISTS:
                                            chapter.setDownStateType(MangaChapterDetailData.DOWN_STATE_TYPE_SUCCESS);
                                            chapter.setHasDownSize(chapter.getZipSize());
                                            needEmptyUpdate = true;
                                            needBottomUpdate = true;
                                            break;
                                        // While running, the downloaded size follows
                                        // data.getLength(), and no button refresh is requested.
                                        case DownloadData.STATUS_DOWNLOADING:
                                        case DownloadData.STATUS_START:
                                            chapter.setDownStateType(MangaChapterDetailData.DOWN_STATE_TYPE_LOADING);
                                            chapter.setHasDownSize(data.getLength());
                                            break;
                                        // Cancel, failure and network error all map to the pause
                                        // state, so the action button offers to resume them.
                                        case DownloadData.STATUS_CANCEL:
                                        case DownloadData.STATUS_FAIL:
                                        case DownloadData.STATUS_NET_ERROR:
                                            chapter.setDownStateType(MangaChapterDetailData.DOWN_STATE_TYPE_PAUSE);
                                            needBottomUpdate = true;
                                            break;
                                        case DownloadData.STATUS_WAITING:
                                            chapter.setDownStateType(MangaChapterDetailData.DOWN_STATE_TYPE_WAITTING);
                                            break;
                                    }
                                    // Set for every matched chapter. A status not listed in the
                                    // switch leaves the state unchanged but still triggers a list
                                    // refresh.
                                    statusChanged = true;
                                }
                            }
                        }
                    }
                }
                if (statusChanged) {
                    MangaDownloadControlActivity.this.controlView.getAdapter()
                            .notifyDataSetChanged();
                    if (needBottomUpdate) {
                        MangaDownloadControlActivity.this.controlView.updateDownloadButtons();
                    }
                    if (needEmptyUpdate) {
                        MangaDownloadControlActivity.this.controlView.updateEmptyView();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model must exist before initUI and loadChapters, which read the cartoon id from it.
        initModel();
        initUI();
        registerListener(this.downloadListener);
        showLoadingView(this.controlView.getLoadingView());
        loadChapters();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity is reused for another cartoon: the id and name are replaced and the list is
        // reloaded. A missing id extra gives 0.
        model.setCartoonId(intent.getLongExtra("cartoon_id", 0));
        model.setBookName(intent.getStringExtra("cartoon_name"));
        showLoadingView(controlView.getLoadingView());
        loadChapters();
    }

    private void initUI() {
        controlView = new MangaDownloadView(this);
        // Rows tag their check view with their position as an Integer. Toggling a chapter's
        // selection recomputes the selected count for the header.
        controlView.getAdapter().setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof Integer) {
                    int position = (Integer) v.getTag();
                    MangaChapterDetailData chapter = controlView.getAdapter()
                            .getChapterAt(position);
                    if (chapter != null) {
                        chapter.setControlSelect(!chapter.isControlSelect());
                        int selectedCount = controlView.getAdapter().getSelectedCount();
                        controlView.updateSelectedCount(selectedCount);
                        controlView.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        });
        // For a paused chapter, asks for confirmation if needed and downloads it. For a waiting or
        // loading chapter, marks it paused locally and tells the manager to pause it. Any other
        // state, such as success, only refreshes the list and buttons.
        controlView.getAdapter().setOnActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof Integer) {
                    int position = (Integer) v.getTag();
                    MangaChapterDetailData chapter = controlView.getAdapter()
                            .getChapterAt(position);
                    if (chapter != null) {
                        switch (chapter.getDownStateType()) {
                            case MangaChapterDetailData.DOWN_STATE_TYPE_PAUSE:
                                confirmAndDownload(chapter);
                                break;
                            case MangaChapterDetailData.DOWN_STATE_TYPE_WAITTING:
                            case MangaChapterDetailData.DOWN_STATE_TYPE_LOADING:
                                int chapterId = chapter.getChapterId();
                                chapter.setDownStateType(MangaChapterDetailData.DOWN_STATE_TYPE_PAUSE);
                                MangaDownloadManager.getInstance().pauseDownload(model.getCartoonId(), chapterId);
                                break;
                        }
                        controlView.getAdapter().notifyDataSetChanged();
                        controlView.updateDownloadButtons();
                    }
                }
            }
        });
        // In select mode, a tap toggles the row's selection. Otherwise only a fully downloaded
        // chapter opens in the reader, and that requires a logged-in account.
        controlView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (controlView.getAdapter().isSelectMode()) {
                    MangaChapterDetailData chapter = controlView.getAdapter()
                            .getChapterAt(position);
                    if (chapter != null) {
                        chapter.setControlSelect(!chapter.isControlSelect());
                        int selectedCount = controlView.getAdapter().getSelectedCount();
                        controlView.updateSelectedCount(selectedCount);
                        controlView.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    MangaChapterDetailData chapter = controlView.getAdapter()
                            .getChapterAt(position);
                    if (chapter != null && chapter.getDownStateType() == MangaChapterDetailData.DOWN_STATE_TYPE_SUCCESS) {
                        if (StringUtils.isNull(TbadkCoreApplication.getCurrentAccount())) {
                            // Without an account the login screen starts; this code does not open
                            // the reader after login.
                            LoginHelper.startLogin(getActivity());
                        } else {
                            MessageManager.getInstance().sendMessage(new CustomMessage<>(2002001,
                                    new MangaBrowserActivityConfig(getPageContext().getPageActivity(),
                                            model.getCartoonId(), chapter.getChapterId(), 7)));
                        }
                    }
                }
            }
        });
    }

    private void initModel() {
        model = new MangaDownloadControlModel(this);
        model.setCartoonId(getIntent().getLongExtra("cartoon_id", 0));
        model.setBookName(getIntent().getStringExtra("cartoon_name"));
    }

    /**
     * The loading view is hidden whether or not the result is null. A null result leaves the
     * previously shown list in place.
     */
    private void loadChapters() {
        TaskExecutor.execute(new BackgroundTask<List<MangaChapterDetailData>>() {
            @Override
            public List<MangaChapterDetailData> doInBackground() {
                // The cartoon id is read on the background thread, at the moment the task runs.
                return MangaDownloadControlActivity.this.model.getDownloadedChapters(model.getCartoonId());
            }
        }, new UiCallback<List<MangaChapterDetailData>>() {
            @Override
            public void onReturnDataInUI(List<MangaChapterDetailData> result) {
                hideLoadingView(controlView.getLoadingView());
                if (result != null) {
                    controlView.setData(model.getBookName(), result);
                }
            }
        });
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        controlView.onChangeSkinType(skinType);
    }

    @Override
    public void onClick(View v) {
        // Each button is matched by identity against the views the download view exposes.
        if (v == controlView.getDownloadListButton()) {
            controlView.setSelectMode(false);
            MessageManager.getInstance().sendMessage(new CustomMessage<>(2002001,
                    new MangaDownloadListActivityConfig(getPageContext().getPageActivity(), model.getCartoonId())));
        } else if (v == controlView.getStartOrPauseButton()) {
            // The view decides whether the shared button starts or pauses. Pausing updates the
            // list right away; starting may first wait for the mobile-network dialog.
            if (controlView.shouldStartSelected()) {
                confirmAndStartSelected();
            } else {
                pauseSelectedDownloads();
                controlView.getAdapter().notifyDataSetChanged();
                controlView.updateDownloadButtons();
            }
        } else if (v == controlView.getSelectToggle()) {
            boolean entering = !controlView.getAdapter().isSelectMode();
            controlView.setSelectMode(entering);
        } else if (v == controlView.getSelectAllButton()) {
            // The selected count follows the checkbox. For example, with 12 chapters, checking
            // gives 12 and unchecking gives 0.
            boolean select = controlView.isSelectAllChecked();
            controlView.getAdapter().selectAll(select);
            int count = select ? controlView.getAdapter().getCount() : 0;
            controlView.updateSelectedCount(count);
            controlView.getAdapter().notifyDataSetChanged();
        } else if (v == controlView.getDeleteButton()) {
            confirmDeleteSelected();
        }
    }

    private void pauseSelectedDownloads() {
        // Each selected chapter is marked paused locally before the manager is told, so the
        // following refresh shows the new state.
        for (int chapterId : controlView.getAdapter().getSelectedIds()) {
            controlView.getAdapter().getChapterById(chapterId).setDownStateType(MangaChapterDetailData.DOWN_STATE_TYPE_PAUSE);
            MangaDownloadManager.getInstance().pauseDownload(model.getCartoonId(), chapterId);
        }
    }

    private void startSelectedDownloads() {
        // Iterates getPendingIds, not getSelectedIds. Each chapter is marked waiting and queued,
        // and the list and buttons refresh once after the loop.
        for (int chapterId : controlView.getAdapter().getPendingIds()) {
            MangaChapterDetailData chapter = controlView.getAdapter().getChapterById(chapterId);
            chapter.setDownStateType(MangaChapterDetailData.DOWN_STATE_TYPE_WAITTING);
            MangaDownloadManager.getInstance().addDownload(model.getCartoonId(), chapter);
        }
        controlView.getAdapter().notifyDataSetChanged();
        controlView.updateDownloadButtons();
    }

    private void confirmAndDownload(final MangaChapterDetailData chapter) {
        // On a mobile network, the download starts only if the user confirms the dialog; cancel
        // just dismisses it and leaves the state unchanged. On any other network the download
        // starts at once.
        if (NetworkUtils.isMobileNet()) {
            DialogHelper.createConfirmDialog(getPageContext(), null,
                    getResources().getString(R.string.download_net_mobile_tip), new TbDialog.DialogClickListener() {
                        @Override
                        public void onClick(TbDialog dialog) {
                            startDownload(chapter);
                            dialog.dismiss();
                        }
                    }, new TbDialog.DialogClickListener() {
                        @Override
                        public void onClick(TbDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            startDownload(chapter);
        }
    }

    /**
     * Does not refresh the adapter itself. The waiting state shows on the next notify, such as the
     * one from the action click or from downloadListener.
     */
    private void startDownload(MangaChapterDetailData chapter) {
        chapter.setDownStateType(MangaChapterDetailData.DOWN_STATE_TYPE_WAITTING);
        MangaDownloadManager.getInstance().addDownload(model.getCartoonId(), chapter);
    }

    private void confirmAndStartSelected() {
        // Same confirmation rule as confirmAndDownload, applied to the whole pending set.
        if (NetworkUtils.isMobileNet()) {
            DialogHelper.createConfirmDialog(getPageContext(), null,
                    getResources().getString(R.string.download_net_mobile_tip), new TbDialog.DialogClickListener() {
                        @Override
                        public void onClick(TbDialog dialog) {
                            startSelectedDownloads();
                            dialog.dismiss();
                        }
                    }, new TbDialog.DialogClickListener() {
                        @Override
                        public void onClick(TbDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            startSelectedDownloads();
        }
    }

    private void confirmDeleteSelected() {
        // On confirm, the dialog is dismissed before the deletion starts, so the loading dialog
        // shown by deleteSelected is not hidden behind it.
        controlView.showDeleteConfirm(new TbDialog.DialogClickListener() {
            @Override
            public void onClick(TbDialog dialog) {
                dialog.dismiss();
                deleteSelected();
            }
        }, new TbDialog.DialogClickListener() {
            @Override
            public void onClick(TbDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The model deletes the selected chapters on a background thread while the loading dialog
     * blocks the screen. Rows leave the adapter only in the UI callback, after the model has
     * finished. The callback then resets the count to 0, refreshes the empty view and leaves
     * select mode.
     */
    private void deleteSelected() {
        showLoadingDialog(getResources().getString(R.string.control_delete_loading));
        TaskExecutor.execute(new BackgroundTask<Void>() {
            @Override
            public Void doInBackground() {
                List<MangaChapterDetailData> data = controlView.getAdapter().getSelectedItems();
                model.deleteChapters(data);
                return null;
            }
        }, new UiCallback<Void>() {
            @Override
            public void onReturnDataInUI(Void result) {
                closeLoadingDialog();
                controlView.getAdapter().removeSelectedItems();
                controlView.updateSelectedCount(0);
                controlView.updateEmptyView();
                controlView.setSelectMode(false);
            }
        });
    }
}
