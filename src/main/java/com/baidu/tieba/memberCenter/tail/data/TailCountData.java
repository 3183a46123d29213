/*
 * Holds a single count fixed at construction; nothing here keeps it in step with the tail list.
 */
package com.baidu.tieba.memberCenter.tail.data;

/** The list row that tells how many more tails may be added. */
public class TailCountData {
    private final int remainCount;

    public TailCountData(int remainCount) {
        this.remainCount = remainCount;
    }

    public int getRemainCount() {
        return remainCount;
    }
}
