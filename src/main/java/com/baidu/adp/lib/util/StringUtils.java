/*
 * isNull treats the literal text "null" as empty, so the result of string for a null reference,
 * which String.valueOf makes "null", counts as null too.
 */
package com.baidu.adp.lib.util;

/** Null-safe string helpers. */
public class StringUtils {
    /** True for null, "" and the text "null". */
    public static boolean isNull(String text) {
        return text == null || text.length() == 0 || "null".equals(text);
    }

    public static String string(Object value) {
        return String.valueOf(value);
    }
}
