/*
 * Lists a question's notes in a RecyclerView wrapped by LoadSir, which shows an empty message when
 * there are none. bindData stores the question whose id the add and edit routes and the praise
 * call use, so they only carry a real id after it runs. Praise goes through a DoExerciseViewModel
 * built from the hosting BaseActivity, which findActivity finds by unwrapping the context.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.widget

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.units.do_exercises.adapter.EexerciseNotesAdapter
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TNotes
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestion
import com.eldatia.kuaijiltg.app.units.do_exercises.page.other.AddNotesActivity
import com.eldatia.kuaijiltg.app.units.do_exercises.viewmodel.DoExerciseViewModel
import com.eldatia.kuaijiltg.app.utils.RouteHelper
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeModel
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport
import kotlinx.android.synthetic.main.view_do_exercise_notes.view.*

class QNotesView : QWidget{
    
    private lateinit var adapter: EexerciseNotesAdapter

    // Stays null when the context does not unwrap to a BaseActivity, and then praising does
    // nothing.
    private var viewModel:DoExerciseViewModel? = null

    // Null until bindData runs, so earlier clicks pass a null qid.
    private var question: TQuestion? = null

    private lateinit var loadSir: LoadService<Any>

    constructor(context: Context):super(context)

    constructor(context: Context, attributeSet: AttributeSet):super(context, attributeSet)

    override fun bindLayout(): Int {
        return R.layout.view_do_exercise_notes
    }

    override fun initView() {

        // Calls findActivity twice, walking the wrapper chain once to test and once to build.
        if (findActivity(context) != null) {

            viewModel = DoExerciseViewModel(findActivity(context))

        }

        iv_note_ico.setImageBitmap(Theme.instance().icon(R.drawable.ic_exercises_note))

        tv_note_label.setTextColor(Theme.instance().color(R.color.common333))

        adapter = EexerciseNotesAdapter(context)

        recyclerView.layoutManager = LinearLayoutManager(context)

        recyclerView.adapter =  adapter
        // LoadSir wraps the list, and the empty lambda means a retry from a callback page does
        // nothing.
        loadSir = LoadSir.getDefault().register(recyclerView, { })
        // Sets the empty page's text to "no notes yet".
        loadSir.setCallBack(EmptyCallback::class.java, EmptyTransport("暂无笔记"))
    }

    override fun loadTheme() {
        ThemeModel.tintImage(iv_note_ico, ThemeModel.instance().exerciseColors.common333)
        ThemeModel.tintImage(btn_add, ThemeModel.instance().exerciseColors.primary)
        tv_note_label.setTextColor(ThemeModel.instance().exerciseColors.common333)
        adapter.notifyDataSetChanged()
    }

    override fun doBusiness() {
    }

    override fun bindListener() {

        btn_add.setOnClickListener(object :OnClickListener{
            override fun onClick(view: View) {
                // Opens AddNotesActivity with only the question id, passing whatever findActivity
                // returns, null included.
                RouteHelper(findActivity(context)).builder()
                        .setCls(AddNotesActivity::class.java)
                        .addParams("qid", question?.id)
                        .build().forward(0)
            }
        })

        adapter.setOnOperateListener(object : EexerciseNotesAdapter.OnOperateListener{
            override fun onAddNote(data: TNotes) {

                // Same route as the add button, plus the tapped note's id and content.
                RouteHelper(findActivity(context)).builder()
                        .setCls(AddNotesActivity::class.java)
                        .addParams("qid", question?.id)
                        .addParams("id", data.id)
                        .addParams("content", data.content)
                        .build().forward(0)
            }

            override fun onPraise(data: TNotes) {
                // Passes the note's current praised() value and a null final argument.
                viewModel?.praiseNote(data.id, question?.id, data.praised(),null)
            }
        })
    }

    fun bindData( question: TQuestion){
        this.question = question
        adapter.clear()
        adapter.addAll(question.notes)
        // Only the first note is checked: [self, other] hides the button and [other, self] shows
        // it. INVISIBLE keeps its layout space.
        if (question.notes.size > 0 && question.notes[0].self) {
            btn_add.visibility = View.INVISIBLE
        }else{
            btn_add.visibility = View.VISIBLE
        }

        // Read after addAll, so zero notes shows the empty callback and any notes show the list.
        if (adapter.count == 0) {
            loadSir.showCallback(EmptyCallback::class.java)
        }else{
            loadSir.showSuccess()
        }
    }

    // Recurses through ContextWrapper.baseContext until it reaches a BaseActivity, and returns
    // null on reaching a context that is neither.
    fun findActivity(context: Context):BaseActivity? {
        if (context is BaseActivity) {
            return context
        }
        if (context is ContextWrapper) {
            return findActivity(context.baseContext)
        }
        return null
    }
}
