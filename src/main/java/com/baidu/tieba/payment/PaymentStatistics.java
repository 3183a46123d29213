package com.baidu.tieba.payment;

import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.TiebaStatic;
import com.baidu.tbadk.core.util.am;

public class PaymentStatistics {
    public static void logPaymentStat(String stat_key) {
        // obj_type is 1 for any positive member type, otherwise 0.
        int obj_type = TbadkCoreApplication.getCurrentMemberType() > 0 ? 1 : 0;
        am statObj = new am(stat_key);
        statObj.P("obj_type", obj_type);
        TiebaStatic.log(statObj);
    }
}
