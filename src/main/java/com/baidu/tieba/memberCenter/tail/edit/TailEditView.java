/*
 * Wraps the views of the tail editor screen, which it finds in the activity window: the text
 * field, the send and close buttons, the character counter, the progress bar and a container for
 * the editor toolbar. The owner calls setupTools once. It builds an EditorTools bar with tool 5 at
 * launcher position 1 and a color tool at position 2, and routes actions 24, 26 and 3 to one
 * listener. onChangeSkinType and resetTools use that bar, so they need it to exist. setContent and
 * setData turn face tags into spans, and removeTrailingTag deletes a whole #() tag before the
 * cursor as one unit.
 */
package com.baidu.tieba.memberCenter.tail.edit;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.editortools.EditorAction;
import com.baidu.tbadk.editortools.EditorActionListener;
import com.baidu.tbadk.editortools.EditorToolItem;
import com.baidu.tbadk.editortools.EditorTools;
import com.baidu.tbadk.imageManager.TbFaceManager;
import com.baidu.tieba.R;
import com.baidu.tieba.memberCenter.tail.util.TailColorUtil;
import com.baidu.tieba.memberCenter.tail.data.TailData;
import com.baidu.tieba.memberCenter.tail.edit.color.ColorTool;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑小尾巴的编辑界面
 */
public class TailEditView {

    /**
     * Window of the activity; the constructor looks up every view in it once.
     */
    private Window mWindow;

    /**
     * Created only in setupTools and null before that, so onChangeSkinType and resetTools must not
     * run earlier.
     */
    private EditorTools editorTools;

    private TextView countText;

    private ViewGroup mRoot;

    private ImageView sendButton;

    private ImageView closeButton;

    private EditText mEditText;

    private FrameLayout toolContainer;

    private ProgressBar mProgressBar;

    private BaseActivity<?> activity;

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Every view is looked up by id in the activity window, so the activity's content view holding
     * root, edit_text, send, close, tail_count_text, editor_tools and progress_bar must already be
     * set. Clicks on send and close go straight to the caller's listeners.
     */
    public TailEditView(BaseActivity<?> activity, View.OnClickListener sendListener, View.OnClickListener closeListener){
        this.activity = activity;
        this.mWindow = activity.getWindow();
        mRoot = (ViewGroup) mWindow.findViewById(R.id.root);
        mEditText = (EditText) mWindow.findViewById(R.id.edit_text);
        sendButton = (ImageView) mWindow.findViewById(R.id.send);
        sendButton.setOnClickListener(sendListener);
        closeButton = (ImageView) mWindow.findViewById(R.id.close);
        closeButton.setOnClickListener(closeListener);
        countText = (TextView) mWindow.findViewById(R.id.tail_count_text);
        toolContainer = (FrameLayout) mWindow.findViewById(R.id.editor_tools);
        mProgressBar = (ProgressBar) mWindow.findViewById(R.id.progress_bar);
    }

    /**
     * Adds the bar to toolContainer at full width and wrapped height; setupTools calls this as its
     * last step, after the bar is built and shown.
     */
    public void addToolBar(EditorTools toolBar){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toolContainer.addView(toolBar, lp);
    }

    /**
     * 删除光标前的一个#()标记，没有标记时删除一个字符
     */
    public void removeTrailingTag(){
        // getSelectionStart() is 0 at the start of the text and -1 when there is no cursor; in
        // both cases nothing is deleted.
        if (mEditText.getSelectionStart() > 0 ){
            String content = mEditText.getText().toString().substring(0, mEditText.getSelectionStart());
            // Matches a tag only at the very end of the text before the cursor: '#(' then one or
            // more characters that are not '#', '(' or ')', then ')'.
            Pattern p = Pattern.compile("#\\([^#\\)\\(]+\\)$");
            Matcher m = p.matcher(content);
            int count = 1;
            if (m.find()){
                String result = m.replaceFirst("");
                // The tag length is how much shorter the text gets when the match is removed. For
                // "ab#(xy)" with the cursor at the end, content has 7 chars and result "ab" has 2,
                // so count is 5 and delete(2, 7) removes "#(xy)". For "abc" nothing matches, count
                // stays 1 and only the 'c' is deleted.
                count = content.length() - result.length();
            }
            mEditText.getText().delete(mEditText.getSelectionStart() - count, mEditText.getSelectionStart());
        }
    }

