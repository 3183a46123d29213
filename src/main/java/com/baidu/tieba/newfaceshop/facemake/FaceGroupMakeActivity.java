/*
 * Lets the user name a face group, pick between 8 and 24 face images, optionally choose a forum to
 * publish to, and hand the result to FaceDraftManager.publish. The faces list is shared with
 * FaceMakeAdapter and holds the addFaceData placeholder alongside the chosen faces, so every
 * picture count subtracts one. onCreate reads the intent flag, decides forum mode from the current
 * draft, builds the views, restores the draft and, in forum mode, requests the user's forums
 * through BarInformationModel, whose callback fills the publish-to row. Image picking and forum
 * picking run as separate pages whose results return through onActivityResult under request codes
 * 25022 and 25025.
 */
package com.baidu.tieba.newfaceshop.facemake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.lib.util.DeviceUtils;
import com.baidu.adp.lib.util.NetworkUtils;
import com.baidu.tbadk.ActivityPendingTransitionFactory;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.core.atomData.PickFaceTabActivityConfig;
import com.baidu.tbadk.core.atomData.SelectSingleForumActivityConfig;
import com.baidu.tbadk.core.dialog.TbDialog;
import com.baidu.tbadk.core.util.ListUtils;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tbadk.core.view.NoNetworkView;
import com.baidu.tbadk.data.BazhuInfoData;
import com.baidu.tbadk.util.TbStringUtils;
import com.baidu.tieba.R;
import com.baidu.tieba.face.data.FaceData;
import com.baidu.tieba.newfaceshop.BarInformationModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 表情制作页面
 */
public class FaceGroupMakeActivity extends BaseActivity<FaceGroupMakeActivity> implements BarInformationModel.Callback, FaceMakeAdapter.FaceMakeListener
{
    /**
     * Page activity taken from the page context in onCreate; used as the Context for the title
     * bar, dialogs, keyboard hiding and the picker config.
     */
    private Activity mActivity;

    private LinearLayout rootLayout;
    private FaceImageLayout imageLayout;
    private NavigationBar mNavigationBar;
    // / M 添加个自绘导航条
    private FaceGroupMakeTitleBar titleBar;
    private NoNetworkView noNetworkView;

    private EditText nameEdit;

    private TextView addPicTipView;
    private GridView gridView;

    private FaceMakeAdapter faceAdapter;
    /**
     * Backing list shared by reference with FaceMakeAdapter; each change here is followed by
     * notifyDataSetChanged and updateAddPicTip.
     */
    private ArrayList<FaceData> faces;
    /**
     * Placeholder entry (type 4) put into faces at creation and on each picker result; it is
     * removed from copies before they go to the picker or to publish.
     */
    private FaceData addFaceData;

    private LinearLayout barNameLayout; // 发布到贴吧栏
    private TextView publishToView; // 发布到textview
    private TextView publishBarNameView;
    private ImageView rightArrowView; // 发布到贴吧的右箭头

    // 是否是由吧主创建专属表情组
    private boolean isCreateForBazhu = false;
    /**
     * Effective forum mode, derived in onCreate from isCreateForBazhu and the draft; it drives the
     * title, the forum request and the required-forum check on Done.
     */
    private boolean isForBazhu = false;
    private BarInformationModel barInformationModel;
    private ArrayList<BazhuInfoData.BaInfo> baList;
    /**
     * Null until a forum is chosen; publish receives its forum_id, or 0 while it is null.
     */
    private BazhuInfoData.BaInfo selectedBa; // 选中的要发布的吧


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnabled(false);

        // Must run before the forum-mode decision below, which reads isCreateForBazhu.
        readIntentExtras();
        mActivity = getPageContext().getPageActivity();

        setContentView(R.layout.face_group_make_activity);

        // The list starts with only the placeholder, so the picture count begins at 0.
        faces = new ArrayList<FaceData>();
        addFaceData = new FaceData();
        addFaceData.type = 4;
        faces.add(addFaceData);

