/*
 * Formats counts and times for display. The unit strings come from the app's resources, and fixed
 * US formatting keeps '.' and ',' the same whatever the device locale.
 */
package com.baidu.tbadk.core.util;

import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Number and time texts. */
public class StringHelper {
    /** Below 10,000 the digits; above, tens of thousands (one decimal) or hundreds of millions with their unit. */
    public static String formatNumber(long number) {
        // Negative counts show as 0.
        if (number < 10000L) {
            return String.valueOf(Math.max(number, 0L));
        }
        boolean large = number >= 100000000L;
        String unit = TbadkCoreApplication.getInst().getString(large ? R.string.number_unit_hundred_million : R.string.number_unit_ten_thousand);
        double value = number / (large ? 100000000.0 : 10000.0);
        // Math.floor cuts to one decimal instead of rounding: 19999 gives 1.9999, and
        // floor(19.999)/10 = 1.9, shown as "1.9" with the ten-thousand unit; 20000 gives "2.0",
        // which is cut to "2".
        String text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        return (text.endsWith(".0") ? text.substring(0, text.length() - 2) : text) + unit;
    }

    /** The number with thousands separators: 12000 gives "12,000". */
    public static String formatTosepara(long number) {
        return String.format(Locale.US, "%,d", number);
    }

    public static boolean isEmpty(String text) {
        // Text made only of whitespace counts as empty.
        return text == null || text.trim().length() == 0;
    }

    /** A time in milliseconds as date and minute. */
    public static String formatTime(long millis) {
        // A new formatter is made on every call and uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }
}
