/*
 * Rewrites a finished exercise paper's JSON into a read-only analysis paper. The factory parses
 * the JSON once into a TPConfig. build switches its action, commit and submit type to analysis
 * values and drops timer menus. It reads which sections to show from
 * u.do_exercises.main.analysis.content, keeps only the questions the filter accepts and returns
 * the result as JSON.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.model

import android.text.TextUtils
import cn.net.liantigou.pdu.Pdu
import com.eldatia.kuaijiltg.app.utils.JsonUtil

/**
 * 由作答后的试卷生成解析试卷: 只浏览, 不提交, 每题显示对错
 */
class AnalysisPageBuildHelper private constructor(configJson: String) {
    private val config: TPConfig = JsonUtil.toJSONObject(configJson, TPConfig::class.java)

    fun buildAll(): String = build { true }

    /**
     * 只含答错（或未答）的题目
     */
    fun buildError(): String = build { !it.isRight }

    private fun build(keep: (TQuestion) -> Boolean): String {
        config.action = TPConfig.ACTION_ANALYZE
        config.commit = TPConfig.COMMIT_UNDO
        config.submit.type = TPConfig.TYPE_ANALYSIS
        config.menus?.removeAll { it.type == TPConfig.Menu.TIMER }
        val content = JsonUtil.toJSONObject(Pdu.dp["u.do_exercises.main.analysis.content"])
        // Each section is on only when its field is the string "1"; a missing content object turns
        // all three off.
        config.body.statistics = TextUtils.equals(content?.getString("answer"), "1")
        config.body.analyze = TextUtils.equals(content?.getString("analysis"), "1")
        config.body.note = TextUtils.equals(content?.getString("note"), "1")
        // change is cleared on the kept questions so they show as already answered; the next step
        // drops any group left with no questions.
        config.questionGroups.forEach { group ->
            group.questions = group.questions.filter(keep).onEach { it.change = false }.toMutableList()
        }
        config.questionGroups = config.questionGroups.filter { it.questions.isNotEmpty() }
        return config.toJson()
    }

    companion object {
        fun analysis(configJson: String) = AnalysisPageBuildHelper(configJson)
    }
}
