/*
 * Holds the PayForm enum, whose single value is NOT_SET.
 */
package com.baidu.tbadk.util;

/** How a pay page is shown. */
public class PageDialogHelper {
    public enum PayForm {
        NOT_SET
    }
}
