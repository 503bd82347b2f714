/*
 * Handles the exit dialog's confirm button: it marks the activity's config as submitted and sends
 * the adapter's questions through SubmitHelper, with DoExercisesActivityBackTipsClosure1x1 taking
 * the result.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.page

import com.eldatia.kuaijiltg.app.units.do_exercises.SubmitHelper
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TPConfig
import com.eldatia.kuaijiltg.app.widget.dialog.HAlertDialog

/**
 * 退出提示确定监听（提交答案）
 */
internal class DoExercisesActivityBackTipsClosure(internal val owner: DoExercisesActivity) :
    HAlertDialog.OnButtonClickListener {
    override fun onClick(dialog: HAlertDialog?) {
        // The status is set first so that the config handed to SubmitHelper already carries
        // SUBMIT.
        owner.config.submit.status = TPConfig.Submit.SUBMIT
        SubmitHelper.submit(owner.activity, owner.config, owner.doExerciseAdapter.questions, DoExercisesActivityBackTipsClosure1x1(this))
    }

}
