/*
 * Treats a null list the same as an empty one.
 */
package com.baidu.tbadk.core.util;

import java.util.List;

/** Null-safe list helpers. */
public class ListUtils {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
