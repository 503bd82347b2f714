/*
 * Page of the coupon unit. It reuses the exchange layout to send an entered code to
 * coupon/exchange, with its texts taken from CouponViewModel. On success it sets RESULT_OK and
 * goes back, so a caller waiting for a result sees the exchange succeed. Errors get the shared
 * alert and the loading dialog is closed.
 */
package com.eldatia.kuaijiltg.app.units.coupon.page

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.alibaba.fastjson.JSON
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.coupon.Coupon
import com.eldatia.kuaijiltg.app.units.coupon.viewmodel.CouponViewModel
import com.eldatia.kuaijiltg.app.utils.HUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import kotlinx.android.synthetic.main.activity_exchange.*

/**
 * 兑换优惠券: 输入兑换码, 成功后返回优惠券列表
 */
class CouponAddActivity : BaseActivity() {
    lateinit var viewModel: CouponViewModel

    override fun unitInstance(): BaseUnit {
        return Coupon()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_exchange
    }

    override fun initData(bundle: Bundle?) {
        viewModel = CouponViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // The button takes the primary color of the current Theme.
        btn_exchange.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary)).setUseShape()
        btn_exchange.setOnClickListener {
            val params = HashMap<String, String>()
            params["code"] = HUtil.ValueOf(et_code)
            doApi("coupon/exchange", JSON.toJSONString(params), object : ApiResult {
                override fun onSuccess(result: String?) {
                    // Set before routeHelper.backward, so the result is already in place if
                    // backward closes this page.
                    setResult(Activity.RESULT_OK)
                    routeHelper.backward()
                }
            })
        }
    }

    override fun reload(options: String?) {

    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        titleBar.centerTextView.text = viewModel.exchange_title
        btn_exchange.text = viewModel.exchange_btn
        tv_explain_title.text = viewModel.explain_title
        tv_explain.text = viewModel.getExplainContent()
    }
}
