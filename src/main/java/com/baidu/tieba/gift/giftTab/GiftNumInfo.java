/*
 * Holds one preset gift count and its label, copied from a PresentNumInfo; if the source is null,
 * number stays 0 and name stays null.
 */
package com.baidu.tieba.gift.giftTab;

import tbclient.GetGiftList.PresentNumInfo;

public class GiftNumInfo {
    private String name;
    private int number;

    public void applyPresentNumInfo(PresentNumInfo presentNumInfo) {
        if (presentNumInfo != null) {
            this.number = presentNumInfo.num;
            this.name = presentNumInfo.name;
        }
    }

    public int getNumber() {
        return this.number;
    }

    public String getName() {
        return this.name;
    }
}
