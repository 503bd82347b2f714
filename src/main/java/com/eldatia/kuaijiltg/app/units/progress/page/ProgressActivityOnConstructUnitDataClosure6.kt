/*
 * Opens a bottom subject picker as an XPopup custom dialog when clicked. Picking a subject only
 * writes its name into the project label; nothing here reloads data or stores the choice.
 */
package com.eldatia.kuaijiltg.app.units.progress.page

import android.view.View
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.model.SubjectBean
import com.eldatia.kuaijiltg.app.widget.dialog.BottomSubjectDialog

internal class ProgressActivityOnConstructUnitDataClosure6(private val activity: ProgressActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        XPopup.Builder(activity)
            .asCustom(
                BottomSubjectDialog(activity, object : BottomSubjectDialog.MyClick {
                    override fun onSelect(bean: SubjectBean) {
                        activity.findViewById<TextView>(R.id.tv_project).text = bean.name
                    }
                })
            )
            .show()
    }
}
