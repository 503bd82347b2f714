package com.eldatia.kuaijiltg.app.event

/**
 * 充值事件
 */
class RechargeEvent(var changed: Boolean)
