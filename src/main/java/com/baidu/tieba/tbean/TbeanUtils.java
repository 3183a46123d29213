/*
 * Holds helpers for counts and prices. Two formatters shorten counts of a million or more into
 * units of ten thousand. A third divides by one hundred and truncates, and a fourth applies a
 * membership bonus to a price.
 */
package com.baidu.tieba.tbean;

import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.R;

import tbclient.GetIconList.Setting;
import tbclient.GetIconList.UserInfo;

public class TbeanUtils {
    /**
     * Negative counts show as "0", and counts below 1000000 show as plain digits. 1234567 gives
     * curCount 123.4567 and count 123, so the result is "123.5" plus the unit. 1230000 loses
     * nothing in the division, so the result is "123" plus the unit.
     */
    public static String formatIntCount(int count) {
        if (count < 0) {
            count = 0;
        }
        String str = String.valueOf(count);
        if (count >= 1000000) {
            float curCount = count / 10000.0f;
            count /= 10000;
            if (curCount > count) {
                str = String.format("%.1f", Float.valueOf(curCount)) + TbadkCoreApplication.getInst().getResources().getString(R.string.number_unit_ten_thousand);
            } else {
                str = String.valueOf(count) + TbadkCoreApplication.getInst().getResources().getString(R.string.number_unit_ten_thousand);
            }
        }
        return str;
    }
    /**
     * Follows the same rules as formatIntCount, but for long counts.
     */
    public static String formatLongCount(long count) {
        if (count < 0) {
            count = 0;
        }
        String str = String.valueOf(count);
        if (count >= 1000000) {
            float curCount = count / 10000.0f;
            count /= 10000;
            if (curCount > count) {
                str = String.format("%.1f", Float.valueOf(curCount)) + TbadkCoreApplication.getInst().getResources().getString(R.string.number_unit_ten_thousand);
            } else {
                str = String.valueOf(count) + TbadkCoreApplication.getInst().getResources().getString(R.string.number_unit_ten_thousand);
            }
        }
        return str;
    }
    /**
     * Truncates toward zero, so 250 gives 2 and -250 gives -2.
     */
    public static int divideByHundred(int value) {
        return (int) (value / 100.0f);
    }
    public static int applyVipBonus(UserInfo userInfo, int price, Setting setting) {
        // Without user info or a membership value there is no bonus.
        if (userInfo == null || userInfo.is_mem == null) {
            return price;
        }
        // With the switch at 1 and percent 10, a price of 200 becomes 200 + 2000/100 = 220. Only
        // is_mem equal to 2 gets the raised figure; every other value gets the plain price.
        int showPrice = price;
        if (setting != null
                && setting.vip_extra_switch.intValue() == 1
                && setting.vip_extra_percent.intValue() > 0) {
            showPrice = price + (setting.vip_extra_percent.intValue() * price) / 100;
        }
        if (userInfo.is_mem.intValue() == 2) {
            return showPrice;
        }
        return price;
    }
}
