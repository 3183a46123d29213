/*
 * Runs the tail management screen. It creates the TailModel, the TailManagementAdapter that
 * registers itself with the model, and the TailManagementView, then loads the tails passed in the
 * intent's "list" extra. The edit button toggles the model's edit mode and refreshes the list.
 * Every refresh reports back through dataChangeListener, which keeps the view's edit state in step
 * with the model.
 */
package com.baidu.tieba.memberCenter.tail.management;

import android.os.Bundle;
import android.view.View;

import com.baidu.tbadk.BaseActivity;
import com.baidu.tieba.R;

/**
 * 小尾巴管理页面
 */
public class TailManagementActivity extends BaseActivity<TailManagementActivity> {

    TailModel model;

    TailManagementAdapter adapter;

    TailManagementView view;

    /**
     * The adapter calls this at the start of each refresh, before its rows are rebuilt, so an edit
     * mode switched off here already applies to those rows.
     */
    private TailManagementAdapter.OnDataChangeListener dataChangeListener = new TailManagementAdapter.OnDataChangeListener() {
        @Override
        public void onDataChanged() {
            // With an empty list, edit mode ends, so the add row shows.
            // The second argument of setEditState reports whether the list is empty.
            boolean isEditMode = model.isEditMode();
            // 没有尾巴时切换编辑状态，并且隐藏编辑按钮
            if (model.getTails().size() == 0) {
                isEditMode = false;
                model.setEditMode(isEditMode);
            }
            view.setEditState(isEditMode, model.getTails().size() == 0);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == view.getBackView()) {
                finish();
            } else if (v == view.getEditView()) {
                // Example: from normal mode this switches to edit mode and updates the view;
                // refresh then rebuilds the rows, which drops the count row and shows the delete
                // buttons.
                boolean stateTo = !model.isEditMode();
                model.setEditMode(stateTo);
                view.setEditState(stateTo, model.getTails().size() == 0);
                adapter.refresh();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tail_management_act);
        model = new TailModel(getPageContext());
        // 绑定数据
        adapter = new TailManagementAdapter(getPageContext(), model, dataChangeListener);

        // 生成View
        view = new TailManagementView(this, clickListener);
        view.setAdapter(adapter);
        // Sets the first state from whatever the model holds before loading.
        view.setEditState(false, model.getTails().size() == 0);
        // The list is refreshed only when loadTails returns true; otherwise it stays as first
        // built.
        if (model.loadTails(getIntent().getSerializableExtra("list"))) {
            adapter.refresh();
        }
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        view.onChangeSkinType(skinType);
        // Redraws the rows after the view has switched skin.
        adapter.notifyDataSetChanged();
    }
}
