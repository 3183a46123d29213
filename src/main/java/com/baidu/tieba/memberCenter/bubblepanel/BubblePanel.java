/*
 * Fills one tab of the editor's tab host with a two-by-two grid of chat bubbles, lets the user
 * pick one, and keeps the chosen bubble in step with the server and the editor. init sets up the
 * grid and a BubbleListModel and asks for the list. The list callback keeps a clone of the list
 * and applies any bubble chosen before a payment. The set callback rewrites the default flags
 * after a choice. Both callbacks end in applyDefaultBubble, which keeps a no-bubble entry at the
 * top, finds the default entry and announces it to the editor and the app. exit drops the model,
 * and reloadBubbles builds it again.
 */
package com.baidu.tieba.memberCenter.bubblepanel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.adp.base.BdPageContextHelper;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.lib.util.ScreenUtils;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.TbPageContextSupport;
import com.baidu.tbadk.TbadkSettings;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.MemberPayActivityConfig;
import com.baidu.tbadk.core.util.ListUtils;
import com.baidu.tbadk.core.util.UtilHelper;
import com.baidu.tbadk.editortools.EditorAction;
import com.baidu.tbadk.editortools.view.TabContentAdapter;
import com.baidu.tieba.memberCenter.bubble.BubbleDialogHelper;
import com.baidu.tieba.memberCenter.bubble.BubbleListData;
import com.baidu.tieba.memberCenter.bubble.BubbleListModel;
import com.baidu.tieba.memberCenter.bubble.BubbleView;
import com.baidu.tieba.memberCenter.bubble.SetBubbleResultData;

import java.util.List;

