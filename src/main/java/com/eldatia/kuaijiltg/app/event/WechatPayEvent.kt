package com.eldatia.kuaijiltg.app.event

/**
 * 微信支付结果
 */
class WechatPayEvent(var changed: Boolean)
