package com.eldatia.kuaijiltg.app.utils.theme

import android.content.Context

/**
 * 做题页的日间/夜间模式
 */
class ThemeModel private constructor(context: Context) {
    var themeModel: Int = context.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("theme_model", THEME_LIGHT)

    companion object {
        val THEME_LIGHT = 0
        val THEME_DARK = 1
        private var instance: ThemeModel? = null

        fun init(context: Context) {
            instance = ThemeModel(context.applicationContext)
        }
    }
}
