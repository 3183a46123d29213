/*
 * Turns the "data" object of the member pay reply into plain public fields. parse reads "user"
 * with its nested "vip_info", and "pay" with its "primary" and "secondary" objects, each handed to
 * parseSection. A missing object leaves the matching field null. A missing scalar key takes the
 * org.json opt default: 0, or an empty string for text. No value is checked, so readers must test
 * each level for null before going deeper.
 */
package com.baidu.tieba.memberCenter.memberpay;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The member pay offer: the user's member state and the two sections of pay items. */
public class MemberPayData {
    public UserData userData;
    public PayData payData;

    public static class UserData {
        public VipInfo vipInfo;
        public String mPortrait;
        public String mNameShow;
    }

    /** vipType: 0 none, 1 member, 2 super member. */
    public static class VipInfo {
        public int vipType;
        public String mPicUrl;
    }

    public static class PayData {
        public PrimarySection primarySection;
        public SecondarySection secondarySection;
    }

    public static class Section {
        public String mContent;
        public String price;
        public String desc;
        public List<PayItem> payItems;
    }

    public static class PrimarySection extends Section {
    }

    public static class SecondarySection extends Section {
    }

    /** price is in fen, rawPrice the same amount in yuan. */
    public static class PayItem {
        public long productId;
        public long price;
        public long rawPrice;
        public int isAutoPay;
        public boolean autoPayChecked;
        public boolean isChecked;
        public String mTitle;
        public String mIcon;
        public String subtitle;
        public String originalPrice;
        public String benefit;
        public String posKey;
    }

    /**
     * Null input gives null. An object without "user" or "pay" still gives a MemberPayData, but
     * with userData or payData left null.
     */
    public static MemberPayData parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        MemberPayData data = new MemberPayData();
        JSONObject user = json.optJSONObject("user");
        if (user != null) {
            data.userData = new UserData();
            data.userData.mPortrait = user.optString("portrait");
            data.userData.mNameShow = user.optString("name_show");
            JSONObject vip = user.optJSONObject("vip_info");
            if (vip != null) {
                data.userData.vipInfo = new VipInfo();
                data.userData.vipInfo.vipType = vip.optInt("vip_type");
                data.userData.vipInfo.mPicUrl = vip.optString("pic_url");
            }
        }
        JSONObject pay = json.optJSONObject("pay");
        if (pay != null) {
            data.payData = new PayData();
            // A fresh subclass instance is passed in so the generic return keeps the
            // PrimarySection or SecondarySection type. When the key is absent, that instance is
            // dropped and null is stored.
            data.payData.primarySection = parseSection(pay.optJSONObject("primary"), new PrimarySection());
            data.payData.secondarySection = parseSection(pay.optJSONObject("secondary"), new SecondarySection());
        }
        return data;
    }

    /**
     * Fills the given section in place and returns it. Whenever a section is returned, payItems is
     * a list, possibly empty.
     */
    private static <S extends Section> S parseSection(JSONObject json, S section) {
        if (json == null) {
            return null;
        }
        section.mContent = json.optString("content");
        // The section price is kept as the server's text, unlike PayItem.price, which is read as a
        // long.
        section.price = json.optString("price");
        section.desc = json.optString("desc");
        section.payItems = new ArrayList<>();
        JSONArray items = json.optJSONArray("items");
        // A missing "items" array skips the loop and leaves an empty list.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            PayItem payItem = new PayItem();
            payItem.productId = item.optLong("product_id");
            payItem.price = item.optLong("price");
            payItem.rawPrice = item.optLong("raw_price");
            // The auto-pay value is kept as the raw int, while the two flags below become
            // booleans.
            payItem.isAutoPay = item.optInt("is_autopay");
            // Only exactly 1 counts as checked. For example, "autopay_checked": 2 or a missing key
            // both give false.
            payItem.autoPayChecked = item.optInt("autopay_checked") == 1;
            payItem.isChecked = item.optInt("is_checked") == 1;
            payItem.mTitle = item.optString("title");
            payItem.mIcon = item.optString("icon");
            payItem.subtitle = item.optString("subtitle");
            payItem.originalPrice = item.optString("original_price");
            payItem.benefit = item.optString("benefit");
            payItem.posKey = item.optString("pos_key");
            section.payItems.add(payItem);
        }
        return section;
    }
}
