/*
 * Classifies a millisecond timestamp against the current calendar day as the same day, an earlier
 * day or a later day. isToday compares year, month and day fields, and isBefore and isAfter
 * combine a clock comparison with it.
 */
package com.eldatia.kuaijiltg.app.units.task.util

import com.eldatia.kuaijiltg.app.utils.StringUtils

class Utils {
    companion object{
        fun isToday(millmillisecond: Long): Boolean {
            // Both times are formatted with the same yyyy-MM-dd pattern, split on dashes and
            // compared as numbers.
            val today = StringUtils.conversionTime(System.currentTimeMillis(), "yyyy-MM-dd")
            val today_year = today.split("-")[0].toInt()
            val today_month = today.split("-")[1].toInt()
            val today_day = today.split("-")[2].toInt()
            val plan = StringUtils.conversionTime(millmillisecond, "yyyy-MM-dd")
            val plan_year = plan.split("-")[0].toInt()
            val plan_month = plan.split("-")[1].toInt()
            val plan_day = plan.split("-")[2].toInt()
            if (plan_year == today_year && plan_month == today_month && plan_day == today_day) {
                return true
            }
            return false
        }
        /**
         * 时间戳在当天之前返回true
         */
        fun isBefore(millmillisecond: Long): Boolean {
            // An earlier time on today's date returns false, so only earlier days count.
            if (millmillisecond < System.currentTimeMillis() && !isToday(millmillisecond)) {
                return true
            }
            return false
        }

        /**
         * 时间戳在当天之后返回true
         */
        fun isAfter(millmillisecond: Long): Boolean {
            // A later time still today returns false.
            if (millmillisecond > System.currentTimeMillis() && !isToday(millmillisecond)) {
                return true
            }
            return false
        }
    }


}