public class BubblePanel extends TabContentAdapter {
    /**
     * This is the panel's working list. It is set by the list callback and changed in place by
     * later choices. It is null before the first load and after a failed one, which makes getCount
     * return 0.
     */
    private BubbleListData bubbleListData;
    private BubbleListModel bubbleListModel;
    private String defaultBubbleUrl;
    private Context mContext;
    /**
     * Index of the entry flagged default in bubbleListData. A value of 0 points at the no-bubble
     * entry, which applyDefaultBubble treats as having no bubble.
     */
    private int selectedIndex = 0;
    private BubbleListModel.BubbleListCallback bubbleListCallback = new BubbleListModel.BubbleListCallback() {
        @Override
        public void onSuccess(BubbleListData bubbleListData) {
            if (bubbleListData == null) {
                BubblePanel.this.getTabHost().hideLoading();
                return;
            }
            // The panel keeps the clone, while the pending-bubble search below reads the list as
            // it was received.
            BubblePanel.this.bubbleListData = bubbleListData.clone();
            // A bubble chosen before the list was reloaded is applied once it is usable
            if (BubblePanel.this.bubbleListModel.getPendingBubbleId() > 0) {
                List<BubbleListData.BubbleData> b_info = bubbleListData.getB_info();
                // If the list is empty, the pending id is kept and the method returns before
                // applying the default or refreshing the grid.
                if (b_info != null && b_info.size() != 0) {
                    for (BubbleListData.BubbleData bubbleData : b_info) {
                        if (bubbleData != null && bubbleData.getBcode() == BubblePanel.this.bubbleListModel.getPendingBubbleId()) {
                            // A matching pending bubble that is usable or free is selected and a
                            // set request is sent. If it is neither, the search stops and nothing
                            // is set.
                            if (bubbleData.canUse() || bubbleData.isFree()) {
                                BubblePanel.this.bubbleListModel.setSelectedBubbleId(BubblePanel.this.bubbleListModel.getPendingBubbleId());
                                BubblePanel.this.bubbleListModel.requestSetBubble(BubblePanel.this.bubbleListModel.getPendingBubbleId(), ScreenUtils.getScreenWidth(BubblePanel.this.mContext), ScreenUtils.getScreenHeight(BubblePanel.this.mContext));
                            } else {
                                break;
                            }
                        }
                    }
                    // The pending id is reset to -1 (only values above 0 count as pending) whether
                    // or not a match was found, so a later load does not try it again.
                    BubblePanel.this.bubbleListModel.setPendingBubbleId(-1);
                } else {
                    return;
                }
            }
            // This runs after the pending handling so that the no-bubble entry and the default
            // flags are fixed before the grid is redrawn.
            BubblePanel.this.applyDefaultBubble();
            BubblePanel.this.getTabHost().refreshContent(BubblePanel.this);
        }

        @Override
        public void onFail(BubbleListData bubbleListData) {
            // Any failure clears the list, so the grid is empty until a later load succeeds. The
            // server's message is shown only when the error code is not "0" and the message is
            // non-empty; every other case shows the same fixed string resource.
            BubblePanel.this.bubbleListData = null;
            if (bubbleListData != null) {
                if (!bubbleListData.getError_code().equals("0")) {
                    if (!TextUtils.isEmpty(bubbleListData.getError_msg())) {
                        UtilHelper.showToast(BubblePanel.this.mContext, bubbleListData.getError_msg());
                    } else {
                        UtilHelper.showToast(BubblePanel.this.mContext, 2131232641);
                    }
                } else {
                    UtilHelper.showToast(BubblePanel.this.mContext, 2131232641);
                }
            } else {
                UtilHelper.showToast(BubblePanel.this.mContext, 2131232641);
            }
            if (BubblePanel.this.getTabHost() != null) {
                BubblePanel.this.getTabHost().hideLoading();
            }
        }
    };
    private BubbleListModel.SetBubbleCallback setBubbleCallback = new BubbleListModel.SetBubbleCallback() {
        @Override
        public void onSuccess(SetBubbleResultData setBubbleResultData) {
            // A reply without bubble info only hides loading; the flags and the stored URL stay as
            // they were.
            if (setBubbleResultData == null || setBubbleResultData.getB_info() == null) {
                BubblePanel.this.getTabHost().hideLoading();
                return;
            }
            // The returned URL is saved as the global default first. The branches below then set
            // the flags from the id that selectBubble recorded, not from the reply.
            BubblePanel.this.defaultBubbleUrl = setBubbleResultData.getB_info().getB_url();
            TbadkCoreApplication.getInst().setDefaultBubble(BubblePanel.this.defaultBubbleUrl);
            int selectedBubbleId = BubblePanel.this.bubbleListModel.getSelectedBubbleId();
            // Id 0 is the no-bubble choice: the global default is emptied, and only code-0 entries
            // keep the default flag.
            if (selectedBubbleId == 0) {
                TbadkCoreApplication.getInst().setDefaultBubble("");
                for (BubbleListData.BubbleData bubbleData : BubblePanel.this.bubbleListData.getB_info()) {
                    if (bubbleData.getBcode() == 0) {
                        bubbleData.setIs_def(1);
                    } else if (bubbleData.isDef()) {
                        bubbleData.setIs_def(0);
                    }
                }
            } else if (setBubbleResultData.getB_info().canUser()) {
                // A usable reply moves the default flag to the selected entry and marks that entry
                // usable. For example, choosing 9 in [0, 7 default, 9] leaves 9 as the only
                // default.
                for (BubbleListData.BubbleData bubbleData : BubblePanel.this.bubbleListData.getB_info()) {
                    if (bubbleData.getBcode() == selectedBubbleId) {
                        bubbleData.setIs_def(1);
                    } else if (bubbleData.isDef()) {
                        bubbleData.setIs_def(0);
                    }
                    if (bubbleData.getBcode() == selectedBubbleId) {
                        bubbleData.setCan_use(1);
                    }
                }
            } else {
                // Otherwise the choice is refused and the list falls back to no bubble. If the
                // code-0 entry is first, the current default loses its flag and entry 0 gains it:
                // for [0, 7 default, 9], selectedIndex becomes 1, 7 is cleared and 0 is set. If no
                // default is found, index 0 is cleared and then set again.
                UtilHelper.showToast(BubblePanel.this.mContext, 2131233561);
                if (BubblePanel.this.bubbleListData != null && BubblePanel.this.bubbleListData.getB_info() != null && BubblePanel.this.bubbleListData.getB_info().size() > 0) {
                    if (BubblePanel.this.bubbleListData.getB_info().get(0).getBcode() == 0) {
                        BubblePanel.this.selectedIndex = 0;
                        for (int i = 0; i < BubblePanel.this.bubbleListData.getB_info().size(); i++) {
                            if (BubblePanel.this.bubbleListData.getB_info().get(i).isDef()) {
                                BubblePanel.this.selectedIndex = i;
                                break;
                            }
                        }
                        BubblePanel.this.bubbleListData.getB_info().get(BubblePanel.this.selectedIndex).setIs_def(0);
                        BubblePanel.this.bubbleListData.getB_info().get(0).setIs_def(1);
                    } else {
                        // If there is no code-0 entry, one is inserted at the top and the existing
                        // flags are left unchanged.
                        BubbleListData.BubbleData noBubbleData = new BubbleListData.BubbleData();
                        noBubbleData.setBcode(0);
                        BubblePanel.this.bubbleListData.getB_info().add(0, noBubbleData);
                    }
                }
            }
            // applyDefaultBubble then replaces the saved URL with the bg_url of the flagged entry,
            // if there is one.
            BubblePanel.this.applyDefaultBubble();
            BubblePanel.this.getTabHost().refreshContent(BubblePanel.this);
        }

        @Override
        public void onFail(SetBubbleResultData setBubbleResultData) {
            // The message is chosen as in the list failure, but here the list is kept, so the grid
            // still shows the old flags.
            if (setBubbleResultData != null) {
                if (!setBubbleResultData.getError_code().equals("0")) {
                    if (!TextUtils.isEmpty(setBubbleResultData.getError_msg())) {
                        UtilHelper.showToast(BubblePanel.this.mContext, setBubbleResultData.getError_msg());
                    } else {
                        UtilHelper.showToast(BubblePanel.this.mContext, 2131232641);
                    }
                } else {
                    UtilHelper.showToast(BubblePanel.this.mContext, 2131232641);
                }
            } else {
                UtilHelper.showToast(BubblePanel.this.mContext, 2131232641);
            }
            if (BubblePanel.this.getTabHost() != null) {
                BubblePanel.this.getTabHost().hideLoading();
            }
        }
    };
    public CustomMessageListener mRefreshListener = new CustomMessageListener(2010040) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            // Message 2010040 triggers a fresh list request. Unlike init and reloadBubbles, it
            // passes 0 for both screen dimensions.
            BubblePanel.this.bubbleListModel.requestBubbleList(0, 50, 0, 0);
        }
    };
    private View.OnClickListener bubbleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (BubblePanel.this.bubbleListData != null && (view instanceof BubbleView)) {
                // The tag is the grid position stored in getView, so it indexes the same list the
                // grid shows.
                int intValue = ((Integer) view.getTag()).intValue();
                BubbleListData.BubbleData bubbleData = (BubbleListData.BubbleData) ListUtils.getItem(BubblePanel.this.bubbleListData.getB_info(), intValue);
                // A true value stored under "IsMem_" plus the current account lets any bubble be
                // chosen directly, as if it were usable.
                boolean loadBoolean = TbadkSettings.getInst().loadBoolean("IsMem_" + TbadkCoreApplication.getCurrentAccount(), false);
                // Tapping the entry that is already the default does nothing.
                if (bubbleData == null || bubbleData.isDef()) {
                    return;
                }
                // The no-bubble entry, a usable bubble or the stored flag leads straight to a set
                // request. A free bubble first asks for confirmation, and any other bubble offers
                // payment. Both dialogs need a context that supplies a page context; otherwise the
                // tap is ignored.
                if (bubbleData.getBcode() == 0 || bubbleData.canUse() || loadBoolean) {
                    BubblePanel.this.selectBubble(bubbleData.getBcode());
                } else if (bubbleData.isFree()) {
                    if (BubblePanel.this.mContext instanceof TbPageContextSupport) {
                        BubbleDialogHelper.showFreeBubbleDialog(((TbPageContextSupport) BubblePanel.this.mContext).getPageContext(), bubbleData, BubblePanel.this.freeBubbleCallback);
                    }
                } else if (BubblePanel.this.mContext instanceof TbPageContextSupport) {
                    BubbleDialogHelper.showPayBubbleDialog(((TbPageContextSupport) BubblePanel.this.mContext).getPageContext(), bubbleData, BubblePanel.this.payBubbleCallback);
                }
            }
        }
    };
    private BubbleDialogHelper.Callback freeBubbleCallback = new BubbleDialogHelper.Callback() {
        @Override
        public void onConfirm(int bubbleId) {
            // Confirming a free bubble takes the same path as a direct choice.
            BubblePanel.this.selectBubble(bubbleId);
        }

        @Override
        public void onCancel() {
        }
    };
    private BubbleDialogHelper.Callback payBubbleCallback = new BubbleDialogHelper.Callback() {
        @Override
        public void onConfirm(int bubbleId) {
            // The id is saved as pending before the payment screen opens. The next successful
            // non-empty list load applies it if the bubble has become usable or free, and clears
            // it either way.
            BubblePanel.this.bubbleListModel.setPendingBubbleId(bubbleId);
            MemberPayActivityConfig memberPayActivityConfig = new MemberPayActivityConfig(BubblePanel.this.mContext, true, 23004, "pop_unable");
            memberPayActivityConfig.setSceneId("4002001000");
            memberPayActivityConfig.setReferPageClickZone("posting_V8.9", "bubble_pop_ups_opende/renewalfee_button_V8.9");
            MessageManager.getInstance().sendMessage(new CustomMessage(2002001, memberPayActivityConfig));
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * init must run before the panel is used, because it sets the context the callbacks read and
     * creates the model. Repeated calls reuse an existing model but set its callbacks, refresh
     * listener and tasks again.
     */
    public void init(Context context) {
        this.mContext = context;
        TabContentAdapter.TabConfig tabConfig = new TabContentAdapter.TabConfig();
        tabConfig.iconResId = 2130839541;
        tabConfig.labelResId = 0;
        setVerticalSpacing(TbadkCoreApplication.getInst().getResources().getDimensionPixelSize(2131296361));
        setHorizontalSpacing(TbadkCoreApplication.getInst().getResources().getDimensionPixelSize(2131296378));
        setTabConfig(tabConfig);
        setRowCount(2);
        setColumnCount(2);
        setViewProvider(new TabContentAdapter.ViewProvider() {
            @Override
            public View getView(int position, View view, ViewGroup viewGroup) {
                // A recycled view is reused as a BubbleView. The entry at this position is bound
                // with a display type worked out from the whole list, and the position is stored
                // as the tag for the click listener. A position with no entry keeps the view's old
                // content. Night mode follows skin type 1 and is applied through the page context
                // of mContext.
                boolean isNight = false;
                BubbleView bubbleView;
                if (view == null) {
                    bubbleView = new BubbleView(context);
                    view = bubbleView;
                } else {
                    bubbleView = (BubbleView) view;
                }
                BubbleListData.BubbleData bubbleData = BubblePanel.this.getBubbleData(position);
                if (bubbleData != null) {
                    bubbleView.setData(bubbleData, BubbleListModel.getDisplayType(BubblePanel.this.bubbleListData.getB_info()));
                    bubbleView.setGravity(17);
                    bubbleView.setTag(Integer.valueOf(position));
                    bubbleView.setOnClickListener(BubblePanel.this.bubbleClickListener);
                }
                int skinType = TbadkCoreApplication.getInst().getSkinType();
                TbPageContext tbPageContext = (TbPageContext) BdPageContextHelper.getPageContext(BubblePanel.this.mContext);
                if (skinType == 1) {
                    isNight = true;
                }
                tbPageContext.getLayoutMode().setNightMode(isNight);
                tbPageContext.getLayoutMode().onModeChanged(view);
                return view;
            }
        });
        // The panel starts from the globally stored URL, so applyDefaultBubble still has a value
        // when no entry is flagged default.
        this.defaultBubbleUrl = TbadkCoreApplication.getInst().getDefaultBubble();
        if (this.bubbleListModel == null) {
            // A context that is not a TbPageContext gives the model a null page context.
            if (this.mContext instanceof TbPageContext) {
                this.bubbleListModel = new BubbleListModel((TbPageContext) this.mContext);
            } else {
                this.bubbleListModel = new BubbleListModel(null);
            }
        }
        this.bubbleListModel.setBubbleListCallback(this.bubbleListCallback);
        this.bubbleListModel.setSetBubbleCallback(this.setBubbleCallback);
        this.bubbleListModel.registerRefreshListener(this.mRefreshListener);
        this.bubbleListModel.registerListTask();
        this.bubbleListModel.registerSetTask();
        // Loading is shown only if a tab host is already attached.
        if (getTabHost() != null) {
            getTabHost().showLoading();
        }
        this.bubbleListModel.requestBubbleList(0, 50, ScreenUtils.getScreenWidth(this.mContext), ScreenUtils.getScreenHeight(this.mContext));
    }

    /**
     * Shows loading and asks for the list again. If exit cleared the model, a new one is created
     * first, with the callbacks and tasks that init gives it.
     */
    public void reloadBubbles(EditorAction action) {
        if (this.bubbleListModel == null) {
            if (this.mContext instanceof TbPageContext) {
                this.bubbleListModel = new BubbleListModel((TbPageContext) this.mContext);
            } else {
                this.bubbleListModel = new BubbleListModel(null);
            }
            this.bubbleListModel.setBubbleListCallback(this.bubbleListCallback);
            this.bubbleListModel.setSetBubbleCallback(this.setBubbleCallback);
            this.bubbleListModel.registerRefreshListener(this.mRefreshListener);
            this.bubbleListModel.registerListTask();
            this.bubbleListModel.registerSetTask();
        }
        if (getTabHost() != null) {
            getTabHost().showLoading();
        }
        this.bubbleListModel.requestBubbleList(0, 50, ScreenUtils.getScreenWidth(this.mContext), ScreenUtils.getScreenHeight(this.mContext));
    }

    /**
     * Sends the set request and records the id that setBubbleCallback reads back to decide which
     * entry to flag.
     */
    private void selectBubble(int bubbleId) {
        this.bubbleListModel.requestSetBubble(bubbleId, ScreenUtils.getScreenWidth(this.mContext), ScreenUtils.getScreenHeight(this.mContext));
        this.bubbleListModel.setSelectedBubbleId(bubbleId);
        if (getTabHost() != null) {
            getTabHost().showLoading();
        }
    }

    /**
     * Keeps a code-0 entry at index 0, then takes the first entry flagged default as the selection
     * and saves its bg_url globally; for example, [5 default] becomes [0, 5 default] with
     * selectedIndex 1. If no entry is flagged, the index becomes 0 and the URL keeps its old
     * value. If the list is empty or missing, neither changes.
     */
    private void applyDefaultBubble() {
        boolean hasBubble = false;
        if (this.bubbleListData != null && this.bubbleListData.getB_info() != null && this.bubbleListData.getB_info().size() > 0) {
            // Bubble code 0 is the "no bubble" entry, kept at the top of the list
            BubbleListData.BubbleData bubbleData = new BubbleListData.BubbleData();
            bubbleData.setBcode(0);
            if (this.bubbleListData.getB_info().get(0).getBcode() != 0) {
                this.bubbleListData.getB_info().add(0, bubbleData);
            }
            this.selectedIndex = 0;
            int i = 0;
            while (true) {
                if (i >= this.bubbleListData.getB_info().size()) {
                    break;
                } else if (this.bubbleListData.getB_info().get(i).isDef()) {
                    this.selectedIndex = i;
                    this.defaultBubbleUrl = this.bubbleListData.getB_info().get(i).getBg_url();
                    TbadkCoreApplication.getInst().setDefaultBubble(this.defaultBubbleUrl);
                    break;
                } else {
                    i++;
                }
            }
        }
        // Index 0 or an empty URL sends the action with null and reports no bubble. Otherwise a
        // single space is sent and true is broadcast on 2001353. Id 12 is the same id that
        // BubbleTabPanel registers with.
        if (this.selectedIndex == 0 || TextUtils.isEmpty(this.defaultBubbleUrl)) {
            dispatchAction(new EditorAction(2, 12, null));
        } else {
            hasBubble = true;
            dispatchAction(new EditorAction(2, 12, " "));
        }
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2001353, Boolean.valueOf(hasBubble)));
        // The URL is always sent last as action 25, even when it is empty or null.
        dispatchAction(new EditorAction(25, -1, this.defaultBubbleUrl));
    }

    /**
     * Returns null for a position outside the list or when nothing is loaded, and getView then
     * leaves the view unbound.
     */
    private BubbleListData.BubbleData getBubbleData(int position) {
        if (position < 0 || position >= getCount() || this.bubbleListData == null) {
            return null;
        }
        return this.bubbleListData.getB_info().get(position);
    }

    /**
     * Returns 0 when there is no list or no entry list, which keeps getBubbleData from indexing a
     * missing list.
     */
    public int getCount() {
        return (this.bubbleListData == null || this.bubbleListData.getB_info() == null) ? 0 : this.bubbleListData.getB_info().size();
    }

    /**
     * Unregisters the model's listeners and the refresh listener, then drops the model. A second
     * call does nothing.
     */
    public void exit() {
        if (this.bubbleListModel != null) {
            this.bubbleListModel.unRegisterListener();
            this.bubbleListModel.unregisterRefreshListener(this.mRefreshListener);
            this.bubbleListModel = null;
        }
    }
}
