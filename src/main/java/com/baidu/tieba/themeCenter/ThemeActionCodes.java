/*
 * Three button codes for a background's action, numbered 0 to 2.
 */
package com.baidu.tieba.themeCenter;

/** What the button of a background does: set it, open membership, or buy it. */
public class ThemeActionCodes {
    public static final int BUTTON_TYPE_SET = 0;
    public static final int BUTTON_TYPE_OPEN_MEMBER = 1;
    public static final int BUTTON_TYPE_BUY = 2;
}
