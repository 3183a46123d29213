/*
 * Turns a GetMyGift response into the page's totals, the blue-diamond link, paging info, the money
 * link and a ranked gift list. load can be called again on the same instance for each page. The
 * gift list is rebuilt on the first page and extended on later ones, and any optional block absent
 * from a response keeps its earlier value.
 */
package com.baidu.tieba.gift.myGiftList;

import com.baidu.tbadk.core.data.UrlTitleData;

import java.util.ArrayList;

import tbclient.GetMyGift.DataRes;
import tbclient.GetMyGift.PresentMyList;

public class MyGiftData {
    private long totalNum;// 礼物总个数
    private long money;   // 礼物总价值
    private long sceneId;
    public long blueDiamond;// 蓝钻数
    public UrlTitleData urlTitleData;

    private PageInfo pageInfo;
    private MoneyText moneyText;

    private ArrayList<GiftItem> giftList;

    public static class PageInfo {
        public int total;
        public int curPage;
        /**
         * hasMore is 1 when another page exists; the view shows its footer only for that value.
         */
        public int hasMore;
    }

    public static class MoneyText {
        public String text;
        public String url;
    }

    public static class GiftItem {
        public int rank;
        public long payUserId;
        public String payUserName;
        public String portrait;

        public long giftId;
        public String giftName;
        public String playUrl;
        public String thumbnailUrl;
        public long createTime;
        public long count;
        public String nameShow;
        public int currencyUnit;//礼物价格
        /**
         * Kept as text; the adapter parses it and shows a price only for 1 or 2.
         */
        public String currencyType;//价格类型
        public long presentScores;//榜单积分
    }

    public void load(DataRes data) {
        if (data == null) {
            return;
        }

        // These totals are overwritten on every call, unlike the optional blocks below, which
        // change only when present in the response.
        totalNum = data.total_num.intValue();
        money = data.money.intValue();
        sceneId = data.scene_id.intValue();
        blueDiamond = data.blue_diamond.intValue();
        if (data.blue_diamond_txt != null) {
            urlTitleData = new UrlTitleData();
            if (data.blue_diamond_txt.txt != null) {
                urlTitleData.text = data.blue_diamond_txt.txt;
            }
            if (data.blue_diamond_txt.url != null) {
                urlTitleData.url = data.blue_diamond_txt.url;
            }
        }
        // pageInfo is set before the gift list is read, so the curPage of this same response
        // decides whether the list is rebuilt or extended.
        if (data.page != null) {
            pageInfo = new PageInfo();
            pageInfo.curPage = data.page.cur_page;
            pageInfo.hasMore = data.page.has_more;
            pageInfo.total = data.page.total;
        }
        if (data.money_txt != null) {
            moneyText = new MoneyText();
            moneyText.text = data.money_txt.txt;
            moneyText.url = data.money_txt.url;
        }
        // A missing or empty gift_list leaves giftList as it was (null on a fresh instance), not
        // an empty list. A page after the first adds to the list.
        if (data.gift_list != null && data.gift_list.size() > 0) {
            // The list restarts when none exists yet, when there is no page info, or when curPage
            // is 0 or 1. Otherwise it is extended in place, and an adapter that holds this list
            // shows the new rows on its next setData.
            if (giftList == null || pageInfo == null || pageInfo.curPage <= 1) {
                giftList = new ArrayList<GiftItem>();
            }
            // Example: 14 items kept from page 1 plus a page 2 response give firstRank 15, so that
            // page's entries are ranked 15, 16 and so on.
            int firstRank = giftList.size() + 1;
            for (int i = 0; i < data.gift_list.size(); i++) {
                PresentMyList item = data.gift_list.get(i);
                if (item != null) {
                    GiftItem gift = new GiftItem();
                    // rank is 1-based and follows the index in gift_list, after the ranks of the
                    // earlier pages. A skipped null entry still uses up its rank: items at index 0
                    // and 2 of the first page get ranks 1 and 3.
                    gift.rank = firstRank + i;
                    gift.payUserId = item.pay_userid;
                    gift.payUserName = item.pay_username;
                    gift.portrait = item.portrait;
                    gift.giftId = item.gift_id.intValue();
                    gift.giftName = item.gift_name;
                    gift.playUrl = item.play_url;
                    gift.thumbnailUrl = item.thumbnail_url;
                    gift.createTime = item.create_time.intValue();
                    gift.count = item.num.intValue();
                    gift.currencyUnit = item.currency_unit;
                    gift.currencyType = item.currency_type;
                    gift.presentScores = item.present_scores;
                    gift.nameShow = item.name_show;

                    giftList.add(gift);
                }
            }
        }
    }


    public long getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(long totalNum) {
        this.totalNum = totalNum;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public MoneyText getMoneyText() {
        return moneyText;
    }

    public void setMoneyText(MoneyText moneyText) {
        this.moneyText = moneyText;
    }

    /**
     * Returns the list object itself, which later load calls may extend.
     */
    public ArrayList<GiftItem> getGiftList() {
        return giftList;
    }

    public void setGiftList(ArrayList<GiftItem> giftList) {
        this.giftList = giftList;
    }
}
