/*
 * Click handler that asks the server which of the current product's coupons can be claimed. It
 * posts the coupons as JSON to coupon/canGetCoupon through the activity's doApi. On success it
 * parses the array at rt.d.data into CouponBean items and either shows an alert or opens a
 * CouponDialog for the product number through XPopup.
 */
package com.eldatia.kuaijiltg.app.units.question_set.page

import android.view.View

import com.alibaba.fastjson.JSON
import com.lxj.xpopup.XPopup
import com.eldatia.kuaijiltg.app.model.CouponBean
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.widget.dialog.CouponDialog

import java.util.LinkedHashMap

internal class QuestionSetActivityOnConstructUnitDataClosure3(private val questionSet: QuestionSetActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val params: MutableMap<String, Any> =
            LinkedHashMap()
        params["coupons"] = questionSet.viewModel.product.coupons
        questionSet.doApi(
            "coupon/canGetCoupon",
            JSON.toJSONString(params),
            object : ApiResult {
                override fun onSuccess(data: String) {
                    val list = JsonUtil.toJSONArray(
                        JsonUtil.getJsonData(data, "rt.d.data"),
                        CouponBean::class.java
                    )
                    // A missing path and an empty array are treated the same, so the dialog opens
                    // only when there is at least one coupon to show.
                    if (list == null || list.size == 0) {
                        Alert.open("无可领取优惠券")
                    } else {
                        XPopup.Builder(questionSet).asCustom(
                            CouponDialog(
                                questionSet,
                                questionSet.viewModel.productNo,
                                list
                            )
                        ).show()
                    }
                }
            })
    }
}
