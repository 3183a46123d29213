/*
 * Shows the current account's emotion groups in a list and lets the user select and delete them. A
 * background load joins the account's own group records with locally stored groups and keeps each
 * one that matches and is available. It stores the result in the shared emotionGroups field, which
 * the adapter, click handlers and refreshData all read. Edit mode, tracked in editMode, replaces
 * the back button with a delete button that shows a live count, and adds a check box to each row;
 * ticked group ids live in selectedIds. Deleting copies that selection into a background task, and
 * when at least one group is removed the screen refreshes with a reset; a 2001117 custom message
 * starts a new load.
 */
package com.baidu.tieba.faceshop;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.lib.asyncTask.BdAsyncTask;
import com.baidu.adp.widget.ListView.BdListView;
import com.baidu.tbadk.ProxyAdkBaseActivity;
import com.baidu.tbadk.TbadkApplication;
import com.baidu.tbadk.core.atomData.FacePackageDetailActivityConfig;
import com.baidu.tbadk.core.frameworkData.IntentConfig;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tieba.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class EmotionManageActivity extends ProxyAdkBaseActivity<EmotionManageActivity> {
    private LinearLayout rootLayout;
    private NavigationBar navigationBar;
    private View backButton;
    private TextView deleteButton;
    private TextView editButton;
    private BdListView listView;
    private View footerView;
    private TextView footerButton;
    private EmotionAdapter adapter;
    /**
     * Null until the first load completes; getCount and the item click handler treat null as an
     * empty list, and applyGroups never stores null.
     */
    private List<EmotionGroupItem> emotionGroups;
    /**
     * Ids of groups ticked in edit mode; the delete button's count and enabled state come from its
     * size, and refreshData either empties it or drops ids no longer present in emotionGroups.
     */
    private final List<String> selectedIds = new LinkedList<>();
    /**
     * While true, rows show check boxes and a tap toggles selection instead of opening the group.
     */
    private boolean editMode = false;
    private LoadGroupsTask loadTask;
    private DeleteGroupsTask deleteTask;
    private TextView emptyText;
    private ImageView emptyImage;
    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The footer row sits at position size, so it is ignored here: with 3 groups the
            // footer is position 3, which fails the 3 < size test.
            if (EmotionManageActivity.this.emotionGroups == null || position >= EmotionManageActivity.this.emotionGroups.size()) {
                return;
            }
            if (!EmotionManageActivity.this.editMode) {
                // Outside edit mode the tap sends a custom message carrying a detail-page config
                // for the tapped group's id.
                FacePackageDetailActivityConfig config = new FacePackageDetailActivityConfig(EmotionManageActivity.this.getPageContext().getPageActivity(), EmotionManageActivity.this.emotionGroups.get(position).id, false, "emotion_manage");
                EmotionManageActivity.this.sendMessage(new CustomMessage(2002001, config));
            } else if (EmotionManageActivity.this.emotionGroups.get(position) != null) {
                // The check box tag holds the group id that getView set in edit mode; the loop
                // finds the item with that id and flips its selected flag, its membership in
                // selectedIds and the check box image together.
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                if (viewHolder != null) {
                    Object gid = viewHolder.checkBox.getTag();
                    if (gid instanceof String) {
                        String groupId = (String) gid;
                        for (EmotionGroupItem groupItem : EmotionManageActivity.this.emotionGroups) {
                            if (groupItem.id.equals(groupId)) {
                                if (EmotionManageActivity.this.selectedIds.contains(groupId)) {
                                    SkinManager.setImageResource(viewHolder.checkBox, R.drawable.pic_choose_map_no);
                                    EmotionManageActivity.this.selectedIds.remove(groupId);
                                    EmotionManageActivity.this.deselectItem(groupId);
                                    groupItem.selected = false;
                                } else {
                                    SkinManager.setImageResource(viewHolder.checkBox, R.drawable.pic_choose_map_yes);
                                    EmotionManageActivity.this.selectItem(groupId);
                                    groupItem.selected = true;
                                }
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * One listener serves the delete, edit and footer buttons and dispatches by view identity.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == EmotionManageActivity.this.deleteButton) {
                EmotionManageActivity.this.deleteSelected();
            } else if (v == EmotionManageActivity.this.editButton) {
                // Toggling edit mode off also discards the selection, and notifyDataSetChanged
                // then redraws every row so check boxes appear or disappear.
                if (EmotionManageActivity.this.editMode) {
                    EmotionManageActivity.this.exitEditMode();
                    EmotionManageActivity.this.selectedIds.clear();
                } else {
                    EmotionManageActivity.this.enterEditMode();
                }
                EmotionManageActivity.this.adapter.notifyDataSetChanged();
            } else if (v == EmotionManageActivity.this.footerButton) {
                // The footer button sends a 2902015 message whose intent carries the
                // emotion_manage extra, then leaves edit mode and empties the selection through a
                // reset refresh.
                IntentConfig config = new IntentConfig(EmotionManageActivity.this.getActivity());
                config.getIntent().putExtra("emotion_manage", "emotion_manage");
                MessageManager.getInstance().sendMessage(new CustomMessage(2902015, config));
                EmotionManageActivity.this.exitEditMode();
                EmotionManageActivity.this.refreshData(true);
            }
        }
    };
    private final CustomMessageListener refreshListener = new CustomMessageListener(0) {
        @Override
        public void onMessage(CustomResponsedMessage<?> responsedMessage) {
            // Each 2001117 message starts a new LoadGroupsTask and replaces the loadTask reference
            // with it.
            if (responsedMessage.getCmd() == 2001117) {
                EmotionManageActivity.this.loadTask = new LoadGroupsTask();
                EmotionManageActivity.this.loadTask.execute(new String[0]);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emotion_manage_activity_layout);
        // Order matters: initView creates the views, initData attaches the adapter to listView,
        // and refreshData needs both the adapter and the delete and empty-state views.
        initView();
        initData();
        refreshData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running delete task is cancelled with interruption allowed, and the reference is
        // dropped.
        if (this.deleteTask != null) {
            this.deleteTask.cancel(true);
            this.deleteTask = null;
        }
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        this.navigationBar.onChangeSkinType(getPageContext(), skinType);
        // The delete button background is reapplied so it matches the new skin.
        SkinManager.setBackgroundResource(this.deleteButton, R.drawable.bg_delete_all);
    }

    private void initView() {
        this.rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        this.navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        this.navigationBar.setTitleText(R.string.isnotification_custom);
        this.backButton = this.navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        // The label is built from the still-empty selection, and updateDeleteButton then disables
        // the button because the count is zero.
        this.deleteButton = this.navigationBar.addTextButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, getString(R.string.delete) + "(" + this.selectedIds.size() + ")", this.mOnClickListener);
        updateDeleteButton();
        this.editButton = this.navigationBar.addTextButton(NavigationBar.ControlAlign.HORIZONTAL_RIGHT, getString(R.string.editor), this.mOnClickListener);
        SkinManager.setViewTextColor(this.editButton, R.color.cp_cont_b, 1);
        this.emptyText = (TextView) findViewById(R.id.empty_text);
        this.emptyImage = (ImageView) findViewById(R.id.empty_image);
        this.listView = (BdListView) findViewById(R.id.list_view);
        this.listView.setOnItemClickListener(this.mOnItemClickListener);
        // The footer is inflated with no parent, so it is restyled separately from rootLayout
        // below.
        this.footerView = LayoutInflater.from(getPageContext().getPageActivity()).inflate(R.layout.emotion_manage_footer_layout, null);
        this.listView.addFooterView(this.footerView);
        this.footerButton = (TextView) this.footerView.findViewById(R.id.goto_emotion_btn);
        this.footerButton.setOnClickListener(this.mOnClickListener);
        // Night mode is on when the skin type is 1; the root layout and the footer are both
        // restyled for it.
        getLayoutMode().setNightMode(TbadkApplication.getInst().getSkinType() == 1);
        getLayoutMode().onModeChanged(this.rootLayout);
        getLayoutMode().onModeChanged(this.footerView);
        // The screen starts in normal mode: back button and footer visible, delete button hidden.
        exitEditMode();
    }

    private void initData() {
        // The listener for 2001117 is registered before the first load starts.
        registerListener(2001117, this.refreshListener);
        this.loadTask = new LoadGroupsTask();
        this.loadTask.execute(new String[0]);
        this.adapter = new EmotionAdapter();
        this.listView.setAdapter(this.adapter);
    }

    /**
     * Shows the progress bar, builds the group list in doInBackground, and hands it to applyGroups
     * on completion.
     */
    private class LoadGroupsTask extends BdAsyncTask<String, Integer, List<EmotionGroupItem>> {
        private LoadGroupsTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            EmotionManageActivity.this.showProgressBar();
        }

        @Override
        protected void onPostExecute(List<EmotionGroupItem> list) {
            applyGroups(list);
        }

        @Override
        protected List<EmotionGroupItem> doInBackground(String... params) {
            return loadGroups(params);
        }

        protected List<EmotionGroupItem> loadGroups(String... params) {
            // Own records are fetched for the current account and local groups are fetched with
            // argument 1. Items follow the order of the own records. Example: own ids [a, b] and
            // local ids [b, c] give the single item b, provided EmotionGroupUtils reports b
            // available.
            List<MyEmotionGroupData> myGroups = MyEmotionGroupManager.getInstance().getMyEmotionGroups(TbadkApplication.getCurrentAccount());
            List<EmotionGroupData> localGroups = EmotionGroupManager.getInstance().getEmotionGroups(1);
            List<EmotionGroupItem> items = new LinkedList<>();
            for (MyEmotionGroupData myGroup : myGroups) {
                Iterator<EmotionGroupData> it = localGroups.iterator();
                while (it.hasNext()) {
                    EmotionGroupData localGroup = it.next();
                    if (myGroup.getGroupId().equals(localGroup.getGroupId()) && EmotionGroupUtils.isGroupAvailable(localGroup.getGroupId())) {
                        EmotionGroupItem item = new EmotionGroupItem();
                        item.id = localGroup.getGroupId();
                        item.name = localGroup.getGroupName();
                        // The icon comes from the group's list.png image and may be null; getView
                        // handles that case.
                        item.icon = EmotionGroupUtils.loadGroupImage(item.id, "list.png");
                        items.add(item);
                        // Stopping at the first match means each own record yields at most one
                        // item.
                        break;
                    }
                }
            }
            // Clearing the source lists leaves the items intact, because each item holds its own
            // references to id, name and icon.
            myGroups.clear();
            localGroups.clear();
            return items;
        }

        protected void applyGroups(List<EmotionGroupItem> emotionGroupItems) {
            super.onPostExecute(emotionGroupItems);
            List<EmotionGroupItem> groups = emotionGroupItems;
            // A null result becomes an empty list, so after any completed load the empty-state
            // logic sees a real list and shows the empty message.
            if (groups == null) {
                groups = new LinkedList<>();
            }
            EmotionManageActivity.this.emotionGroups = groups;
            // A non-reset refresh keeps each selected id whose group is still listed and drops the
            // rest.
            EmotionManageActivity.this.refreshData(false);
            EmotionManageActivity.this.hideProgressBar();
            EmotionManageActivity.this.updateEmptyState();
        }
    }

    /**
     * Deletes each given group id for the current account and reports true when at least one
     * deletion succeeded.
     */
    private class DeleteGroupsTask extends BdAsyncTask<List<String>, Integer, Boolean> {
        private DeleteGroupsTask() {
        }

        @Override
        protected Boolean doInBackground(List<String>... params) {
            return deleteGroups(params);
        }

        protected Boolean deleteGroups(List<String>... params) {
            List<String> deleted = params[0];
            boolean result = false;
            // Null or empty input returns false without deleting anything. Example: for ids [a, b,
            // c] where only b is deleted, count is 1 and the result is true.
            if (deleted != null && !deleted.isEmpty()) {
                int count = 0;
                for (String s : deleted) {
                    MyEmotionGroupData myGroup = new MyEmotionGroupData();
                    myGroup.setGroupId(s);
                    myGroup.setUid(TbadkApplication.getCurrentAccount());
                    if (MyEmotionGroupManager.getInstance().deleteGroup(myGroup)) {
                        count++;
                    }
                }
                if (count > 0) {
                    result = true;
                }
                return Boolean.valueOf(result);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On success, task 2004603 runs with no data and a reset refresh empties selectedIds,
            // so the delete count drops to zero; on false, the list and selection stay as they
            // were.
            if (result.booleanValue()) {
                MessageManager.getInstance().runTask(2004603, null);
                EmotionManageActivity.this.editMode = true;
                EmotionManageActivity.this.refreshData(true);
            }
        }
    }

    /**
     * Data for one row: the group id used for selection and detail requests, the display name, an
     * icon that may be null, and a selected flag that the item click handler keeps in step with
     * selectedIds.
     */
    private class EmotionGroupItem {
        Bitmap icon;
        String id;
        String name;
        boolean selected;

        private EmotionGroupItem() {
            this.selected = false;
        }
    }

    /**
     * With reset true the selection is simply emptied. Otherwise each selected id is scanned
     * against emotionGroups and removed if no item has it; for example, selected [a, x] with
     * groups [a, b] becomes [a] and the button shows (1). The non-reset path requires a non-null
     * emotionGroups, which applyGroups sets before calling it.
     */
    private void refreshData(boolean reset) {
        if (reset) {
            this.selectedIds.clear();
        } else {
            // drop selections whose group is no longer in the list
            Iterator<String> idIterator = this.selectedIds.iterator();
            while (idIterator.hasNext()) {
                String gid = idIterator.next();
                Iterator<EmotionGroupItem> it = this.emotionGroups.iterator();
                boolean selected = false;
                while (it.hasNext()) {
                    EmotionGroupItem group = it.next();
                    if (gid.equals(group.id)) {
                        selected = true;
                        break;
                    }
                }
                if (!selected) {
                    idIterator.remove();
                }
            }
        }
        updateDeleteButton();
        updateEmptyState();
        this.adapter.notifyDataSetChanged();
    }

    private void updateEmptyState() {
        // Before the first load nothing changes. An empty list disables the edit button, hides the
        // image (GONE) and forces edit mode off; a non-empty list shows the other text and the
        // image (VISIBLE) and enables editing.
        if (this.emotionGroups != null) {
            if (this.emotionGroups.size() == 0) {
                this.emptyText.setText(R.string.emotion_my_manage_empty);
                this.editButton.setEnabled(false);
                this.emptyImage.setVisibility(8);
                exitEditMode();
            } else {
                this.emptyText.setText(R.string.emotion_manage_empty);
                this.editButton.setEnabled(true);
                this.emptyImage.setVisibility(0);
            }
        }
    }

    /**
     * An id already present is ignored, so this path never adds a duplicate id.
     */
    private void selectItem(String id) {
        if (!this.selectedIds.contains(id)) {
            this.selectedIds.add(id);
            updateDeleteButton();
        }
    }

    private void deselectItem(String id) {
        this.selectedIds.remove(id);
        updateDeleteButton();
    }

    /**
     * Hides the back button and footer, shows the delete button with a fresh count and labels the
     * edit button as done. Rows are not redrawn here; callers call notifyDataSetChanged
     * themselves.
     */
    private void enterEditMode() {
        this.backButton.setVisibility(8);
        this.deleteButton.setVisibility(0);
        updateDeleteButton();
        this.editButton.setText(getString(R.string.done));
        this.editMode = true;
        this.footerView.setVisibility(8);
    }

    /**
     * Undoes enterEditMode's view changes and clears editMode, but leaves selectedIds for the
     * caller to clear.
     */
    private void exitEditMode() {
        this.backButton.setVisibility(0);
        this.deleteButton.setVisibility(8);
        this.editButton.setText(getString(R.string.editor));
        this.editMode = false;
        this.footerView.setVisibility(0);
    }

    @SuppressLint({"ResourceAsColor"})
    private void updateDeleteButton() {
        int count = this.selectedIds.size();
        this.deleteButton.setText(getString(R.string.delete) + "(" + count + ")");
        if (count == 0) {
            this.deleteButton.setEnabled(false);
        } else {
            this.deleteButton.setEnabled(true);
        }
        SkinManager.setBackgroundResource(this.deleteButton, R.drawable.bg_delete_all);
    }

    private void deleteSelected() {
        // Each call replaces deleteTask, so onDestroy cancels the most recently started task.
        this.deleteTask = new DeleteGroupsTask();
        // A copy: taps on the main thread keep changing selectedIds while the task runs.
        this.deleteTask.execute(new LinkedList<>(this.selectedIds));
    }

    /**
     * Rows mirror emotionGroups one to one; the footer added in initView is not counted here.
     */
    private class EmotionAdapter extends BaseAdapter {
        private EmotionAdapter() {
        }

        @Override
        public int getCount() {
            if (EmotionManageActivity.this.emotionGroups == null) {
                return 0;
            }
            return EmotionManageActivity.this.emotionGroups.size();
        }

        @Override
        public Object getItem(int index) {
            if (EmotionManageActivity.this.emotionGroups == null || index >= EmotionManageActivity.this.emotionGroups.size()) {
                return null;
            }
            return EmotionManageActivity.this.emotionGroups.get(index);
        }

        @Override
        public long getItemId(int index) {
            // Out-of-range positions get id 0; any other position serves as its own id.
            if (EmotionManageActivity.this.emotionGroups == null || index >= EmotionManageActivity.this.emotionGroups.size()) {
                return 0;
            }
            return index;
        }

        @Override
        public View getView(int index, View view, ViewGroup viewGroup) {
            // A recycled view already carries its ViewHolder tag; a new one gets that tag from
            // createItemView.
            if (view == null) {
                view = createItemView();
            }
            ViewHolder vh = (ViewHolder) view.getTag();
            Bitmap icon = EmotionManageActivity.this.emotionGroups.get(index).icon;
            // A group with no loaded icon shows the default emoji drawable instead.
            if (icon != null) {
                vh.icon.setImageBitmap(icon);
            } else {
                SkinManager.setImageResource(vh.icon, R.drawable.default_pic_emoji_100);
            }
            // In edit mode the check box image follows selectedIds, and its tag is set to the
            // group id that the click handler reads back. Outside edit mode the check box is
            // hidden (GONE) and its tag is left unchanged.
            if (EmotionManageActivity.this.editMode) {
                if (EmotionManageActivity.this.selectedIds.contains(EmotionManageActivity.this.emotionGroups.get(index).id)) {
                    SkinManager.setImageResource(vh.checkBox, R.drawable.pic_choose_map_yes);
                } else {
                    SkinManager.setImageResource(vh.checkBox, R.drawable.pic_choose_map_no);
                }
                vh.checkBox.setVisibility(0);
                vh.checkBox.setTag(EmotionManageActivity.this.emotionGroups.get(index).id);
            } else {
                vh.checkBox.setVisibility(8);
            }
            vh.titleView.setText(EmotionManageActivity.this.emotionGroups.get(index).name);
            // Day/night styling is applied to every row returned, recycled ones included.
            EmotionManageActivity.this.getLayoutMode().onModeChanged(view);
            return view;
        }

        private View createItemView() {
            View view = View.inflate(EmotionManageActivity.this.getPageContext().getPageActivity(), R.layout.emotion_manage_item_layout, null);
            ViewHolder vh = new ViewHolder();
            vh.checkBox = (ImageView) view.findViewById(R.id.emotion_manage_checkbox);
            vh.icon = (ImageView) view.findViewById(R.id.emotion_manage_icon);
            vh.titleView = (TextView) view.findViewById(R.id.emotion_manage_title);
            view.setTag(vh);
            return view;
        }
    }

    /**
     * Holds a row's child views in the row's tag so getView can skip findViewById on recycled
     * rows.
     */
    private static class ViewHolder {
        ImageView checkBox;
        ImageView icon;
        TextView titleView;

        private ViewHolder() {
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back leaves edit mode, clears the selection and redraws the rows instead
        // of closing the screen.
        if (this.editMode) {
            exitEditMode();
            this.selectedIds.clear();
            this.editMode = false;
            this.adapter.notifyDataSetChanged();
            return;
        }
        super.onBackPressed();
    }
}
