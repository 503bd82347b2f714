/*
 * Holds the exercise screen's light or dark mode, stored under theme_model in the theme
 * preferences, together with an ExerciseColors palette precomputed for that mode. updateTheme
 * saves the new mode and rebuilds the palette, and readers take colours from exerciseColors
 * instead of computing them. primary, right and error always come from Theme, so server overrides
 * apply to them. The dark branch uses fixed literals, while the light branch reads Theme for its
 * neutral colours. init must run before instance(), which otherwise throws.
 */
package com.eldatia.kuaijiltg.app.utils.theme

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import com.eldatia.kuaijiltg.app.R

/**
 * 做题页的日间/夜间模式
 */
class ThemeModel private constructor(private val context: Context) {
    /**
     * Read once at construction, defaulting to THEME_LIGHT when nothing is stored.
     */
    var themeModel: Int = context.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("theme_model", THEME_LIGHT)

    /**
     * Declared after themeModel because buildExerciseColors reads it and Kotlin runs property
     * initialisers in declaration order. Swapping the two lines would build the palette while
     * themeModel still held the JVM default 0.
     */
    var exerciseColors: ExerciseColors = buildExerciseColors()

    /**
     * 切换模式并保存, 之后取色都按新模式
     */
    fun updateTheme(type: Int) {
        themeModel = type
        // apply writes to disk asynchronously, but the in-memory field is already updated for the
        // rebuild below.
        context.getSharedPreferences("theme", Context.MODE_PRIVATE).edit().putInt("theme_model", type).apply()
        // A new palette object is assigned, so code still holding the previous ExerciseColors
        // keeps the old colours.
        exerciseColors = buildExerciseColors()
    }

    /**
     * Reads Theme at call time, so calling this again after Theme.sync picks up new overrides; the
     * stored palette does not refresh by itself.
     */
    fun buildExerciseColors(): ExerciseColors {
        val theme = Theme.instance()
        val colors = ExerciseColors()
        colors.primary = theme.color(R.color.primary)
        colors.right = theme.color(R.color.exercise_right)
        colors.error = theme.color(R.color.exercise_error)
        colors.commonWhite = Color.WHITE
        // Any value other than THEME_DARK, including an unexpected stored value, takes the light
        // branch.
        if (themeModel == THEME_DARK) {
            colors.appBar = Color.parseColor("#FF1E1E1E")
            colors.appBarContent = Color.parseColor("#FFB6B6B6")
            colors.background = Color.parseColor("#FF121212")
            colors.divider = Color.parseColor("#FF2C2C2C")
            colors.common333 = Color.parseColor("#FFB6B6B6")
            colors.common666 = Color.parseColor("#FF999999")
            colors.common999 = Color.parseColor("#FF777777")
            colors.commonB6 = Color.parseColor("#FF555555")
            colors.commonF6 = Color.parseColor("#FF1E1E1E")
            colors.sheetNormal = Color.parseColor("#FF2C2C2C")
            // Copies common666 after this branch has set it, so it follows the branch's value.
            colors.sheetNormalTitle = colors.common666
            colors.deaftPan = Color.WHITE
        } else {
            colors.appBar = Color.WHITE
            colors.appBarContent = theme.color(R.color.common333)
            colors.background = Color.WHITE
            colors.divider = theme.color(R.color.divider)
            colors.common333 = theme.color(R.color.common333)
            colors.common666 = theme.color(R.color.common666)
            colors.common999 = theme.color(R.color.common999)
            colors.commonB6 = theme.color(R.color.placeholder)
            colors.commonF6 = theme.color(R.color.backgroundGray)
            colors.sheetNormal = theme.color(R.color.backgroundGray)
            colors.sheetNormalTitle = colors.common666
            colors.deaftPan = theme.color(R.color.common333)
        }
        // Set after both branches so answered sheet cells use primary in either mode.
        colors.sheetAnswered = colors.primary
        colors.sheetAnsweredTitle = Color.WHITE
        return colors
    }

    /**
     * Plain mutable holder whose fields start at 0; buildExerciseColors assigns every one of them.
     */
    class ExerciseColors {
        var appBar = 0
        var appBarContent = 0
        var background = 0
        var divider = 0
        var primary = 0
        var right = 0
        var error = 0
        var common333 = 0
        var common666 = 0
        var common999 = 0
        var commonB6 = 0
        var commonF6 = 0
        var commonWhite = 0
        var sheetAnswered = 0
        var sheetAnsweredTitle = 0
        var sheetNormal = 0
        var sheetNormalTitle = 0
        var deaftPan = 0
    }

    companion object {
        val THEME_LIGHT = 0
        val THEME_DARK = 1
        private var instance: ThemeModel? = null

        fun init(context: Context) {
            // Keeps the application context because the instance lives for the process and writes
            // preferences later in updateTheme.
            instance = ThemeModel(context.applicationContext)
        }

        fun instance(): ThemeModel = instance ?: throw IllegalStateException("ThemeModel.init was not called")

        fun tintImage(imageView: ImageView, color: Int) {
            // Applies one tint colour for all states, replacing any existing tint list.
            imageView.imageTintList = ColorStateList.valueOf(color)
        }
    }
}
