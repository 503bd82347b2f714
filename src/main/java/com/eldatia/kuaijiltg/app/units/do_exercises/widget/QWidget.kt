/*
 * Base for the parts of the exercise page. onFinishInflate sets a vertical orientation, inflates
 * bindLayout() into the widget and then calls initView, bindListener and doBusiness in that order.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

/**
 * 做题页的组成部分: 布局载入后依次 initView, bindListener, doBusiness; 日夜模式切换时 loadTheme
 */
abstract class QWidget : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    abstract fun bindLayout(): Int

    abstract fun initView()

    abstract fun bindListener()

    abstract fun loadTheme()

    abstract fun doBusiness()

    override fun onFinishInflate() {
        super.onFinishInflate()
        orientation = VERTICAL
        // Attached to this view, so the bound layout's children become the widget's children;
        // initView can find them only after this step.
        LayoutInflater.from(context).inflate(bindLayout(), this, true)
        initView()
        bindListener()
        doBusiness()
    }
}
