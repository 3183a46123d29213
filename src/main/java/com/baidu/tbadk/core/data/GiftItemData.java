/*
 * Public fields with no logic; the ints start at 0 and the strings at null until the gift is
 * filled in.
 */
package com.baidu.tbadk.core.data;

/** One gift of the catalogue. giftType 5 is sent free; priceType 5 shows no price, 3 the special price. */
public class GiftItemData {
    public int id;
    public String name;
    public String thumbnailUrl;
    public String markIconUrl;
    public int priceType;
    public int price;
    public int specialPrice;
    public int giftType;
    public int accountType;
}
