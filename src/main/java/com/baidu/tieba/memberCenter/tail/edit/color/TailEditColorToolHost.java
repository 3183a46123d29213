/*
 * Is the palette panel shown for the color tool. It inflates the color grid layout into itself and
 * fills it through ColorAdapter from a new ColorData whose selection starts at the given color. A
 * cell click stores the picked color, redraws the grid to move the check mark, and sends action 26
 * with the color string through the EditorTools given by setEditorTools. show and hide toggle the
 * panel's visibility, while onAction, init and onChangeSkinType do nothing.
 */
package com.baidu.tieba.memberCenter.tail.edit.color;

import android.view.LayoutInflater;
import android.view.View;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.view.NoPressedLinearLayout;
import com.baidu.tbadk.editortools.EditorAction;
import com.baidu.tbadk.editortools.EditorToolHost;
import com.baidu.tbadk.editortools.EditorTools;
import com.baidu.tieba.R;

public class TailEditColorToolHost extends NoPressedLinearLayout implements EditorToolHost {

    /**
     * Stays 0 until setToolId is called.
     */
    private int toolId = 0;
    private ColorData colorData;
    private ColorAdapter colorAdapter;
    private ColorGridHolder gridHolder;
    private EditorTools editorTools;
    private View.OnClickListener itemClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The tag is the ColorItemView that createView stored, so the clicked cell's color is
            // read from it; a view without a tag is ignored.
            ColorItemView itemView = (ColorItemView) v.getTag();
            if (itemView != null){
                colorData.setSelectedColor(itemView.getColor());
                colorAdapter.notifyDataSetChanged();
                // Uses editorTools directly, so setEditorTools must have been called before any
                // cell is clicked.
                editorTools.sendAction(new EditorAction(26, -1, itemView.getColor()));
            }
        }
    };

    public TailEditColorToolHost(TbPageContext<?> pageContext, String currentColor) {
        super(pageContext.getPageActivity());
        initView(pageContext, currentColor);
    }

    private void initView(TbPageContext<?> pageContext, String currentColor) {
        // attachToRoot is true, so the layout's views become children of this panel and
        // ColorGridHolder can find the grid in it.
        LayoutInflater.from(pageContext.getPageActivity()).inflate(R.layout.layout_tail_color_host, this, true);
        gridHolder = new ColorGridHolder(this);
        colorData = new ColorData(pageContext);
        // The given color replaces the palette's default selection; if it matches no entry, no
        // cell shows a check mark.
        colorData.setSelectedColor(currentColor);
        colorAdapter = new ColorAdapter(pageContext, colorData, itemClickListener);
        gridHolder.setAdapter(colorAdapter);
    }

    @Override
    public void onAction(EditorAction info) {
        // nothing to do
    }

    @Override
    public void sendAction(EditorAction info) {
        // Actions sent before setEditorTools is called are dropped.
        if (editorTools != null){
            editorTools.sendAction(info);
        }
    }

    @Override
    public void setEditorTools(EditorTools editorTools) {
        this.editorTools = editorTools;
    }

    @Override
    public int getToolId() {
        return toolId;
    }

    @Override
    public void init() {
        // nothing to do
    }

    @Override
    public void onChangeSkinType(int skinType) {
        // nothing to do
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void setToolId(int toolId){
        this.toolId = toolId;
    }
}
