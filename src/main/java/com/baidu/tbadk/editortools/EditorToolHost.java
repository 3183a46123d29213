/*
 * EditorTools calls setEditorTools, setToolId, init and hide during build, then show, hide and
 * onAction as actions arrive.
 */
package com.baidu.tbadk.editortools;

/** The panel a tool opens under the editor's bar. */
public interface EditorToolHost {
    void onAction(EditorAction action);

    void sendAction(EditorAction action);

    void setEditorTools(EditorTools editorTools);

    int getToolId();

    void setToolId(int toolId);

    void init();

    void onChangeSkinType(int skinType);

    void show();

    void hide();
}
