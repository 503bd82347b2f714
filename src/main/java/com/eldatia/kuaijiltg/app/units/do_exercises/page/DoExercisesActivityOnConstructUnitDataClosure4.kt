/*
 * Routes taps on the exercise menu bar by the menu item's type string, either to actions on the
 * owning activity or to methods of the menu item itself. The "more" branch hands the dialog a
 * MenuItemClickListener that wraps this object, so the dialog's callbacks reach the same activity.
 * When the countdown ends, a flag is set on the activity and TimerFinishedRunnable is posted to
 * the UI thread.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.page

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.units.do_exercises.adapter.ExercisesMenuAdapter
import com.eldatia.kuaijiltg.app.units.do_exercises.dialog.DraftDialog
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TPConfig

/**
 * 功能菜单栏
 */
class DoExercisesActivityOnConstructUnitDataClosure4(internal val owner: DoExercisesActivity) : ExercisesMenuAdapter.OnOperateListener {

    override fun onItemClick(data: TPConfig.Menu?) {
        // A null item throws rather than being skipped, and an unknown type falls through to the
        // empty else branch.
        if (data == null) throw NullPointerException()
        when (data.type) {
            "collect" -> {// 收藏
                owner.collectQuestion()
            }
            "share" -> { // 分享
                owner.shareQuestion()
            }
            "deaft" -> { // 草稿箱
                data.doDraft(owner.context, DraftDialog(owner.context))
            }
            "sheet" ->{ // 答题卡
                owner.openSheet(data)
            }
            "more" -> { // 更多

                val doExerciseAdapter = owner.doExerciseAdapter
                // The question passed to the more dialog is the adapter item at the pager's
                // current page.
                val question = doExerciseAdapter.getItem(owner.findViewById<ViewPager2>(R.id.viewPager).currentItem)
                data.doMore(owner.context,
                    question,
                    owner.findViewById<RecyclerView>(R.id.recycler_menu),
                    owner.config, MenuItemClickListener(this))
            }
            "timer" -> data.doTimer(owner.context,
                "共${owner.doExerciseAdapter.questionCount}道题，还剩${owner.doExerciseAdapter.undoCount}道题未做")
            else -> {}
        }
    }

    override fun onTimerFinished(data: TPConfig.Menu?) {
        // 计时结束
        owner.cutdownTimeOver = true
        // The flag is set before the runnable is posted, so it is already true when the dialog
        // code runs.
        owner.runOnUiThread(TimerFinishedRunnable(this))
    }

}
