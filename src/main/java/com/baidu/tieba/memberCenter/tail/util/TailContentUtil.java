/*
 * Null becomes empty text, and each newline becomes a space, so "a\nb" gives "a b".
 */
package com.baidu.tieba.memberCenter.tail.util;

/** A tail is shown on one line. */
public class TailContentUtil {
    public static String formatContent(String content) {
        return content == null ? "" : content.replace('\n', ' ');
    }
}
