/*
 * Handles the order button on TransactionActivity. When viewModel.needTripPay is true, it builds a
 * payment request with reason, coupons, amount, address, products, payment method and extras, and
 * hands it to PayingHelper. Otherwise it builds a "mode" request without amount or payment method
 * and posts it to "user_transaction/buy". Both paths end in activity.paySuccess: through
 * PayCompleteListener after a successful payment, or through ApiCallback with the response's
 * "rt.d.data". It reads the activity's view model, payment adapter and baseUnit.param, so these
 * must be filled before a click.
 */
package com.eldatia.kuaijiltg.app.units.user_transaction.page

import android.view.View

import com.alibaba.fastjson.JSON
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.user_transaction.viewmodel.PayingHelper
import com.eldatia.kuaijiltg.app.utils.JsonUtil

/**
 * 下单
 */
class TransactionActivityOnConstructUnitDataClosure3(private val activity: TransactionActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // This flag alone decides between paying through PayingHelper and a direct buy API call.
        val needTripPay = activity.viewModel.needTripPay
        if (needTripPay) {
            val params = mutableMapOf<String, Any>()
            params["reason"] = "transaction"
            val couponArr = activity.buildCouponParam()
            params["coupons"] = couponArr
            val amount = activity.viewModel.transation.payment_bill.amount
            params["amount"] = amount
            // An address section with no chosen addressInfo aborts with a prompt before anything
            // is sent.
            if (activity.viewModel.address != null) {
                val addressInfo = activity.viewModel.addressInfo
                if (addressInfo == null) {
                    Alert.open("请选择收货地址")
                    return
                } else {
                    // Serialising and re-parsing stores the address as a nested JSON object rather
                    // than the bean itself.
                    val address = JsonUtil.toJSONObject(JSON.toJSONString(addressInfo))
                    params["address_data"] = address
                }
            }
            // Products come from the unit's param JSON; the !! throws NullPointerException if the
            // "products" key is absent.
            val products = JSON.parseObject(activity.baseUnit.param)["products"]!!
            params["products"] = products
            params["paymenttype"] = "OAP"
            val bean = activity.paymentAdapter.check()
            params["paymentmethod"] = bean.type
            // Extras are added only when present and non-empty; otherwise the key is left out of
            // the request.
            val extras = JsonUtil.toJSONObject(JsonUtil.getJsonData(activity.baseUnit.param, "extras"))
            if (!extras.isNullOrEmpty()) {
                params["extras"] = JsonUtil.toJSONObject(JsonUtil.getJsonData(activity.baseUnit.param, "extras"))
            }
            // A new PayCompleteListener is attached before pay so its result is delivered to this
            // activity.
            PayingHelper.getInstance().setPayCompleteListener(PayCompleteListener()).pay(params)
        } else {
            val params = mutableMapOf<String, Any>()
            // This path uses "mode" instead of "reason" and sends no amount or payment fields.
            params["mode"] = "transaction"
            val couponArr = activity.buildCouponParam()
            params["coupons"] = couponArr
            if (activity.viewModel.address != null) {
                val addressInfo = activity.viewModel.addressInfo
                if (addressInfo == null) {
                    Alert.open("请选择收货地址")
                    return
                } else {
                    val address = JsonUtil.toJSONObject(JSON.toJSONString(addressInfo))
                    params["address_data"] = address
                }
            }
            val products = JSON.parseObject(activity.baseUnit.param)["products"]!!
            params["products"] = products
            val extras = JsonUtil.toJSONObject(JsonUtil.getJsonData(activity.baseUnit.param, "extras"))
            if (!extras.isNullOrEmpty()) {
                params["extras"] = JsonUtil.toJSONObject(JsonUtil.getJsonData(activity.baseUnit.param, "extras"))
            }
            // The map is sent as a JSON string, and the result is handled by ApiCallback.
            activity.doApi("user_transaction/buy",
                    JSON.toJSONString(params),
                    ApiCallback()
            )
        }
    }

    inner class PayCompleteListener : PayingHelper.OnPayCompleteListener {
        override fun onComplete(isSuccess: Boolean, data: String?) {
            // Failure keeps the user on the page with an alert, while onError below leaves the
            // page.
            if (isSuccess) {
                activity.paySuccess(data)
            } else {
                Alert.open("支付失败，请重试或联系我们")
            }
        }

        override fun onError(message: String?) {
            activity.routeHelper.backward()
        }
    }

    inner class ApiCallback : ApiResult {
        override fun onSuccess(data: String) {
            // Only the "rt.d.data" part of the response is passed to paySuccess, the same method
            // the payment path uses.
            val jsonData = JsonUtil.getJsonData(data, "rt.d.data")
            activity.paySuccess(jsonData)
        }
    }

}