        // 由吧主入口进入时，若没有草稿或草稿带有吧id，则按专属表情包创建，否则按照普通表情包创建
        if (isCreateForBazhu) {
            FaceGroupDraft draft = FaceDraftManager.getInstance().getDraft();
            if (draft == null || draft.getForumId() != 0) {
                isForBazhu = true;
            }
        }

        // initView reads isForBazhu for the title, and restoreDraft needs nameEdit and faceAdapter
        // created by initView, so this order is required.
        initView();
        restoreDraft();

        if (isForBazhu()) {
            // The forum row stays hidden until onBazhuInfoLoaded receives a non-empty forum list.
            loadBazhuInfo();
        }


    }

    /**
     * 是否按吧主专属表情组创建
     */
    private boolean isForBazhu() {
        return isForBazhu;
    }

    /**
     * 初始化view
     */
    private void initView() {
        rootLayout = (LinearLayout) findViewById(R.id.layout_root);

        imageLayout = (FaceImageLayout) findViewById(R.id.layout_image);
        mNavigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        // / M 添加个自绘导航条
        titleBar = new FaceGroupMakeTitleBar(mActivity);
        RelativeLayout.LayoutParams lp =
            new RelativeLayout.LayoutParams(DeviceUtils.getScreenWidth(getPageContext().getPageActivity()),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        titleBar.setLayoutParams(lp);
        // Replaces the title bar's default close action, which finishes directly, so unsaved work
        // goes through the confirmation in onBack.
        titleBar.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        mNavigationBar.addCustomView(NavigationBar.ControlAlign.HORIZONTAL_LEFT, titleBar, null);
        SkinManager.setBackgroundResource(titleBar, R.color.cp_bg_line_d);
        noNetworkView = (NoNetworkView) findViewById(R.id.view_no_network);

        if (isForBazhu()) {
            titleBar.setTitle(mActivity.getText(R.string.face_group_make_for_bazhu).toString());
        } else {
            titleBar.setTitle(mActivity.getText(R.string.face_group_make_new).toString());
        }

        titleBar.setRightText(mActivity.getText(R.string.done).toString());
        titleBar.setRightListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Checks run in order and only the first failing one shows a toast: empty trimmed
                // name, fewer than 8 or more than 24 pictures, no network, then forum mode without
                // a chosen forum. With 9 entries in faces there are 8 pictures, which passes both
                // size checks.
                if (faces != null) {
                    String name = nameEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        FaceGroupMakeActivity.this
                            .showToast(R.string.face_group_empty_name_tip);
                    } else if (faces.size() - 1 < 8) {
                        FaceGroupMakeActivity.this
                            .showToast(R.string.face_group_pic_less_tip);
                    } else if (faces.size() - 1 > 24) {
                        FaceGroupMakeActivity.this
                            .showToast(R.string.face_group_add_pic_max);
                    } else if (!NetworkUtils.isNetworkAvailable()) {
                        FaceGroupMakeActivity.this.showToast(R.string.neterror);
                    } else if (isForBazhu() && selectedBa == null) {
                        FaceGroupMakeActivity.this
                            .showToast(R.string.input_one_bar);
                    } else {
                        // 发布
                        List<FaceData> newList = new ArrayList<FaceData>();
                        // A copy is made so the placeholder can be dropped without touching the
                        // adapter's list.
                        newList.addAll(faces);
                        newList.remove(addFaceData);
                        // Forum id 0 is sent when no forum is selected, which is the
                        // ordinary-group case.
                        FaceDraftManager.getInstance()
                            .publish(name, newList, null,
                                selectedBa != null ? selectedBa.forum_id : 0);
                        // The caller receives RESULT_OK with the uploading extra set to true.
                        Intent intent = new Intent();
                        intent.putExtra("uploading",
                            true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
        nameEdit = (EditText) findViewById(R.id.edit_name);
        // Caps the name at 20 units as measured inside NameLengthFilter.
        nameEdit.setFilters(new InputFilter[] {new NameLengthFilter(20)});

        addPicTipView = (TextView) findViewById(R.id.tv_add_pic_tip);
        // Shows the initial count of 0 before any draft is restored.
        updateAddPicTip();

        gridView = (GridView) findViewById(R.id.grid_view);
        faceAdapter = new FaceMakeAdapter(faces);
        faceAdapter.setListener(this);
        gridView.setAdapter(faceAdapter);
        // Any touch that passes through the image area hides the name field's soft keyboard.
        imageLayout.setListener(new FaceImageLayout.TouchListener() {
            @Override
            public void onTouchIntercepted() {
                DeviceUtils.hideSoftKeyPad(mActivity, nameEdit);
            }
        });

        barNameLayout = (LinearLayout) findViewById(R.id.bar_name_layout);
        publishToView = (TextView) findViewById(R.id.tv_publish_to);
        publishBarNameView = (TextView) findViewById(R.id.tv_publish_bar_name);
        // Clicks go to this activity's onClick, which opens the forum picker.
        publishBarNameView.setOnClickListener(this);
        // Hidden until the forum list loads.
        barNameLayout.setVisibility(View.GONE);
        rightArrowView = (ImageView) findViewById(R.id.iv_right_arrow);
        // This runs on every layout pass. It keeps the bar name within the row width left after
        // the label, the arrow and a ds3 margin; setting it only when it changes ends the passes.
        barNameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 边距还有
                int textWidth = barNameLayout.getWidth() - publishToView.getWidth() - rightArrowView.getWidth()
                    - DeviceUtils.getDimens(getPageContext().getPageActivity(), R.dimen.ds3);
                if (publishBarNameView.getMaxWidth() != textWidth) {
                    publishBarNameView.setMaxWidth(textWidth);
                }
            }
        });
    }

    /**
     * 恢复草稿
     */
    private void restoreDraft() {
        // Draft faces are appended after the placeholder; a missing or empty list leaves only the
        // placeholder. The draft's forum id is not applied here but in onBazhuInfoLoaded.
        FaceGroupDraft draft = FaceDraftManager.getInstance().getDraft();
        if (draft != null) {
            if (!TextUtils.isEmpty(draft.getName())) {
                nameEdit.setText(draft.getName());
            }
            if ((draft.getList() != null) && (!draft.getList().isEmpty())) {
                faces.addAll(draft.getList());
                faceAdapter.notifyDataSetChanged();
                updateAddPicTip();
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so the current faces and forum stay as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 25022) {
                if (data != null) {
                    Serializable list = data.getSerializableExtra("choosed_list");
                    // Anything other than a List under choosed_list is ignored.
                    if ((list != null) && (list instanceof List<?>)) {
                        List<FaceData> choosedList =
                            (List<FaceData>) data.getSerializableExtra("choosed_list");
                        // The returned list replaces the current faces entirely: the list is
                        // rebuilt with the placeholder first, then the returned faces.
                        faces.clear();
                        faces.add(addFaceData);
                        faces.addAll(choosedList);
                        faceAdapter.notifyDataSetChanged();
                        updateAddPicTip();
                    }
                }
            } else if (requestCode == 25025) {
                if (data != null) {
                    Parcelable baInfo = data.getParcelableExtra("KEY_OUTPUT_FORUM");
                    // Only a BaInfo parcel is accepted; selectBa then applies its own id and name
                    // checks.
                    if (baInfo != null && baInfo instanceof BazhuInfoData.BaInfo) {
                        selectBa((BazhuInfoData.BaInfo) baInfo);
                    }
                }
            }
        }
    }

    @Override
    public void onAddClicked() {
        // With 24 pictures (25 entries) nothing more can be added; otherwise the current pictures
        // without the placeholder go to the picker under request code 25022, which
        // onActivityResult handles.
        if (faces != null && (faces.size() - 1 >= 24)) {
            showToast(R.string.face_group_add_pic_max);
        } else {
            ArrayList<FaceData> choosedList = new ArrayList<FaceData>();
            if (faces != null) {
                choosedList.addAll(faces);
            }
            choosedList.remove(addFaceData);
            MessageManager.getInstance().sendMessage(
                new CustomMessage(2002001,
                    new PickFaceTabActivityConfig(mActivity, 25022, choosedList)));
        }
    }

    @Override
    public void onFaceClicked(FaceData face) {
        // Clicking a face removes it from the list, then the grid and count tip are refreshed.
        if (face != null) {
            faces.remove(face);
            faceAdapter.notifyDataSetChanged();
            updateAddPicTip();
        }
    }

    /**
     * 更新添加图片的提示
     */
    private void updateAddPicTip() {
        // The placeholder is excluded from the number passed to the tip format.
        addPicTipView.setText(String.format(getText(R.string.face_group_add_pic_tip).toString(), faces.size() - 1));
    }

    /**
     * 子类覆盖实现个性化的入场动画
     */
    public void enterExitAnimation() {
        ActivityPendingTransitionFactory
            .enterExitAnimation(getPageContext(), 4);
    }

    /**
     * 子类覆盖实现个性化的出场动画（退出动画）
     */
    public void closeAnimation() {
        ActivityPendingTransitionFactory
            .closeAnimation(getPageContext(), 4);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        // Asks for confirmation when at least one picture exists (size above 1) or the name field
        // has any text; confirming deletes the saved draft before finishing, while cancelling
        // keeps the page open.
        if ((faces != null && faces.size() > 1) || !TextUtils.isEmpty(nameEdit.getText())) {
            TbDialog dialog = new TbDialog(mActivity);
            dialog.setMessage(getResources().getString(R.string.face_group_make_back_tip));
            dialog.setPositiveButton(R.string.confirm, new TbDialog.DialogClickListener() {
                @Override public void onClick(TbDialog dialog) {
                    dialog.dismiss();
                    // 删除草稿，并且关掉页面
                    FaceDraftManager.getInstance().deleteDraft();
                    finish();
                }
            });
            dialog.setNegativeButton(R.string.cancel, new TbDialog.DialogClickListener() {
                @Override public void onClick(TbDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.create(getPageContext()).show();
        } else {
            finish();
        }
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        mNavigationBar.onChangeSkinType(getPageContext(), skinType);
        // Skin type 1 turns on night mode; the hint colour below is chosen by skin type 0 versus
        // any other value.
        getLayoutMode().setNightMode(skinType == 1);
        getLayoutMode().onModeChanged(rootLayout);
        SkinManager.setBackgroundColor(rootLayout, R.color.cp_bg_line_d);
        noNetworkView.onChangeSkinType(getPageContext(), skinType);

        SkinManager.setViewTextColor(publishToView, R.color.cp_cont_f);
        SkinManager.setViewTextColor(nameEdit, R.color.cp_cont_b);
        SkinManager.setViewTextColor(addPicTipView, R.color.cp_cont_d);
        if (skinType == 0) {
            nameEdit.setHintTextColor(getResources().getColor(R.color.cp_cont_e));
        } else {
            nameEdit.setHintTextColor(getResources().getColor(R.color.cp_cont_e_1));
        }
    }

    public void readIntentExtras() {
        // Defaults to false when the extra is absent.
        isCreateForBazhu = getIntent().getBooleanExtra("isCreateForBazhu", false);
    }


    /**
     * 请求吧信息，用于表情组创建
     */
    private void loadBazhuInfo() {
        // The model is created once and reused; results arrive in onBazhuInfoLoaded through the
        // Callback interface.
        if (barInformationModel == null) {
            barInformationModel = new BarInformationModel(getPageContext());
        }
        barInformationModel.requestBazhuInfo(this);
    }

    /**
     * 吧信息加载成功，展示真实数据，只需展示发表到文字的文案即可
     */
    @Override
    public void onBazhuInfoLoaded(BazhuInfoData info) {

        // A null info keeps the previous baList, and an empty or null list leaves the forum row
        // hidden.
        if (info != null) {
            baList = info.bazhu_info;
        }
        if (!ListUtils.isEmpty(baList)) {
            barNameLayout.setVisibility(View.VISIBLE);
            // 如果只有一个吧，那么直接选中这个吧
            if (baList.size() == 1) {
                publishBarNameView.setText(baList.get(0).forum_name);
                // A single forum is fixed: not clickable, arrow hidden, text dimmed, and stored
                // directly as selectedBa so Done passes the forum check.
                publishBarNameView.setClickable(false);
                rightArrowView.setVisibility(View.GONE);
                SkinManager.setViewTextColor(publishBarNameView, R.color.cp_cont_d);
                selectedBa = baList.get(0);

            } else {
                // With several forums nothing is selected yet, so Done asks for one until the user
                // picks it or the draft's forum is found below.
                publishBarNameView.setClickable(true);
                publishBarNameView.setText(R.string.face_make_choose_forum);
                SkinManager.setViewTextColor(publishBarNameView, R.color.cp_link_tip_c);

                // 尝试恢复上一次选中的吧
                FaceGroupDraft draft = FaceDraftManager.getInstance().getDraft();
                if (draft != null && draft.getForumId() != 0) {
                    // Only a forum still present in the list is restored; if the draft's id is not
                    // found, selectedBa stays unset.
                    for (BazhuInfoData.BaInfo baInfo : baList) {
                        if (baInfo != null && baInfo.forum_id == draft.getForumId()) {
                            selectBa(baInfo);
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * Rejects an edit as a whole when the text after it would exceed maxLength, as measured by
     * TbStringUtils.getTextLength.
     */
    private class NameLengthFilter implements InputFilter {
        private int maxLength;

        public NameLengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
            int dend) {
            if (dest != null && source != null) {
                int destLength = TbStringUtils.getTextLength(dest.toString());
                // keptLength is the current length minus the span being replaced. With max 20, an
                // 18-long text and a 3-long insertion replacing nothing gives 21, so the insertion
                // is dropped with a toast; replacing a 2-long span instead gives 16 + 3 = 19 and
                // it is accepted.
                int keptLength = destLength - TbStringUtils.getTextLength(dest.subSequence(dstart, dend).toString());
                int sourceCount = TbStringUtils.getTextLength(source.toString());
                if ((keptLength + sourceCount) > maxLength) {
                    FaceGroupMakeActivity.this.showToast(R.string.package_add_name_max);
                    // An empty string discards the whole input; there is no partial truncation.
                    return "";
                }
            }
            // When source or dest is null the length check is skipped.
            return source;
        }
    }

    /**
     * 选中某个吧，并修改ui
     */
    private void selectBa(BazhuInfoData.BaInfo baInfo) {

        // Entries with a non-positive id or empty name are ignored. The id and name are copied
        // into selectedBa, created on first use, and isChecked is set only on list entries with
        // the same id, so the list handed to the picker carries the current choice.
        if (baInfo != null && baInfo.forum_id > 0 && !TextUtils.isEmpty(baInfo.forum_name)) {
            if (selectedBa == null) {
                selectedBa = new BazhuInfoData.BaInfo();
            }
            selectedBa.forum_id = baInfo.forum_id;
            selectedBa.forum_name = baInfo.forum_name;

            publishBarNameView.setText(selectedBa.forum_name);

            if (!ListUtils.isEmpty(baList)) {
                for (BazhuInfoData.BaInfo forum : baList) {
                    if (baInfo.forum_id == forum.forum_id) {
                        forum.isChecked = true;
                    } else {
                        forum.isChecked = false;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The picker opens only after forums are loaded; its result returns under request code
        // 25025.
        if (v == publishBarNameView && !ListUtils.isEmpty(baList)) {
            SelectSingleForumActivityConfig config = new SelectSingleForumActivityConfig(getPageContext().getContext(),
                25025);
            config.setForumList(baList);
            sendMessage(new CustomMessage(2002001, config));
        }
    }

}
