/*
 * Clamps an IntRange to the string and passes it to StringUtils.changeColor, using range.last as
 * the exclusive end.
 */
package com.eldatia.kuaijiltg.app.utils

import androidx.annotation.ColorInt

/**
 * 把 range 内的文字改为指定颜色, range 的末尾不含在内, 超出文字长度的部分忽略
 */
fun String.toColorSpan(range: IntRange, @ColorInt color: Int): CharSequence {
    val start = range.first.coerceIn(0, length)
    // The end is clamped to no less than start. For example, "hello".toColorSpan(2..9, c) colours
    // the range [2, 5).
    return StringUtils.changeColor(this, start, range.last.coerceIn(start, length), color)
}
