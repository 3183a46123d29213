/*
 * Each parser trims the text and parses it, returning the caller's default for null, empty or
 * malformed text; for int and long, text out of range also gives the default. E.g. " 42 " gives
 * 42, and "4.2" gives the default from parseInt.
 */
package com.baidu.adp.lib.convert;

/** Parses numbers from text, giving a default for null or malformed text. */
public class NumberParser {
    public static int parseInt(String text, int defaultValue) {
        try {
            return text == null ? defaultValue : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String text, float defaultValue) {
        try {
            // Out-of-range float text such as "1e40" parses to infinity rather than the default,
            // and "NaN" parses to NaN.
            return text == null ? defaultValue : Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String text, long defaultValue) {
        try {
            return text == null ? defaultValue : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
