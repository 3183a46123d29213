/*
 * Gets the actions of the code it is registered for, after the panels have seen them.
 */
package com.baidu.tbadk.editortools;

public interface EditorActionListener {
    void onAction(EditorAction action);
}
