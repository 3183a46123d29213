/*
 * An immutable message that EditorTools routes by id to tool panels and by code to listeners; an
 * id of -1 reaches every tool.
 */
package com.baidu.tbadk.editortools;

/** An action on an editor's tool bar: its code, the tool it is for (-1 for all) and its data. */
public class EditorAction {
    public final int code;
    public final int id;
    public final Object data;

    public EditorAction(int code, int id, Object data) {
        this.code = code;
        this.id = id;
        this.data = data;
    }
}
