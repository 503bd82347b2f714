/*
 * Holds a question's analysis content and decides from the user's identity goods in Pdu.dp whether
 * the analysis is locked.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.model

import cn.net.liantigou.pdu.Pdu
import com.eldatia.kuaijiltg.app.model.ProductBean
import com.eldatia.kuaijiltg.app.utils.JsonUtil

/**
 * 题目解析; identity 为可查看解析的身份商品
 */
class TAnalyze {
    var text: String? = null
    var video: String? = null
    var audio: String? = null
    var identity: List<String>? = null
    var knowledges: MutableList<TKnowledge>? = null

    /**
     * 需要身份而用户一个也没有
     */
    fun needPay(): Boolean {
        // When there is no owned identity list, payment is needed exactly when identity is
        // non-empty.
        val owned = Pdu.dp.getJsonArray("p.user.virtual_goods.identity") ?: return !identity.isNullOrEmpty()
        // Otherwise, payment is needed when no required identity matches the "key" of any owned
        // entry; a null identity list needs none.
        return identity?.none { no -> owned.any { JsonUtil.getJsonData(it.toString(), "key") == no } } == true
    }

    /**
     * Product data for the first required identity, parsed from p.product.<no>; null when identity
     * is null or empty.
     */
    val firstIdentity: ProductBean?
        get() = identity?.firstOrNull()?.let { JsonUtil.toJSONObject(Pdu.dp["p.product.$it"], ProductBean::class.java) }
}
