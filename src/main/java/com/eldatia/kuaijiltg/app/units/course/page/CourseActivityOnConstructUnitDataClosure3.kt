/*
 * Click handler that asks the server which of the product's coupons can still be claimed, then
 * shows them. The product's coupons go in a JSON body to coupon/canGetCoupon, and the reply's
 * rt.d.data list is parsed into CouponBean objects.
 */
package com.eldatia.kuaijiltg.app.units.course.page

import android.view.View

import com.alibaba.fastjson.JSON
import com.lxj.xpopup.XPopup
import com.eldatia.kuaijiltg.app.model.CouponBean
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.widget.dialog.CouponDialog

import java.util.LinkedHashMap

internal class CourseActivityOnConstructUnitDataClosure3(private val courseActivity: CourseActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val canCouponParams = LinkedHashMap<String, Any>()
        canCouponParams["coupons"] = courseActivity.viewModel.product.coupons
        courseActivity.doApi("coupon/canGetCoupon", JSON.toJSONString(canCouponParams), object : ApiResult {
            override fun onSuccess(s: String) {
                val coupons = JsonUtil.toJSONArray(JsonUtil.getJsonData(s, "rt.d.data"), CouponBean::class.java)
                // A null result and an empty list both show the alert saying no coupons can be
                // claimed; otherwise CouponDialog gets the list along with productNo.
                if (coupons.isNullOrEmpty()) {
                    Alert.open("无可领取优惠券")
                } else {
                    XPopup.Builder(courseActivity).asCustom(CouponDialog(courseActivity, courseActivity.viewModel.productNo, coupons)).show()
                }
            }
        })
    }
}
