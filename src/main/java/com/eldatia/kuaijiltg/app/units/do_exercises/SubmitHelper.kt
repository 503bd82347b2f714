/*
 * Turns the answered questions of an exercise paper into its submit payload. fill collects each
 * answered question's answer and sums the scores of the right ones into config.submit.
 * addSubmitQueue does this for the paper stored by init and puts a submit_exercise entry under
 * s.all.exercise. submit fills the paper it is given and posts it to do_exercises/submit. The
 * stored paper is one shared companion field, so addSubmitQueue does nothing until init has been
 * called.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises

import android.content.Context
import android.content.ContextWrapper
import cn.net.liantigou.pdu.Pdu
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.units.do_exercises.model.ExercisePageBuildHelper
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TPConfig
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestion
import com.eldatia.kuaijiltg.app.utils.StringUtils

/**
 * 作答提交: 每次作答后存入提交队列 s.all.exercise（随下一次请求发出）, 交卷时计分并提交 do_exercises/submit
 */
class SubmitHelper {

    fun addSubmitQueue(questions: List<TQuestion>) {
        val config = config ?: return
        fill(config, questions)
        val entry = JSONObject()
        entry["action"] = "submit_exercise"
        entry["data"] = JSON.toJSON(config.submit)
        Pdu.dp.set("s.all.exercise", entry)
    }

    companion object {
        private val helper = SubmitHelper()
        private var config: TPConfig? = null

        fun instance(): SubmitHelper = helper

        /**
         * 当前试卷（自动保存用）
         */
        fun init(config: TPConfig) {
            this.config = config
        }

        fun submit(activity: BaseActivity, config: TPConfig, questions: List<TQuestion>, callback: ApiResult) {
            fill(config, questions)
            activity.doApi("do_exercises/submit", JSON.toJSONString(config.submit), callback)
        }

        /**
         * Follows baseContext links until it reaches a BaseActivity. For example, a ContextWrapper
         * around the activity yields the activity on the second step.
         */
        fun findActivity(context: Context): BaseActivity =
            context as? BaseActivity ?: findActivity((context as ContextWrapper).baseContext)

        /**
         * 答案（判断题的 ✓/✗ 还原为 t/f, 填空题按空的顺序）、得分与用时
         */
        private fun fill(config: TPConfig, questions: List<TQuestion>) {
            val answer = JSONArray()
            var score = 0f
            // Unanswered questions are left out of both the answer list and the score.
            questions.filter { it.isCheckOptions }.forEach { question ->
                val item = JSONObject()
                item["id"] = question.id
                item["a"] = if (question.type == TQuestion.QuestionType.fillIn) {
                    // Fill-in answers keep one entry per blank, in option order, with an empty
                    // string for a null option or content.
                    question.options.map { it?.content ?: "" }
                } else {
                    question.options.filter { it?.check == true }.map {
                        when (it?.mark) {
                            // The RIGHT and ERROR marks map to "t" and "f"; all other marks pass
                            // through unchanged.
                            ExercisePageBuildHelper.RIGHT -> "t"
                            ExercisePageBuildHelper.ERROR -> "f"
                            else -> it?.mark
                        }
                    }
                }
                answer.add(item)
                if (question.isRight) score += question.score
            }
            config.submit.answer = answer
            config.submit.score = StringUtils.double2String("##0.#", score)
            // Answer time is set only when a timer menu exists, as its submitTimerDate divided by
            // 1000.
            config.getTimerMenu()?.let { config.submit.answer_time = (it.submitTimerDate / 1000).toString() }
        }
    }
}
