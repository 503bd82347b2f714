/*
 * A group of questions with an optional cover that holds a title and an intro.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.model

/**
 * 题组: 封面（可无）与其题目
 */
class TQuestionGroup {
    var questions: MutableList<TQuestion> = mutableListOf()
    var cover: Cover? = null

    class Cover {
        var title: String? = null
        var intro: String? = null
    }
}
