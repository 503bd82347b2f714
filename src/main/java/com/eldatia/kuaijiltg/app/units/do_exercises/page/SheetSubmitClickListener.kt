/*
 * Confirms hand-in from the answer sheet. It marks the config SUBMIT, submits the adapter's
 * questions through SubmitHelper, and on success opens statistics and leaves the exercise page.
 * The activity is reached through DoExercisesActivityOpenSheetClosure.owner.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.page

import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.units.do_exercises.SubmitHelper
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TPConfig
import com.eldatia.kuaijiltg.app.units.do_exercises.page.statistics.ExerciseStatisticsActivity
import com.eldatia.kuaijiltg.app.widget.dialog.HAlertDialog

/**
 * 交卷
 */
internal class SheetSubmitClickListener(private val owner: DoExercisesActivityOpenSheetClosure) :
    HAlertDialog.OnButtonClickListener {
    override fun onClick(dialog: HAlertDialog?) {
        owner.owner.config.submit.status = TPConfig.Submit.SUBMIT
        SubmitHelper.submit(
            owner.owner.activity, owner.owner.config,
            owner.owner.doExerciseAdapter.questions, object : ApiResult {
                // Navigation happens only here; this object implements no other result callback.
                override fun onSuccess(data: String?) {
                    ExerciseStatisticsActivity.open(
                        owner.owner.routeHelper,
                        owner.owner.config.toJson()
                    )
                    // Backward runs after statistics is opened, using the same config that now
                    // carries SUBMIT.
                    owner.owner.routeHelper.backward()
                }
            })
    }

}
