/*
 * Shows a question's statistics. loadTheme colours the border, labels and values from the exercise
 * theme colours, and bindData writes the three values.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.widget

import android.content.Context
import android.util.AttributeSet
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TStatistics
import com.eldatia.kuaijiltg.app.utils.theme.ThemeModel
import kotlinx.android.synthetic.main.view_do_exercise_statistics.view.*

/**
 * 答题统计: 正确答案、答错人次、正确率
 */
class QStatisticsView : QWidget {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun bindLayout(): Int = R.layout.view_do_exercise_statistics

    override fun initView() {
    }

    override fun bindListener() {
    }

    override fun loadTheme() {
        val colors = ThemeModel.instance().exerciseColors
        view_border.setBackgroundColor(colors.divider)
        tv_statistics_right_label.setTextColor(colors.common666)
        tv_statistics_error_label.setTextColor(colors.common666)
        tv_statistics_rate_label.setTextColor(colors.common666)
        // The right-answer value uses the right colour; the other two values use common333.
        tv_statistics_right.setTextColor(colors.right)
        tv_statistics_error.setTextColor(colors.common333)
        tv_statistics_rate.setTextColor(colors.common333)
    }

    override fun doBusiness() {
    }

    fun bindData(statistics: TStatistics?) {
        // A null statistics object clears all three texts.
        tv_statistics_right.text = statistics?.right
        tv_statistics_error.text = statistics?.error
        // The rate gets a percent sign only when present; for example, "85" shows "85%", while
        // null or empty shows nothing.
        tv_statistics_rate.text = if (statistics?.rate.isNullOrEmpty()) "" else "${statistics?.rate}%"
    }
}
