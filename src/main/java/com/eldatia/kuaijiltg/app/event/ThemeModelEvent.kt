package com.eldatia.kuaijiltg.app.event

/**
 * 主题模型
 */
class ThemeModelEvent
