/*
 * Builds styled price text for gift views. The two icon builders write a literal "[icon]"
 * placeholder before the formatted number, cover the placeholder with an IconSpan drawable, and
 * color the number. buildStrikePriceSpan colors parts of a given text and can strike part of it
 * through. Colors and drawables come from SkinManager when the string is built, so a result keeps
 * the skin that was active then.
 */
package com.baidu.tieba.gift.giftTab;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import com.baidu.adp.lib.util.DeviceUtils;
import com.baidu.adp.lib.util.StringUtils;
import com.baidu.tbadk.TbadkApplication;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.StringHelper;
import com.baidu.tbadk.core.util.UtilHelper;
import com.baidu.tbadk.widget.IconSpan;
import com.baidu.tieba.DrawableResIds;
import com.baidu.tieba.R;

public class GiftPriceSpans {
    public static SpannableString buildPriceWithIcon(long giftPrice, boolean needPricePrefix) {
        String spanPrice = StringHelper.formatNumber(giftPrice);
        // With the prefix the text is "=" + "[icon]" + number, and the "=" gets its own color
        // below.
        String content = !needPricePrefix ? "[icon]" + spanPrice : "=[icon]" + spanPrice;
        SpannableString priceSpan = new SpannableString(content);
        Drawable iconDrawable = SkinManager.getDrawable(DrawableResIds.icon_huobi_tdou);
        int wh = DeviceUtils.getDimens(TbadkCoreApplication.getInst().getContext(), R.dimen.ds24);
        // A square size is set so the span has bounds to draw within; both width and height come
        // from ds24.
        iconDrawable.setBounds(0, 0, wh, wh);
        IconSpan span = new IconSpan(iconDrawable);
        span.setMarginLeft(DeviceUtils.getDimens(TbadkCoreApplication.getInst().getContext(), R.dimen.ds10));
        span.setMarginRight(DeviceUtils.getDimens(TbadkCoreApplication.getInst().getContext(), R.dimen.ds10));
        // Each setSpan call is given the full text and the substring to mark, here the icon
        // placeholder.
        UtilHelper.setSpan(priceSpan, content, "[icon]", span);
        UtilHelper.setSpan(priceSpan, content, spanPrice, new ForegroundColorSpan(SkinManager.getColor(R.color.cp_link_tip_d)));
        if (needPricePrefix) {
            UtilHelper.setSpan(priceSpan, content, "=", new ForegroundColorSpan(SkinManager.getColor(R.color.cp_cont_c)));
        }
        return priceSpan;
    }

    public static SpannableString buildStrikePriceSpan(String price, String priceTip, String strikePrice) {
        SpannableString priceTipSpan;
        // A null or empty price gives an empty span; priceTip and strikePrice are then ignored.
        if (StringUtils.isNull(price)) {
            priceTipSpan = new SpannableString("");
        } else {
            priceTipSpan = new SpannableString(price);
            // Colors the whole text first, then gives the priceTip part a second color.
            UtilHelper.setSpan(priceTipSpan, price, price, new ForegroundColorSpan(SkinManager.getColor(R.color.cp_cont_d)));
            UtilHelper.setSpan(priceTipSpan, price, priceTip, new ForegroundColorSpan(SkinManager.getColor(R.color.cp_link_tip_d)));
            // The strike-through is added only when strikePrice is given.
            if (!StringUtils.isNull(strikePrice)) {
                UtilHelper.setSpan(priceTipSpan, price, strikePrice, new StrikethroughSpan());
            }
        }
        return priceTipSpan;
    }

    public static SpannableString buildDrillPriceSpan(long price, int giftType) {
        Drawable iconDrawable;
        String priceText = StringHelper.formatNumber(price);
        String content = "[icon]" + priceText;
        SpannableString priceSpan = new SpannableString(content);
        // giftType 1 uses the same icon as buildPriceWithIcon; every other type uses a different
        // icon.
        if (giftType == 1) {
            iconDrawable = SkinManager.getDrawable(DrawableResIds.icon_huobi_tdou);
        } else {
            iconDrawable = SkinManager.getDrawable(DrawableResIds.icon_gift_bluedrill);
        }
        // Skin type 1 dims the icon to alpha 179 of 255, about 70%; any other skin sets it fully
        // opaque.
        boolean isDarkMode = TbadkApplication.getInst().getSkinType() == 1;
        if (isDarkMode) {
            iconDrawable.setAlpha(179);
        } else {
            iconDrawable.setAlpha(255);
        }
        int iconWidth = DeviceUtils.getDimens(TbadkCoreApplication.getInst().getContext(), R.dimen.ds24);
        // Type 1 gets a ds24 square; other types are ds24 wide and ds20 tall.
        if (giftType == 1) {
            iconDrawable.setBounds(0, 0, iconWidth, iconWidth);
        } else {
            iconDrawable.setBounds(0, 0, iconWidth, DeviceUtils.getDimens(TbadkCoreApplication.getInst().getContext(), R.dimen.ds20));
        }
        IconSpan span = new IconSpan(iconDrawable);
        span.setMarginLeft(DeviceUtils.getDimens(TbadkCoreApplication.getInst().getContext(), R.dimen.ds10));
        span.setMarginRight(DeviceUtils.getDimens(TbadkCoreApplication.getInst().getContext(), R.dimen.ds10));
        UtilHelper.setSpan(priceSpan, content, "[icon]", span);
        // The number takes cp_cont_c here, where buildPriceWithIcon uses cp_link_tip_d.
        UtilHelper.setSpan(priceSpan, content, priceText, new ForegroundColorSpan(SkinManager.getColor(R.color.cp_cont_c)));
        return priceSpan;
    }
}
