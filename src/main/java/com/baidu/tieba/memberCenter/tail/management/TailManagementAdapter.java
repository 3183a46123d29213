/*
 * Backs the tail management list with a mixed item list: every tail from the model as a TailData
 * row, then one TailCountData row when tails can still be added and edit mode is off. It registers
 * callbacks with the model for load and delete results and shows a toast on errors. A successful
 * load stores the list and refreshes, and a successful delete is broadcast as a TailChangeEvent
 * message. Tapping a row outside edit mode, or tapping the add button, sends a message that opens
 * the editor.
 */
package com.baidu.tieba.memberCenter.tail.management;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tieba.memberCenter.tail.util.TailCallback;
import com.baidu.tieba.memberCenter.tail.data.TailChangeEvent;
import com.baidu.tieba.memberCenter.tail.data.TailCountData;
import com.baidu.tieba.memberCenter.tail.data.TailData;
import com.baidu.tieba.memberCenter.tail.data.TailEditActivityConfig;

import java.util.ArrayList;
import java.util.List;

public class TailManagementAdapter extends BaseAdapter {

    private TbPageContext<?> mContext;
    private TailModel model;
    private List<Object> items;

    /**
     * The callbacks passed here are field initializers declared further down. Java runs all field
     * initializers before the constructor body, so both callbacks are already set.
     */
    public TailManagementAdapter(TbPageContext<?> pageContext, TailModel model, OnDataChangeListener dataChangeListener) {
        this.mContext = pageContext;
        this.model = model;
        items = new ArrayList<>();
        this.model.setTailsCallback(tailsCallback);
        this.model.setDeleteCallback(deleteCallback);
        this.dataChangeListener = dataChangeListener;
    }

    // 点击列表，打开编辑页的监听器
    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 点击Item的编辑逻辑
            if (v != null && v.getTag() != null){
                // The tag is the TailItemHolder set by createView. Rows tapped in edit mode do
                // nothing, so in that mode a tail is reached only through its delete button.
                TailData data = ((TailItemHolder)v.getTag()).getTailData();
                if (data != null && !model.isEditMode()) {
                    // 打开编辑
                    openEditor(data.getId(), data.getContent(), data.getFontColor());
                }
            }
        }
    };

    // 点击删除按钮的监听器
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null) {
                // The delete button carries the same holder as its row, so the id sent for
                // deletion is the id of the bound tail.
                TailItemHolder itemHolder = (TailItemHolder) v.getTag();
                if (itemHolder != null && itemHolder.getTailData() != null) {
                    model.deleteTail(itemHolder.getTailData().getId());
                }
            }
        }
    };

    // 当点击添加按钮时的逻辑
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openAddEditor();
        }
    };

    // 小尾巴列表数据获取完毕的回调
    private TailCallback<Void> tailsCallback = new TailCallback<Void>(){
        @Override
        public void onResult(boolean hasError, String errorInfo, Void data) {
            if (hasError) {
                mContext.showToast(errorInfo);
            } else {
                // Stores the model's own list back into the model, then rebuilds the rows.
                setData(model.getTails());
            }
        }
    };

    // 删除小尾巴完毕的回调
    private TailCallback<Integer> deleteCallback = new TailCallback<Integer>(){
        @Override
        public void onResult(boolean hasError, String errorInfo, Integer id) {
            if (hasError) {
                mContext.showToast(errorInfo);
            } else {
                // On success, builds a TailData holding only the id and broadcasts it as event
                // type 3 in message 2001340; this callback does not refresh the list itself.
                TailData data = new TailData();
                data.setId(id);
                TailChangeEvent event = new TailChangeEvent(3, data);
                MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2001340, event));
            }
        }
    };

    private void openEditor(int id, String content, String color) {
        TailEditActivityConfig config = new TailEditActivityConfig(mContext.getPageActivity(), id, content, color);
        mContext.sendMessage(new CustomMessage(2002001, config));
    }

    private void openAddEditor() {
        // Passes whether the model currently has no tails.
        mContext.sendMessage(new CustomMessage(2002001, new TailEditActivityConfig(mContext.getPageActivity(), model.getTails().isEmpty())));
    }

    private OnDataChangeListener dataChangeListener;

    private void setData(List<TailData> datas) {
        model.setTails(datas);
        refresh();
    }

    public void refresh() {
        // Items are rebuilt before the notify, so getCount and getView already see the new list.
        updateItems();
        notifyDataSetChanged();
    }

    private void updateItems() {
        // The listener runs before the rebuild, so if it switches edit mode off for an empty list,
        // that already decides whether the count row is added.
        if (dataChangeListener != null) {
            dataChangeListener.onDataChanged();
        }
        // 刷新数据源
        items.clear();
        items.addAll(model.getTails());
        // Example: 2 tails, a remain count of 3 and edit mode off give [tail, tail, count 3], so
        // getCount returns 3. In edit mode, or with a remain count of 0, the list holds only the 2
        // tails.
        if (model.getRemainCount() > 0 && !model.isEditMode()){
            items.add(new TailCountData(model.getRemainCount()));
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2; // 小尾巴条目和显示剩余数量的条目
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is the value of AdapterView.IGNORE_ITEM_VIEW_TYPE, but items only ever holds these
        // two types, so it is not reached here.
        Object item = items.get(position);
        if (item instanceof TailData){
            return 0;
        } else if (item instanceof TailCountData) {
            return 1;
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Type 0 builds a tail row, type 1 builds the count row, and any other type returns null.
        return getItemViewType(position) == 0 ? getTailView(getItem(position), convertView) : getItemViewType(position) == 1 ? getCountView(convertView) : null;
    }

    private View getCountView(View convertView) {
        TailCountHolder itemHolder;
        // Listeners and skin are applied only when a row is created; a recycled row keeps them and
        // is found through its tag.
        if (convertView == null){
            itemHolder = new TailCountHolder();
            convertView = itemHolder.createView(mContext.getPageActivity());
            itemHolder.setAddClickListener(addClickListener);
            itemHolder.applySkin(mContext);
        } else {
            itemHolder = (TailCountHolder) convertView.getTag();
        }
        // The count is read from the model when the row is drawn, not from the TailCountData item.
        itemHolder.setCount(model.getRemainCount());
        return convertView;
    }

    private View getTailView(Object item, View convertView) {
        // Returns null for anything that is not a TailData.
        if (item == null || !(item instanceof TailData)) {
            return null;
        }
        TailData data = (TailData) item;
        TailItemHolder itemHolder;
        if (convertView == null){
            itemHolder = new TailItemHolder();
            convertView = itemHolder.createView(mContext.getPageActivity());
            itemHolder.setItemClickListener(editClickListener);
            itemHolder.setDeleteClickListener(deleteClickListener);
            itemHolder.applySkin(mContext);
        } else {
            itemHolder = (TailItemHolder) convertView.getTag();
        }
        // Every draw binds the data and edit mode again, so a recycled row never shows an earlier
        // tail or an outdated delete state.
        itemHolder.bind(data);
        itemHolder.setEditMode(model.isEditMode());
        return convertView;
    }

    public interface OnDataChangeListener {
        public void onDataChanged();
    }
}
