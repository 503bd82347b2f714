/*
 * Handles the answer sheet's callbacks. A tapped question moves the ViewPager2 to that question's
 * page. The submit action depends on the commit mode: it either asks for confirmation before
 * submitting, or goes straight to the statistics page.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.page

import androidx.viewpager2.widget.ViewPager2

import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.units.do_exercises.dialog.SheetDialog
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TPConfig
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestion
import com.eldatia.kuaijiltg.app.units.do_exercises.page.statistics.ExerciseStatisticsActivity
import com.eldatia.kuaijiltg.app.widget.dialog.HAlertDialog

/**
 * 答题卡操作回调
 */
class DoExercisesActivityOpenSheetClosure(internal val owner: DoExercisesActivity) : SheetDialog.OnOperateListener {

    override fun onItemClick(question: TQuestion?) {
        // getIndex turns the tapped question into its page position, and true animates the scroll.
        owner.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(owner.doExerciseAdapter.getIndex(question), true)
    }

    override fun onSubmitClick() {
        // Only COMMIT_DO shows the confirm dialog, and SheetSubmitClickListener does the
        // submitting; any other commit mode opens statistics without submitting.
        if (owner.config.commit == TPConfig.COMMIT_DO) {
            HAlertDialog.Builder(owner.context)
                .setTitle("温馨提示").setMessage("是否确认完成答题并提交答案？")
                .setSubmitButton("确认", SheetSubmitClickListener(this))
                .build().show()
        }else{
            // Opens statistics with the config serialized to JSON, then leaves this page through
            // backward.
            ExerciseStatisticsActivity.open(owner.routeHelper, owner.config.toJson())
            owner.routeHelper.backward()
        }

    }

}
