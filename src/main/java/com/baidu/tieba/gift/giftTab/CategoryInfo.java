/*
 * Immutable id and name of one catalogue category, built from each PresentCategory of the default
 * list reply. The id is what CategoryGiftListModel sends to fetch that category's gifts.
 */
package com.baidu.tieba.gift.giftTab;

/**
 * One gift category of the catalogue.
 */
public class CategoryInfo {
    private final int categoryId;
    private final String categoryName;

    public CategoryInfo(int categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public String getCategoryName() {
        return this.categoryName;
    }
}