    /**
     * 设置字数，刷新可输入字数变化
     * @param count 当前总字数
     * @param max 最大字数
     */
    public void setCount(int count, int max) {
        countText.setText(count + "/" + max);
        // The counter uses cp_cont_e only when count equals max exactly, e.g. 30/30; every other
        // value, including a count above max, uses cp_cont_b.
        int colorId = count == max ? R.color.cp_cont_e : R.color.cp_cont_b;
        SkinManager.setViewTextColor(countText, colorId);
    }
    public void setContent(String content) {
        // Converts face tags in content into image spans; the result replaces whatever text the
        // field held.
        SpannableString spannableString = TbFaceManager.getInstance().getSpannable(activity.getPageContext().getPageActivity(), content, null);
        mEditText.setText(spannableString);
    }

    public void setTextColor(String color) {
        mEditText.setTextColor(TailColorUtil.parseColor(color));
    }

    /**
     * 获取用户输入内容
     * @return 文本区域的内容
     */
    public String getContent() {
        return mEditText.getText().toString();
    }

    public void showKeyboard() {
        // Requests the soft keyboard after a delay, then places the cursor after the last
        // character.
        activity.ShowSoftKeyPadDelay(mEditText);
        mEditText.setSelection(mEditText.length());
    }

    public void moveCursorToEnd() {
        mEditText.setSelection(mEditText.length());
    }

    public void onChangeSkinType(int skinType){
        // Skin type 1 selects night mode; the layout mode is applied to the whole root tree before
        // the toolbar updates itself.
        activity.getLayoutMode().setNightMode(skinType == 1);
        activity.getLayoutMode().onModeChanged(mRoot);
        editorTools.onChangeSkinType(skinType);
    }

    /**
     * Order: create the bar, configure it, register the tools and listeners, then build, send the
     * initial action, show, and attach. Actions 24, 26 and 3 all go to the same caller listener,
     * so that listener must tell them apart by their action code.
     */
    protected void setupTools(EditorActionListener listener, String color) {
        // 输入工具栏
        editorTools = new EditorTools(activity.getPageContext().getPageActivity());


        configureEditorTools();

        setupTopTools(listener);
        setupColorTool(listener, color);

        editorTools.build();
        // Sends action 35 with value 5 and data false to the built bar; what it does is decided
        // inside EditorTools.
        editorTools.sendAction(new EditorAction(35, 5, false));
        editorTools.show();

        addToolBar(editorTools);
    }

    /**
     * Launcher bar settings: at most 4 launchers, launcher type 1, bar enabled, cp_bg_line_d as
     * the background.
     */
    private void configureEditorTools() {

        editorTools.setBarMaxLauCount(4);

        editorTools.setBarLauncherType(1);

        editorTools.setBarEnabled(true);

        editorTools.setBackgroundColorId(R.color.cp_bg_line_d);
    }

    private void setupColorTool(EditorActionListener listener, String color) {
        // The color tool (id 17) sits at launcher position 2. Action 26 is what TailEditColorToolHost
        // sends when a swatch is picked, with the color string as data, so the listener receives
        // every color change.
        editorTools.addTool(new ColorTool(activity.getPageContext(), 2, color));
        editorTools.setActionListener(26, listener);

        // Action 3 also goes to the listener that receives color changes.
        editorTools.setActionListener(3, listener);
    }

    private void setupTopTools(EditorActionListener listener) {
        // Only tool 5 is placed in the bar's tool group.
        ArrayList<Integer> topToolGroup = new ArrayList<>();
        topToolGroup.add(5);
        editorTools.setBarToolIds(topToolGroup);
        // getTool can return null when tool 5 is not registered. Then its position, icon and
        // inactive state are not set, but the listener for action 24 is still added.
        EditorToolItem topToolItem = editorTools.getTool(5);
        if (topToolItem != null) {
            topToolItem.launcherPosition = 1;
            topToolItem.iconResId = R.drawable.icon_post_action_zoom_selector;
            topToolItem.setActive(false);
        }
        editorTools.setActionListener(24, listener);
    }

    /**
     * 重置工具栏
     */
    public void resetTools(){
        // Resets the bar, then sends action 5 with value -1 and no data.
        editorTools.reset();
        editorTools.sendAction(new EditorAction(5, -1, null));
    }

    public void setData(TailData data) {
        // 设置输入内容
        if (data != null){
            setContent(data.getContent());
            setTextColor(data.getFontColor());
        }
    }

    public void setSendEnabled(boolean enabled) {
        // Only toggles the button; the caller decides when sending is allowed.
        sendButton.setEnabled(enabled);
    }

    public void showProgressBar(){
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar(){
        mProgressBar.setVisibility(View.GONE);
    }

}
