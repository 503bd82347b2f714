package com.eldatia.kuaijiltg.app.event

/**
 * 支付结果
 */
class PayResultEvent(var changed: Boolean)
