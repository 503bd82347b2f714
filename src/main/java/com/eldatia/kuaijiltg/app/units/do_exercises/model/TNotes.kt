/*
 * One note on a question, with its author, time and praise count; _praised of 1 means the user has
 * praised it.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.model

import java.io.Serializable

/**
 * 题目笔记
 */
class TNotes : Serializable {
    var id: String? = null
    var content: String? = null
    var addtime: String? = null
    var nickname: String? = null
    var portrait: String? = null
    var self: Boolean = false
    var praise: Int = 0
    var _praised: Int = 0

    fun praised(): Boolean = _praised == 1
}
