/*
 * Carries one tail change to TailModel's 2001340 listener, which matches the data's id to remove,
 * replace or append that tail in its list.
 */
package com.baidu.tieba.memberCenter.tail.data;

/** Broadcast as 2001340 when a tail is added (1), changed (2) or deleted (3). */
public class TailChangeEvent {
    /**
     * The type decides what TailModel does after removing any tail with the same id: UPDATE puts
     * the new data back in the same place.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_UPDATE = 2;
    public static final int TYPE_DELETE = 3;
    private final int type;
    private final TailData data;

    public TailChangeEvent(int type, TailData data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public TailData getData() {
        return data;
    }
}
