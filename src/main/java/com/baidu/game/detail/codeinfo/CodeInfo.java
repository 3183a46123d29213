/*
 * Holds the result of a card request, copied out of the protobuf by parseData. A missing remain
 * becomes 0, and the code may be null.
 */
package com.baidu.game.detail.codeinfo;

import tbclient.ApplyGameCard.DataRes;

/** The card a user got: its code and the cards left. */
public class CodeInfo {
    private String code;
    private int remain;

    public void parseData(DataRes data) {
        code = data.code;
        remain = data.remain == null ? 0 : data.remain;
    }

    public String getCode() {
        return code;
    }

    public int getRemain() {
        return remain;
    }
}
