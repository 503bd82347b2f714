/*
 * Header widget for an exercise question that shows a title, the question type and the question's
 * place in its group as "position/total". loadTheme colors the layout from ThemeModel. bindData
 * fills the views from the layout given by bindLayout.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.widget

import android.content.Context
import android.util.AttributeSet
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestion
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestionGroup
import com.eldatia.kuaijiltg.app.utils.StringUtils
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeModel
import kotlinx.android.synthetic.main.view_do_exercise_base_info.view.*

class QBaseInfoView : QWidget {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun bindLayout(): Int = R.layout.view_do_exercise_base_info

    override fun initView() {
    }

    override fun bindListener() {
    }

    override fun loadTheme() {
        linear_parent.setBackgroundColor(ThemeModel.instance().exerciseColors.commonF6)
        tv_base_title.setTextColor(ThemeModel.instance().exerciseColors.common666)
        tv_base_question_type.setTextColor(ThemeModel.instance().exerciseColors.common666)
        tv_base_progress.setTextColor(ThemeModel.instance().exerciseColors.common666)
    }

    override fun doBusiness() {
    }

    fun bindData(title: String, question: TQuestion, groups: List<TQuestionGroup>) {
        tv_base_title.text = title
        tv_base_question_type.text = question.typeName
        // These are the defaults used when no group contains the question, which gives "1/0".
        var ordered = 1
        var sum = 0
        // Every group is scanned with no early exit, so if the question appears in several groups,
        // the last match wins.
        groups.forEach {
            if (it.questions.contains(question)) {
                // If the question is third of five in its group, ordered is 3 and sum is 5, giving
                // "3/5".
                ordered = it.questions.indexOf(question) + 1
                sum = it.questions.size
            }
        }
        val tips = "$ordered/$sum"
        // The colored range runs from 0 to the digit count of ordered. For "12/40" that is just
        // "12", drawn in the primary color.
        tv_base_progress.text = StringUtils.changeColor(tips, 0, ordered.toString().length, Theme.instance().color(R.color.primary))
    }
}
