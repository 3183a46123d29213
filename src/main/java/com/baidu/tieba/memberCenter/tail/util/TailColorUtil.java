/*
 * Turns a stored tail colour into an Android colour int by prefixing "#" for Color.parseColor,
 * falling back to the default colour.
 */
package com.baidu.tieba.memberCenter.tail.util;

import android.graphics.Color;

/** Tail colours are stored as "rrggbb". */
public class TailColorUtil {
    public static final String DEFAULT_COLOR = "7a7c80";

    /** The colour, or the default one for null or a text that is no colour. */
    public static int parseColor(String color) {
        try {
            return Color.parseColor("#" + (color == null ? DEFAULT_COLOR : color));
        } catch (IllegalArgumentException e) {
            return Color.parseColor("#" + DEFAULT_COLOR);
        }
    }
}
