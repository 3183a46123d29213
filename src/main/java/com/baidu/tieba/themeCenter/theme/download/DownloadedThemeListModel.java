/*
 * Builds the list of downloaded themes for the screen from two asynchronous sources.
 * themeInfoListener rebuilds themeItems on message 2001361 as two built-in entries (ids -1 and -2)
 * followed by the received list. skinUpdateListener stores update info from request 309013, which
 * arrives over socket or HTTP command 1003038. refreshThemeList stamps each entry with an update
 * state and a display type (7 in edit mode, 8 otherwise) and converts them to ThemeItems. The
 * listeners and setEditMode then report hasItems and the list through OnThemeListChangedListener.
 * LoadData sends both requests; destroy unregisters all three listeners.
 */
package com.baidu.tieba.themeCenter.theme.download;

import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.message.ResponsedMessage;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.R;
import com.baidu.tieba.themeCenter.BackgroundPayHelper;
import com.baidu.tieba.themeCenter.SkinData;
import com.baidu.tieba.themeCenter.theme.top.ThemeItem;

import java.util.ArrayList;
import java.util.List;

import tbclient.GetUpdateInfo.ThemeSkinUpdateInfo;

public class DownloadedThemeListModel extends BdBaseModel<DownloadedThemeListModel> {
    /**
     * Null until the first 2001361 response. When filled, indexes 0 and 1 hold the built-in
     * entries.
     */
    private ArrayList<SkinData> themeItems;
    /**
     * True only when there is more than the two built-in entries.
     */
    private boolean hasItems = true;
    private boolean editMode = false;
    private OnThemeListChangedListener listener;
    /**
     * Recomputed only when themeItems is non-empty; otherwise it keeps its previous value.
     */
    private List<ThemeItem> mThemeList;
    /**
     * May stay null if no update response arrived or the response had no entries. It is passed as
     * is to BackgroundPayHelper.
     */
    private ArrayList<ThemeSkinUpdateInfo> mUpdateList;
    /**
     * A single listener that accepts both the HTTP and the socket response types for the update
     * request.
     */
    private com.baidu.adp.framework.listener.NetMessageListener skinUpdateListener = new com.baidu.adp.framework.listener.NetMessageListener(1003038, 309013) {
        @Override
        public void onMessage(ResponsedMessage<?> responsedMessage) {
            if (responsedMessage != null) {
                if ((responsedMessage instanceof SkinUpdateHttpResponsedMessage) || (responsedMessage instanceof SkinUpdateSocketResponsedMessage)) {
                    if (responsedMessage instanceof SkinUpdateSocketResponsedMessage) {
                        SkinUpdateSocketResponsedMessage skinUpdateSocketResponsedMessage = (SkinUpdateSocketResponsedMessage) responsedMessage;
                        DownloadedThemeListModel.this.mUpdateList = skinUpdateSocketResponsedMessage.getUpdateList();
                    } else if (responsedMessage instanceof SkinUpdateHttpResponsedMessage) {
                        SkinUpdateHttpResponsedMessage skinUpdateHttpResponsedMessage = (SkinUpdateHttpResponsedMessage) responsedMessage;
                        DownloadedThemeListModel.this.mUpdateList = skinUpdateHttpResponsedMessage.getUpdateList();
                    }
                    // Refreshes only when downloaded themes exist. If the update response arrives
                    // before the theme list, themeItems is still null and nothing happens. The
                    // stored mUpdateList is then applied when themeInfoListener calls
                    // refreshThemeList.
                    if (DownloadedThemeListModel.this.themeItems != null && DownloadedThemeListModel.this.themeItems.size() > 2) {
                        DownloadedThemeListModel.this.refreshThemeList();
                        if (DownloadedThemeListModel.this.listener != null) {
                            DownloadedThemeListModel.this.listener.onThemeListChanged(DownloadedThemeListModel.this.hasItems, DownloadedThemeListModel.this.mThemeList);
                        }
                    }
                }
            }
        }
    };
    private CustomMessageListener themeInfoListener = new CustomMessageListener(2001361) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            if (customResponsedMessage != null) {
                if (DownloadedThemeListModel.this.themeItems == null) {
                    DownloadedThemeListModel.this.themeItems = new ArrayList();
                }
                // Clearing before re-adding keeps repeated responses from duplicating entries.
                DownloadedThemeListModel.this.themeItems.clear();
                DownloadedThemeListModel.this.themeItems.add(DownloadedThemeListModel.this.defaultTheme);
                DownloadedThemeListModel.this.themeItems.add(DownloadedThemeListModel.this.otherTheme);
                if (customResponsedMessage.getData() != null) {
                    List list = (List) customResponsedMessage.getData();
                    if (list != null) {
                        DownloadedThemeListModel.this.themeItems.addAll(list);
                    }
                }
                // Refreshes even when no list arrived, so the two built-ins alone give hasItems
                // false.
                DownloadedThemeListModel.this.refreshThemeList();
                if (DownloadedThemeListModel.this.listener != null) {
                    DownloadedThemeListModel.this.listener.onThemeListChanged(DownloadedThemeListModel.this.hasItems, DownloadedThemeListModel.this.mThemeList);
                }
            }
        }
    };
    private CustomMessageListener themeRefreshListener = new CustomMessageListener(2001362) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            // Without a listener, no refresh happens either.
            if (customResponsedMessage != null && DownloadedThemeListModel.this.listener != null) {
                DownloadedThemeListModel.this.refreshThemeList();
                DownloadedThemeListModel.this.listener.onThemeListChanged(DownloadedThemeListModel.this.hasItems, DownloadedThemeListModel.this.mThemeList);
            }
        }
    };
    /**
     * Read only when messages arrive, after construction, so declaring these after the listeners
     * is harmless.
     */
    private SkinData defaultTheme = new SkinData();
    private SkinData otherTheme = new SkinData();

    public DownloadedThemeListModel() {
        this.defaultTheme.setTitle(TbadkCoreApplication.getInst().getString(R.string.skin_default_theme));
        // The negative ids mark built-in entries; the activity ignores item and delete clicks for
        // ids not above 0.
        this.defaultTheme.setId(-1);
        this.otherTheme.setTitle(TbadkCoreApplication.getInst().getString(R.string.skin_night_theme));
        this.otherTheme.setId(-2);
        // The task must be registered before LoadData sends SkinUpdateRequestMessage, so command
        // 309013 has a socket and an HTTP mapping.
        registerTask();
        registerListener(this.skinUpdateListener);
        registerListener(this.themeInfoListener);
        registerListener(this.themeRefreshListener);
    }

    private void registerTask() {
        com.baidu.tieba.tbadkCore.task.MessageRegistry.registerSocketTask(309013, SkinUpdateSocketResponsedMessage.class, false, false);
        com.baidu.tieba.tbadkCore.task.MessageRegistry.registerHttpTask(309013, 1003038, "c/e/theme/getUpdateInfo", SkinUpdateHttpResponsedMessage.class, false, false, false, false);
    }

    @Override
    protected boolean LoadData() {
        // Both replies arrive later through the listeners; the returned false carries no result.
        sendMessage(new SkinUpdateRequestMessage());
        sendMessage(new CustomMessage(2001361));
        return false;
    }

    @Override
    public boolean cancelLoadData() {
        return false;
    }

    /**
     * refreshThemeList may force editMode back to false when only the built-ins exist, so the
     * stored value can differ from the argument.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (this.listener != null) {
            refreshThemeList();
            this.listener.onThemeListChanged(this.hasItems, this.mThemeList);
        }
    }

    public void destroy() {
        MessageManager.getInstance().unRegisterListener(this.themeInfoListener);
        MessageManager.getInstance().unRegisterListener(this.skinUpdateListener);
        MessageManager.getInstance().unRegisterListener(this.themeRefreshListener);
    }

    private void refreshThemeList() {
        // When null or empty, hasItems and editMode are cleared and mThemeList is left unchanged.
        if (this.themeItems != null && this.themeItems.size() > 0) {
            // only the two built-in entries: nothing to edit
            if (this.themeItems.size() > 2) {
                this.hasItems = true;
            } else {
                this.hasItems = false;
                this.editMode = false;
            }
            for (SkinData skinData : this.themeItems) {
                if (skinData != null) {
                    // The update state comes from BackgroundPayHelper, based on this entry and the
                    // latest update list.
                    skinData.setUpdateState(BackgroundPayHelper.getUpdateState(skinData, this.mUpdateList));
                    if (!this.editMode) {
                        skinData.setDisplayType(8);
                    } else {
                        skinData.setDisplayType(7);
                    }
                }
            }
            // The converted list is what the listener receives.
            this.mThemeList = BackgroundPayHelper.toThemeItems(this.themeItems);
            return;
        }
        this.hasItems = false;
        this.editMode = false;
    }

    public void setListener(OnThemeListChangedListener onThemeListChangedListener) {
        this.listener = onThemeListChangedListener;
    }

    /**
     * Receives hasItems and the converted list after each refresh.
     */
    public interface OnThemeListChangedListener {
        void onThemeListChanged(boolean hasItems, List<ThemeItem> themeList);
    }
}
