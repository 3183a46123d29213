/*
 * Shows a list of forums and returns the one tapped. The caller's list is used when it has
 * entries; otherwise BarInformationModel is asked, and onBazhuInfoLoaded fills the adapter later.
 * The forums field is shared by the loader and the tap handler, which reads the tapped position
 * from it.
 */
package com.baidu.tieba.newfaceshop.facemake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.core.util.ListUtils;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tbadk.data.BazhuInfoData;
import com.baidu.tieba.R;
import com.baidu.tieba.newfaceshop.BarInformationModel;

import java.util.ArrayList;

/**
 * Chooses one of the forums the user owns: the list the maker gives, else the server's. A tap
 * returns the forum as "KEY_OUTPUT_FORUM".
 */
public class SelectSingleForumActivity extends BaseActivity<SelectSingleForumActivity> implements BarInformationModel.Callback {
    private NavigationBar navigationBar;
    private ForumSelectAdapter adapter;
    /**
     * Set together with the adapter's data, so a tapped position indexes the same list the rows
     * show.
     */
    private ArrayList<BazhuInfoData.BaInfo> forums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_single_forum_activity);
        navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        navigationBar.setTitleText(R.string.face_make_choose_forum);
        ListView listView = (ListView) findViewById(R.id.forum_list);
        adapter = new ForumSelectAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen forum is sent back whole as the result extra, and the activity closes
                // at once.
                setResult(Activity.RESULT_OK, new Intent().putExtra("KEY_OUTPUT_FORUM", forums.get(position)));
                finish();
            }
        });
        forums = getIntent().getParcelableArrayListExtra("KEY_INPUT_FORUM_LIST");
        // A missing or empty list starts the server request, and the list stays empty until it
        // answers.
        if (ListUtils.isEmpty(forums)) {
            new BarInformationModel(getPageContext()).requestBazhuInfo(this);
        } else {
            adapter.setData(forums);
        }
    }

    @Override
    public void onBazhuInfoLoaded(BazhuInfoData info) {
        // A null answer leaves the list as it was.
        if (info != null) {
            forums = info.bazhu_info;
            adapter.setData(forums);
        }
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        navigationBar.onChangeSkinType(getPageContext(), skinType);
        // The adapter is told too, so its rows follow the new skin.
        adapter.setSkinType(skinType);
    }
}
