/*
 * Handles a click on a product page by sending the product's coupon list to the
 * "coupon/canGetCoupon" endpoint and reading back which coupons can be claimed. The reply either
 * raises an alert or opens a coupon dialog through XPopup.
 */
package com.eldatia.kuaijiltg.app.units.stores_product.page

import android.view.View

import com.alibaba.fastjson.JSON
import com.lxj.xpopup.XPopup
import com.eldatia.kuaijiltg.app.model.CouponBean
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.widget.dialog.CouponDialog

class ProductActivityOnConstructUnitDataClosure3(private val activity: ProductActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // The body is built as a map and serialised with fastjson, so a product with coupons
        // ["a","b"] sends {"coupons":["a","b"]}.
        val data: MutableMap<String, Any> = LinkedHashMap()
        val coupons: List<String> = activity.viewModel.product.coupons
        data["coupons"] = coupons

        activity.doApi(
            "coupon/canGetCoupon",
            JSON.toJSONString(data),
            object : ApiResult {
                override fun onSuccess(rtStr: String?) {
                    // The coupon array sits nested at rt.d.data in the reply string.
                    val dataStr: String = JsonUtil.getJsonData(rtStr, "rt.d.data")
                    val coupons: List<CouponBean>? =
                        JsonUtil.toJSONArray(dataStr, CouponBean::class.java)
                    // A null parse result and an empty list both end in the same alert.
                    if (coupons == null || coupons.isEmpty()) {
                        Alert.open("无可领取优惠券")
                    } else {
                        // The dialog gets the activity, the product number and the parsed coupons.
                        XPopup.Builder(
                            activity
                        ).asCustom(
                            CouponDialog(
                                activity, activity.viewModel.productNo, coupons
                            )
                        ).show()
                    }
                }
            }
        )
    }
}
