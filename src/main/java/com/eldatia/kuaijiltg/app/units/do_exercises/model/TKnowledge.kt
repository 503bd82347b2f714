/*
 * A knowledge point with its answer counts; two points with the same key are equal and hash alike,
 * so a set holds only one of them.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.model

/**
 * 知识点及其答题统计（按 key 区分）
 */
class TKnowledge {
    var key: String? = null
    var value: String? = null
    var questionNumber: Int = 0
    var right: Int = 0
    var error: Int = 0

    /**
     * 正确率（百分比）
     */
    fun rightRate(): Float = if (questionNumber == 0) 0f else right * 100f / questionNumber

    fun label(): String = value ?: ""

    override fun equals(other: Any?): Boolean = other is TKnowledge && other.key == key

    override fun hashCode(): Int = key?.hashCode() ?: 0
}
