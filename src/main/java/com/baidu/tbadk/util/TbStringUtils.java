/*
 * Offers null-safe string equality and a display length that weighs non-ASCII characters double.
 */
package com.baidu.tbadk.util;

/** Text measures of the app. */
public class TbStringUtils {
    /** True when both are null or both hold the same text. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The length in units: a character outside ASCII (Chinese, ...) counts 2, others 1. */
    public static int getTextLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            // Counts UTF-16 chars, so "ab中" gives 1 + 1 + 2 = 4, and a character outside the BMP,
            // being two chars, counts 4.
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }
}
