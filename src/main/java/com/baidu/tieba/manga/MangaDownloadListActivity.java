/*
 * Shows a comic's chapters as a selectable list and turns the selection into chapter downloads. On
 * create it fetches the comic's offline resource, which fills both the list and the model's book
 * and VIP state. Taps change each chapter's selection and refresh the summary of count and size. A
 * download sends one detail request per selected chapter, counting replies in the model's index.
 * Each reply with a zip URL is handed to MangaDownloadManager, and the last reply arms
 * closeOnComplete, so the next progress callback opens the download control page and closes this
 * one.
 */
package com.baidu.tieba.manga;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.listener.NetMessageListener;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.message.ResponsedMessage;
import com.baidu.adp.lib.util.NetworkUtils;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.core.atomData.MangaDownloadControlActivityConfig;
import com.baidu.tbadk.core.dialog.TbDialog;
import com.baidu.tbadk.core.util.ListUtils;
import com.baidu.tieba.R;
import com.baidu.tieba.manga.adapter.MangaDownloadListAdapter;
import com.baidu.tieba.manga.data.MangaChapterDetailData;
import com.baidu.tieba.manga.data.MangaOfflineResourceData;
import com.baidu.tieba.manga.message.RequestMangaChapterDetailMessage;
import com.baidu.tieba.manga.message.ResponseMangaChapterDetailHttpMessage;
import com.baidu.tieba.manga.message.ResponseMangaChapterDetailSocketMessage;
import com.baidu.tieba.manga.message.ResponseMangaOffLineResourceHttpMessage;
import com.baidu.tieba.manga.message.ResponseMangaOffLineResourceSocketMessage;
import com.baidu.tieba.manga.model.MangaDownloadManager;
import com.baidu.tieba.manga.model.MangaDownloadListModel;
import com.baidu.tieba.manga.util.MangaSettingsCache;
import com.baidu.tieba.manga.view.MangaDownloadListView;

import java.util.List;

public class MangaDownloadListActivity extends BaseActivity<MangaDownloadListActivity> {
    /**
     * Built in initUI; its adapter holds the chapters and their selection state, and every handler
     * below reads it.
     */
    private MangaDownloadListView listView;
    private MangaDownloadListModel downloadModel;
    /**
     * Set when the reply to the last chapter request arrives, and cleared once the download
     * listener has acted on it.
     */
    private boolean closeOnComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The model must exist before the request at the end of this method, and registerTask runs
        // inside initModel before any request is sent.
        initModel();
        initUI();

        detailMessageListener.getHttpMessageListener().setSelfListener(true);
        detailMessageListener.getSocketMessageListener().setSelfListener(true);
        registerListener(detailMessageListener);

        resourceMessageListener.getHttpMessageListener().setSelfListener(true);
        resourceMessageListener.getSocketMessageListener().setSelfListener(true);
        registerListener(resourceMessageListener);
        registerListener(mMemListener);

