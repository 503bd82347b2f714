/*
 * Submits the exam when the confirm button is clicked in a dialog whose owner is a
 * TimerFinishedRunnable. The owner.owner.owner chain reaches the activity that holds config and
 * adapter, and ExamSubmitCallback receives the result.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.page

import com.eldatia.kuaijiltg.app.units.do_exercises.SubmitHelper
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TPConfig
import com.eldatia.kuaijiltg.app.widget.dialog.HAlertDialog

/**
 * 考试：提交并退出
 */
internal class ExamSubmitClickListener(internal val owner: TimerFinishedRunnable) :
    HAlertDialog.OnButtonClickListener {
    override fun onClick(dialog: HAlertDialog?) {
        // The status is set before submit, so the submitted config is marked SUBMIT.
        owner.owner.owner.config.submit.status = TPConfig.Submit.SUBMIT
        SubmitHelper.submit(owner.owner.owner.activity, owner.owner.owner.config, owner.owner.owner.doExerciseAdapter.questions, ExamSubmitCallback(this))
    }

}
