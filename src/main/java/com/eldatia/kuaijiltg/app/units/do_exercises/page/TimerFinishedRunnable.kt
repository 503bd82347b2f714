/*
 * Runs on the UI thread after the exam countdown ends: it locks the answers and shows a prompt
 * whose submit button hands control to ExamSubmitClickListener.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.page

import com.eldatia.kuaijiltg.app.widget.dialog.HAlertDialog

/**
 * 考试：计时时间到
 */
internal class TimerFinishedRunnable(internal val owner: DoExercisesActivityOnConstructUnitDataClosure4) : Runnable {

    override fun run() {
        // Answering is disabled before the prompt appears, so the answers cannot change while it
        // is shown.
        owner.owner.doExerciseAdapter.enableState(false)
        HAlertDialog.Builder(owner.owner.context)
            .setTitle("温馨提示")
            .setMessage("考试时间已结束，请提交答案。")
            .setCancelButton(false)
            .setSubmitButton("提交答案", ExamSubmitClickListener(this))
            .build().show()
    }

}