        // The loading view stays up until resourceMessageListener gets a reply, whether that reply
        // is an error or not.
        showLoadingView(listView.getRootLayout());
        downloadModel.requestOfflineResource(downloadModel.getCartoonId());
    }

    private void initUI() {
        listView = new MangaDownloadListView(this);
        // A tap is ignored when shouldBlock returns true for this chapter, given the comic's
        // completion and the chapter's and user's VIP flags.
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (downloadModel != null && listView != null) {
                    MangaDownloadListAdapter adapter = listView.getAdapter();
                    MangaChapterDetailData data = adapter.getChapter(i);
                    if (data != null && !MangaSettingsCache.shouldBlock(getPageContext(),
                            downloadModel.isCompleted(), data.isChapterVip(), downloadModel.isVip())) {
                        // Only NORMAL and SELECT swap with each other; a chapter in any other
                        // down-select type keeps it, though the summary is still recomputed.
                        int select = data.getDownSelectType();
                        if (select == MangaChapterDetailData.DOWN_SELECT_TYPE_NORMAL) {
                            data.setDownSelectType(MangaChapterDetailData.DOWN_SELECT_TYPE_SELECT);
                        } else if (select == MangaChapterDetailData.DOWN_SELECT_TYPE_SELECT) {
                            data.setDownSelectType(MangaChapterDetailData.DOWN_SELECT_TYPE_NORMAL);
                        }

                        // The summary is rebuilt from the adapter after the change, so the
                        // all-checked state, chapter count and byte size always match the list.
                        boolean allChecked = adapter.isAllChecked();
                        int chapterCount = listView.getAdapter().getSelectedCount();
                        long selectionSize = listView.getAdapter().getSelectedSize();
                        listView.updateSelection(allChecked, chapterCount, selectionSize);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initModel() {
        downloadModel = new MangaDownloadListModel(this);
        downloadModel.registerTask();
        // When the intent has no cartoon_id the id is 0, and the offline-resource request in
        // onCreate goes out with that 0.
        downloadModel.setCartoonId(getIntent().getLongExtra("cartoon_id", 0L));
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        listView.onChangeSkinType(skinType);
    }

    @Override
    public void onClick(View v) {
        if (v == listView.getDownloadButton()) {
            // Each button on the list view runs its own action; any other view is ignored.
            onDownloadClick();
        } else if (v == listView.getToggleAllButton()) {
            toggleAllChapters();
        } else if (v == listView.getSelectButton()) {
            refreshSelectionState();
        }
    }

    private void toggleAllChapters() {
        // The adapter's toggled state is read after toggleAll, so the button shows the new state
        // before the list redraws.
        listView.getAdapter().toggleAll();
        listView.setToggleState(listView.getAdapter().isAllToggled());
        listView.getAdapter().notifyDataSetChanged();
    }

    private void refreshSelectionState() {
        // Unlike toggleAllChapters, this path asks the adapter to recompute its all-checked flag
        // and then reports it together with the count and size.
        boolean allChecked = listView.getAdapter().updateAllChecked();
        int chapterCount = listView.getAdapter().getSelectedCount();
        long selectionSize = listView.getAdapter().getSelectedSize();
        listView.getAdapter().notifyDataSetChanged();
        listView.updateSelection(allChecked, chapterCount, selectionSize);
    }

    private void onDownloadClick() {
        // On a mobile network the download waits for the user to confirm; the count and size in
        // the dialog are read at click time.
        if (NetworkUtils.isMobileNet()) {
            final int chapterCount = listView.getAdapter().getSelectedCount();
            final long selectionSize = listView.getAdapter().getSelectedSize();
            listView.showDownloadConfirmDialog(new TbDialog.DialogClickListener() {
                @Override
                public void onClick(TbDialog dlg) {
                    dlg.dismiss();
                    startDownload();
                }
            }, chapterCount, selectionSize);
        } else {
            startDownload();
        }
    }

    private void startDownload() {
        // An empty selection sends no request and opens no dialog.
        List<MangaChapterDetailData> selectedChapterList = listView.getAdapter().getSelectedChapters();
        if (!ListUtils.isEmpty(selectedChapterList)) {
            long mangaId = downloadModel.getCartoonId();
            // Nothing is downloaded when any selected chapter is blocked for the user
            for (MangaChapterDetailData data : selectedChapterList) {
                if (data != null && MangaSettingsCache.shouldBlock(getPageContext(), downloadModel.isCompleted(),
                        data.isChapterVip(), downloadModel.isVip())) {
                    return;
                }
            }
            // The request count is stored before any request goes out, so detailMessageListener
            // can tell which reply is the last one.
            downloadModel.setRequestCount(selectedChapterList.size());
            showLoadingDialog(getResources().getString(R.string.down_info_londing,
                    downloadModel.getDownInfoIndex()));
            for (MangaChapterDetailData chapter : selectedChapterList) {
                if (chapter != null) {
                    int chapterId = chapter.getChapterId();
                    // Send type 2 marks these requests; detailMessageListener acts only on replies
                    // whose request carries that type.
                    downloadModel.requestChapterDetail(mangaId, chapterId, 2);
                }
            }
        }
    }

    private final NetMessageListener detailMessageListener = new NetMessageListener(1003086, 309341) {

        @Override
        public void onMessage(ResponsedMessage<?> message) {
            // Replies are matched to their request through the original message's extra; replies
            // without a RequestMangaChapterDetailMessage are dropped.
            if (message != null && message.getOrginalMessage().getExtra() instanceof
                            RequestMangaChapterDetailMessage) {
                RequestMangaChapterDetailMessage detailMessage = (RequestMangaChapterDetailMessage) message.getOrginalMessage()
                        .getExtra();
                int sendType = detailMessage.getSendType();
                if (sendType == 2) {
                    // Worked example, taking the index to start at 1 as it is reset to: with 3
                    // requests the replies move it 1→2, 2→3, then 4 > 3 closes the dialog, resets
                    // it to 1 and arms closeOnComplete. This counting happens before the error
                    // check, so failed replies also advance it.
                    int currentIndex = downloadModel.getDownInfoIndex();
                    int afterIndex = currentIndex + 1;
                    if (afterIndex > downloadModel.getRequestCount()) {
                        closeOnComplete = true;
                        downloadModel.setDownInfoIndex(1);
                        closeLoadingDialog();
                    } else {
                        closeOnComplete = false;
                        downloadModel.setDownInfoIndex(afterIndex);
                        mWaitingDialog.setMessage(getResources().getString(R.string.down_info_londing,
                                downloadModel.getDownInfoIndex()));
                    }

                    // A failed chapter only shows a toast; the rest of the batch goes on.
                    if (message.getError() != 0) {
                        showToast(message.getErrorString());
                    } else {
                        MangaChapterDetailData data = null;
                        if (message instanceof ResponseMangaChapterDetailHttpMessage) {
                            data = ((ResponseMangaChapterDetailHttpMessage) message).getChapterData();
                        } else if (message instanceof ResponseMangaChapterDetailSocketMessage) {
                            data = ((ResponseMangaChapterDetailSocketMessage) message).getChapterData();
                        }

                        // A chapter without a zip URL is skipped silently. The chapter id is
                        // copied from the request so the download is tagged with the chapter that
                        // was asked for.
                        if (data != null && !TextUtils.isEmpty(data.getZipUrl())) {
                            data.setChapterId(detailMessage.getChapterId());
                            MangaDownloadManager.getInstance()
                                    .downloadChapter(downloadModel.getCartoonId(), data,
                                            downloadModel.isDownloadable(), downloadModel.getBookInfo(),
                                            downloadListener);
                        }
                    }
                }
            }
        }
    };

    private final MangaDownloadManager.DownloadListener downloadListener =
            new MangaDownloadManager.DownloadListener() {

                @Override
                public void onDownloadProgress(long id, int progress) {
                    // Progress from any download updates the adapter's single progress value and
                    // redraws the whole list.
                    listView.getAdapter().setDownloadProgress(progress);
                    listView.getAdapter().notifyDataSetChanged();
                    listView.refresh();
                    // The flag is cleared after use, so the control page is opened and this
                    // activity closed only once per batch. The config carries the downloading id
                    // and the book title from the offline resource.
                    if (closeOnComplete) {
                        MangaDownloadControlActivityConfig config =
                                new MangaDownloadControlActivityConfig(getPageContext()
                                        .getPageActivity(),
                                        id, downloadModel.getBookInfo().getTitle());
                        sendMessage(new CustomMessage(2002001, config));
                        closeActivity();
                        closeOnComplete = false;
                    }
                }
            };

    private final NetMessageListener resourceMessageListener = new NetMessageListener(1003091, 309337) {

        @Override
        public void onMessage(ResponsedMessage<?> message) {
            // The loading view is hidden for every reply, including null and failed ones, before
            // the reply is looked at.
            hideLoadingView(listView.getRootLayout());
            if (message != null) {
                if (message.getError() != 0) {
                    showToast(message.getErrorString());
                } else {
                    MangaOfflineResourceData resource = null;
                    if (message instanceof ResponseMangaOffLineResourceHttpMessage) {
                        resource = ((ResponseMangaOffLineResourceHttpMessage) message).getResourceData();
                    } else if (message instanceof ResponseMangaOffLineResourceSocketMessage) {
                        resource = ((ResponseMangaOffLineResourceSocketMessage) message).getResourceData();
                    }
                    if (resource != null) {
                        // Book info and VIP state go into the model before the list is filled, so
                        // later taps and downloads check blocking against them.
                        downloadModel.setBookInfo(resource.getBookInfo());
                        downloadModel.updateVipState(resource.getVipInfo());
                        listView.setResourceData(resource);
                    }
                }
            }
        }
    };

    private final CustomMessageListener mMemListener = new CustomMessageListener(2001194) {
        @Override
        public void onMessage(CustomResponsedMessage<?> response) {
            if (response != null && downloadModel != null) {
                // The payload is cast to Integer; a null member type leaves the model's VIP flag
                // as it was.
                Integer memberType = (Integer) response.getData();
                if (memberType != null) {
                    boolean isVip = MangaSettingsCache.isVipMember(memberType);
                    if (isVip) {
                        downloadModel.setVip(true);
                    } else {
                        downloadModel.setVip(false);
                    }
                }
            }
        }
    };

}
