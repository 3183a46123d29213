/*
 * Logs a statistic event named by the given value, adding obj_type 1 when the current user's
 * member type is above zero and obj_type 0 otherwise.
 */
package com.baidu.tieba.tbean;

import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.StatisticItem;
import com.baidu.tbadk.core.util.TiebaStatic;

public class TbeanStatistic {
    public static void logStatistic(String value) {
        int userType = 0;
        if (TbadkCoreApplication.getCurrentMemberType() > 0) {
            userType = 1;
        }
        StatisticItem statisticData = new StatisticItem(value);
        statisticData.addParam("obj_type", userType);
        TiebaStatic.log(statisticData);
    }
}
