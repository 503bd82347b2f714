package com.eldatia.kuaijiltg.app.units.coupon.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.model.CouponBean
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.coupon.Coupon
import com.eldatia.kuaijiltg.app.units.coupon.adapter.CouponUseAdapter
import com.eldatia.kuaijiltg.app.utils.DisplayUtil
import com.eldatia.kuaijiltg.app.utils.RouteHelper
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_coupon_use.*

/**
 * 下单时选择优惠券: 可叠加的券可多选, 否则单选; 确定后以 "coupon" 返回所选
 */
class CouponUseActivity : BaseActivity() {
    lateinit var adapter: CouponUseAdapter

    companion object {
        /**
         * Both lists are copied into ArrayLists so they can go into the intent as Serializable
         * extras. checks holds the coupons already chosen.
         */
        fun choose(routeHelper: RouteHelper, requestCode: Int, coupons: List<CouponBean>, checks: MutableList<CouponBean>) {
            routeHelper.builder()
                .setCls(CouponUseActivity::class.java)
                .addParams("coupons", ArrayList(coupons))
                .addParams("checks", ArrayList(checks))
                .build()
                .forward(requestCode)
        }
    }

    override fun unitInstance(): BaseUnit {
        return Coupon()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_coupon_use
    }

    override fun initData(bundle: Bundle?) {
        // Expects the extras put by choose().
        val coupons = intent.getSerializableExtra("coupons") as List<CouponBean>
        // The page is multi-choice only when every coupon can be combined. An empty list also
        // gives true, since all() holds on nothing.
        adapter = CouponUseAdapter(context, coupons.all { it.isMulti })
        adapter.addAll(coupons)
        // Preselects the coupons chosen before.
        adapter.setCheck(intent.getSerializableExtra("checks") as List<CouponBean>)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        titleBar.centerTextView.text = "选择优惠券"
        titleBar.rightTextView.text = "不使用优惠券"
        titleBar.rightTextView.setTextColor(Theme.instance().color(R.color.common666))
        titleBar.setListener { v, action, extra ->
            // 3: the right text of the title bar was clicked
            if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                // Only clears the checks. The page stays open, and confirm returns the selection
                // as it then stands.
                adapter.clearCheck()
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(CouponUseAdapter.SpaceItemDecoration(DisplayUtil.dip2px(context, 16f)))
        recyclerView.adapter = adapter
        btn_confirm.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary)).setUseShape()
        btn_confirm.setOnClickListener {
            val intent = Intent()
            // Copied into an ArrayList so the result is Serializable, matching how the coupons
            // came in.
            intent.putExtra("coupon", ArrayList(adapter.check))
            setResult(Activity.RESULT_OK, intent)
            routeHelper.backward()
        }
    }

    override fun reload(options: String?) {

    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
    }
}
