/*
 * Per-question statistics kept as strings; right starts as an empty string, not null.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.model

/**
 * 题目统计: 正确答案、答错人次、正确率
 */
class TStatistics {
    var right: String? = ""
    var error: String? = null
    var rate: String? = null
}
