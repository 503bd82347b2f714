package com.eldatia.kuaijiltg.app.units.do_exercises.model

/**
 * 选项（填空题: mark 为答案, content 为所填）
 */
class TOption {
    var mark: String? = null
    var content: String? = null
    var check: Boolean = false

    /**
     * 作答后的显示状态: 选对 RIGHT, 选错 ERROR, 漏选的正确项 HALF（单选题显示为 RIGHT）, 其他 NONE
     */
    fun status(question: TQuestion): Int {
        val right = question.rightOptionMark.contains(mark)
        return when {
            right && check -> RIGHT
            check -> ERROR
            right && question.type == TQuestion.QuestionType.multiple -> HALF
            right -> RIGHT
            else -> NONE
        }
    }

    companion object {
        val NONE = 0
        val RIGHT = 1
        val ERROR = 2
        val HALF = 3
    }
}
