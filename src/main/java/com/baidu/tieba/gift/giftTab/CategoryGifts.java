/*
 * Per-category entry of the gift tab. GiftTabActivity shows giftList when present and takes null
 * as the signal to request that category. An empty list is not null, so a loaded category with no
 * gifts is not asked for again.
 */
package com.baidu.tieba.gift.giftTab;

import com.baidu.tbadk.core.data.GiftItemData;

import java.util.ArrayList;

/**
 * A category and its gifts; the gift list is null until that category has been loaded.
 */
public class CategoryGifts {
    private int categoryId;
    private String categoryName;
    private ArrayList<GiftItemData> giftList;

    public int getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public ArrayList<GiftItemData> getGiftList() {
        return this.giftList;
    }

    public void setGiftList(ArrayList<GiftItemData> giftList) {
        this.giftList = giftList;
    }
}
