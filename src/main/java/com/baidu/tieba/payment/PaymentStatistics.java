/*
 * Logs a payment statistic under the given key, tagged with obj_type 1 when the current member
 * type is positive and 0 otherwise.
 */
package com.baidu.tieba.payment;

import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.StatisticItem;
import com.baidu.tbadk.core.util.TiebaStatic;

public class PaymentStatistics {
    public static void logPaymentStat(String stat_key) {
        int obj_type = TbadkCoreApplication.getCurrentMemberType() > 0 ? 1 : 0;
        StatisticItem statObj = new StatisticItem(stat_key);
        statObj.addParam("obj_type", obj_type);
        TiebaStatic.log(statObj);
    }
}
