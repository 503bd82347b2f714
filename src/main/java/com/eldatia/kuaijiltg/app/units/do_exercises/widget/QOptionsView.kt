/*
 * Option list of the exercise page. initView puts an EexerciseOptionsAdapter into the layout's
 * recyclerView, and bindData and setOnOperateListener pass straight through to that adapter.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.units.do_exercises.adapter.EexerciseOptionsAdapter
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestion
import kotlinx.android.synthetic.main.view_do_exercise_options.view.*

/**
 * 选项（单选、多选、判断、填空）
 */
class QOptionsView : QWidget {

    // lateinit and set in initView, so calling bindData or setOnOperateListener before initView
    // has run throws.
    private lateinit var adapter: EexerciseOptionsAdapter

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun bindLayout(): Int = R.layout.view_do_exercise_options

    override fun initView() {
        adapter = EexerciseOptionsAdapter(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    override fun bindListener() {
    }

    override fun loadTheme() {
    }

    override fun doBusiness() {
    }

    fun bindData(question: TQuestion) {
        adapter.bindQuestion(question)
    }

    fun setOnOperateListener(listener: EexerciseOptionsAdapter.OnOperateListener) {
        adapter.setOnOperateListener(listener)
    }
}
