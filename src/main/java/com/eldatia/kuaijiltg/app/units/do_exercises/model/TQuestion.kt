/*
 * A question with its options, right marks and answer state. isCheckOptions and isRight read the
 * options to tell whether it was answered and whether correctly, and equality rests on id alone.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.model

/**
 * 一道题目: 题干、选项与正确答案、统计、解析、笔记, 以及作答状态
 */
class TQuestion {
    var id: String? = null
    var type: String? = null
    var typeValue: String? = null
    var typeName: String? = null
    var title: String? = null
    var material: MutableList<Material>? = null
    var audio: String? = null
    var video: String? = null
    var options: MutableList<TOption?> = mutableListOf()

    /**
     * 仍在作答（未显示对错）
     */
    var change: Boolean = true
    /**
     * Marks of the right options; for choice questions, isRight compares the checked marks with
     * these as sets.
     */
    var rightOptionMark: MutableList<String> = mutableListOf()
    var statistics: TStatistics? = null
    var analyze: TAnalyze? = null
    var s: String? = null
    var pk: String? = null
    var score: Float = 0f
    var collect: Boolean = false
    var notes: MutableList<TNotes> = mutableListOf()
    var enable: Boolean = true

    /**
     * 下一页笔记（第一页随全部笔记一起取得）
     */
    var page: Int = 2

    fun getOption4mark(mark: String): TOption? = options.firstOrNull { it?.mark == mark }

    /**
     * 已选择或已填写
     */
    val isCheckOptions: Boolean
        get() = options.any { it?.check == true }

    /**
     * 选择题: 所选与正确答案相同; 填空题: 每空与答案相同
     */
    val isRight: Boolean
        get() = if (type == QuestionType.fillIn) {
            // Every blank must equal its mark after trimming; for example, " 12 " matches mark
            // "12". A question with no options is never right.
            options.isNotEmpty() && options.all { it?.content?.trim() == it?.mark }
        } else {
            // Order and repeats are ignored; for example, checked B and A equal right marks A and
            // B. Checking nothing is right only when no mark is right.
            options.filter { it?.check == true }.map { it?.mark }.toSet() == rightOptionMark.toSet()
        }

    override fun equals(other: Any?): Boolean = other is TQuestion && other.id == id

    override fun hashCode(): Int = id?.hashCode() ?: 0

    class Material {
        var label: String? = null
        var text: String? = null
    }

    class QuestionType {
        companion object {
            val single = "single"
            val multiple = "multiple"
            val fillIn = "fillIn"
        }
    }
}
