/*
 * Builds one statistics event as text: the key, then " name=value" for each addParam call, which
 * returns the item for chaining; new StatisticItem("k").addParam("a", 1) prints "k a=1".
 */
package com.baidu.tbadk.core.util;

/** One statistics event: a key and its parameters, logged with TiebaStatic.log. */
public class StatisticItem {
    private final StringBuilder mText;

    public StatisticItem(String key) {
        mText = new StringBuilder(key);
    }

    public StatisticItem addParam(String name, Object value) {
        mText.append(' ').append(name).append('=').append(value);
        return this;
    }

    @Override
    public String toString() {
        return mText.toString();
    }
}
