/*
 * Shortens text for one-line labels by cutting it and appending an ellipsis.
 */
package com.baidu.tbadk.util;

/** Text shortening for one-line labels. */
public class TextUtil {
    /** At most maxLength characters: a longer text keeps maxLength - 1 and ends with "…". */
    public static String cutString(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        // For a longer text, maxLength must be 1 or more: "abcdef" with 4 gives "abc…".
        return text.substring(0, maxLength - 1) + "…";
    }
}
