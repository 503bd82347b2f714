package com.eldatia.kuaijiltg.app.event

/**
 * 购物车变更事件
 */
class CartEvent(var changed: Boolean)
