/*
 * Handles taps on the confirm button of SpecialCoverActivity and reads its state from the host's
 * view model. The button's tag string chooses the action. "start", "continue" and "analysis" open
 * the exercise screen with modes 1, 2 and 3, and "apply" books the exam, then updates the button
 * and the sign-up count. Any other tag does nothing. colorHex is shared with the host and is read
 * only when a booking succeeds.
 */
package com.eldatia.kuaijiltg.app.units.special_exam.page

import android.text.Html
import android.view.View
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.utils.ApiHelper

import java.util.concurrent.atomic.AtomicReference

internal class SpecialCoverActivityOnConstructUnitDataClosure2(val host: SpecialCoverActivity, val colorHex: AtomicReference<String?>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // These navigation options are filled for every tag, and a null exam_id is sent as "" so
        // the map holds no null value.
        val options = mutableMapOf<String, Any>()
        options["type"] = "special"
        options["item_no"] = host.viewmodel.exam.id
        options["no"] = host.viewmodel.exam.qv_no
        options["id"] = host.viewmodel.exam.exam_id ?: ""
        options["title"] = host.viewmodel.exam.name
        when (host.findViewById<SuperButton>(R.id.btn_confirm).tag.toString()) {
            "start" -> {
                options["mode"] = "1"
                options["surplus_time"] = host.viewmodel.exam.surplusTime
                ApiHelper.getInstance(host.activity).toExercise(host.routeHelper, options)
            }
            "continue" -> {
                options["mode"] = "2"
                options["surplus_time"] = host.viewmodel.exam.surplusTime
                ApiHelper.getInstance(host.activity).toExercise(host.routeHelper, options)
            }
            "analysis" -> {
                options["mode"] = "3"
                options["surplus_time"] = host.viewmodel.exam.surplusTime
                ApiHelper.getInstance(host.activity).toExercise(host.routeHelper, options)
            }
            "apply" -> {
                // A booking sends only the view model id and qv_no, serialised to a JSON string
                // with fastjson.
                val params = mutableMapOf<String, Any>()
                params["id"] = host.viewmodel.id
                params["qv_no"] = host.viewmodel.exam.qv_no
                host.doApi("special_exam/bookExam", JSON.toJSONString(params), object : ApiResult {
                    override fun onSuccess(s: String?) {
                        // Disabling the button stops a second booking request from this screen.
                        host.findViewById<SuperButton>(R.id.btn_confirm).text = "已报名，等待考试开始"
                        host.findViewById<SuperButton>(R.id.btn_confirm).isEnabled = false
                        // The count is raised locally without a reload. If joinNumber is 12, the
                        // label shows 13 in the colour that colorHex holds at that moment.
                        // joinNumber must be non-null here, or the !! throws.
                        host.findViewById<TextView>(R.id.tv_join_number).text = Html.fromHtml("<font color='${colorHex.get()}'><big>${host.joinNumber!!.toInt() + 1}</big></font>人已报名")
                    }
                })
            }
        }
    }
}
