/*
 * Asks the user in a dialog to confirm resetting the current exam practice progress. Only the
 * submit button calls "progress/resetSchedule", and once that call succeeds the activity reloads
 * its data, so the screen shows the cleared progress.
 */
package com.eldatia.kuaijiltg.app.units.progress.page

import android.view.View
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.widget.dialog.HAlertDialog

internal class ProgressActivityOnConstructUnitDataClosure5(private val activity: ProgressActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        HAlertDialog.Builder(activity.context)
            .setTitle("温馨提示")
            .setMessage("是否确认重置当前考试练习进度？")
            .setSubmitButton(object : HAlertDialog.OnButtonClickListener {
                override fun onClick(dialog: HAlertDialog) {
                    activity.doApi("progress/resetSchedule", object : ApiResult {
                        override fun onSuccess(s: String) {
                            activity.loadDataFromApi()
                        }
                    })
                }
            })
            .build().show()
    }
}
