/*
 * Shows one coupon passed in through the launching intent under the key "data", colours its card
 * with the coupon's normalColor and lets the user redeem it. initData reads the coupon and creates
 * the view model, and onConstructUnitData relies on both, since they are lateinit and throw if
 * read before being set. onConstructUnitData loads the view model's text, fills every view from
 * the coupon, and wires the use button to post the coupon id to "coupon/useCoupon".
 */
package com.eldatia.kuaijiltg.app.units.coupon.page

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.allen.library.SuperButton
import com.alibaba.fastjson.JSON
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.model.CouponBean
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.coupon.Coupon
import com.eldatia.kuaijiltg.app.units.coupon.viewmodel.CouponViewModel
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils

import java.util.LinkedHashMap

/**
 * 功能:优惠券详情
 */
class CouponDetailActivity : BaseActivity() {

    lateinit var data: CouponBean
    lateinit var viewmodel: CouponViewModel
    override fun initData(bundle: Bundle?) {
        // The cast throws if the extra is missing or is not a CouponBean, so callers must always
        // supply it.
        data = intent.getSerializableExtra("data") as CouponBean
        viewmodel = CouponViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // Gives the type badge a translucent white fill with no stroke and 50-unit rounded
        // corners. The shape settings take effect through setUseShape.
        findViewById<SuperButton>(R.id.tv_type).setShapeSolidColor(ThemeShapeUtils.getTranColor(R.color.white, 0.3f)).setShapeStrokeWidth(0).setShapeCornersRadius(50F).setUseShape()
        findViewById<SuperButton>(R.id.tv_type).setTextColor(Theme.instance().color(R.color.white))
    }

    override fun bindLayout(): Int = R.layout.activity_coupon_detail

    override fun reload(options: String?) {

    }

    override fun unitInstance(): BaseUnit = Coupon()

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {

        // Runs before the reads of detail_title, detail_btn, notes_title and notesContent below,
        // which depend on it.
        viewmodel.load()

        findViewById<LinearLayout>(R.id.linear_bg_1).background = ThemeShapeUtils.getCouponBg(context, data.normalColor)
        findViewById<LinearLayout>(R.id.linear_bg_2).background = ThemeShapeUtils.getRoundDrawable(context, 10, data.normalColor)

        findViewById<TextView>(R.id.btn_use).setTextColor(data.normalColor)

        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewmodel.detail_title
        findViewById<TextView>(R.id.btn_use).text = viewmodel.detail_btn
        findViewById<TextView>(R.id.tv_rule_label).text = "使用规则"
        findViewById<TextView>(R.id.tv_rule).text = data.desc
        findViewById<TextView>(R.id.tv_attention_label).text = viewmodel.notes_title
        findViewById<TextView>(R.id.tv_attention).text = viewmodel.notesContent
        // The use button appears only when the coupon type is exactly "exp". A null type does not
        // match, so the button stays hidden.
        findViewById<TextView>(R.id.btn_use).visibility = if (TextUtils.equals(data.type, "exp")) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.tv_title).text = data.name
        findViewById<TextView>(R.id.tv_desc).text = data.intro
        findViewById<SuperButton>(R.id.tv_type).text = data.showType
        (findViewById<TextView>(R.id.tv_time)).text = data.showPeriod
        (findViewById<TextView>(R.id.tv_amount)).text = data.value
        (findViewById<TextView>(R.id.tv_unit)).text = data.showUnit
        (findViewById<TextView>(R.id.tv_condition)).visibility = if (TextUtils.isEmpty(data.showLimit)) View.GONE else View.VISIBLE
        (findViewById<TextView>(R.id.tv_condition)).text = data.showLimit

        (findViewById<TextView>(R.id.btn_use)).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Serialises to a one-field JSON object, for example {"id":"42"} for a coupon with
                // id 42.
                val map = LinkedHashMap<String, String>()
                map.put("id", data.id)
                doApi("coupon/useCoupon", JSON.toJSONString(map), object : ApiResult {
                    override fun onSuccess(result: String?) {
                        // The screen closes only after a successful response.
                        finish()
                    }

                })
            }

        })
    }
}
