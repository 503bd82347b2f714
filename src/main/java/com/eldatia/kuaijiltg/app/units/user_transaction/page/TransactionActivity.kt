/*
 * Runs a checkout screen. It builds its view models and adapters, then fills the address, product,
 * payment, note and footer sections from the unit data under "rt.d". Tapping the address or coupon
 * entry opens a chooser screen. onActivityResult either updates the address view in place or
 * writes the chosen coupon ids into the unit's param and rebuilds everything. The pay button's
 * click handler is a separate closure that receives this activity. EventBus stays registered from
 * onResume until onDestroy, so WeChat pay events can trigger a payment result check.
 */
package com.eldatia.kuaijiltg.app.units.user_transaction.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.allen.library.SuperButton
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.event.PayResultEvent
import com.eldatia.kuaijiltg.app.event.WechatPayEvent
import com.eldatia.kuaijiltg.app.model.AddressBean
import com.eldatia.kuaijiltg.app.model.CouponBean
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.address.page.AddressListActivity
import com.eldatia.kuaijiltg.app.units.coupon.page.CouponUseActivity
import com.eldatia.kuaijiltg.app.units.stores_product.viewmodel.StroesCartViewModel
import com.eldatia.kuaijiltg.app.units.user_transaction.User_transaction
import com.eldatia.kuaijiltg.app.units.user_transaction.adapter.PaymentAdapter
import com.eldatia.kuaijiltg.app.units.user_transaction.adapter.TransationItemAdapter
import com.eldatia.kuaijiltg.app.units.user_transaction.viewmodel.PayingHelper
import com.eldatia.kuaijiltg.app.units.user_transaction.viewmodel.TransactionViewModel
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TransactionActivity : BaseActivity() {

    lateinit var viewModel: TransactionViewModel
    lateinit var paymentAdapter: PaymentAdapter
    lateinit var transationAdapter: TransationItemAdapter
    lateinit var cartViewModel: StroesCartViewModel
    /**
     * Coupons currently chosen. This list is replaced wholesale on each coupon result and handed
     * to CouponUseActivity.choose, together with viewModel.coupons, every time the chooser opens.
     */
    var couponChecks: MutableList<CouponBean> = ArrayList()

    override fun unitInstance(): BaseUnit {
        return User_transaction()
    }

    override fun loadingTarget(): View {
        return findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    /**
     * PayingHelper is initialised with this activity here. onMessageEvent and onDestroy later
     * reach it only through getInstance().
     */
    override fun initData(bundle: Bundle?) {
        PayingHelper.init(this)
        viewModel = TransactionViewModel(context)
        paymentAdapter = PaymentAdapter(context)
        transationAdapter = TransationItemAdapter(context)
        cartViewModel = StroesCartViewModel(context)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_transaction
    }

    /**
     * Only theming and list wiring happen here; content arrives later in onConstructUnitData. The
     * adapters assigned to the lists must already exist from initData.
     */
    override fun initView(savedInstanceState: Bundle?, view: View?) {

        findViewById<ImageView>(R.id.iv_address_ico).setImageBitmap(
                Theme.instance().icon(R.drawable.ic_location_19x24))

        findViewById<TextView>(R.id.tv_amount).setTextColor(Theme.instance().color(R.color.secondary))
        findViewById<TextView>(R.id.tv_pay_amount).setTextColor(Theme.instance().color(R.color.secondary))
        findViewById<SuperButton>(R.id.btn_submit).setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                .setUseShape()

        (findViewById<View>(R.id.recycler_payment) as RecyclerView).layoutManager = LinearLayoutManager(context)
        (findViewById<View>(R.id.recycler_payment) as RecyclerView).adapter = paymentAdapter

        (findViewById<View>(R.id.recycler_product) as RecyclerView).layoutManager = LinearLayoutManager(context)
        (findViewById<View>(R.id.recycler_product) as RecyclerView).adapter = transationAdapter
    }

    /**
     * Runs for the first load and again whenever a coupon choice calls constructUnitData. For that
     * reason every section resets or overwrites its views instead of appending to them.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {

        cartViewModel.load()
        viewModel.load(JsonUtil.getJsonData(unitData, "rt.d"))
        //  titleBar
        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        titleBar.centerTextView.text = viewModel.title
        //  address
        if (viewModel.address == null) {
            findViewById<LinearLayout>(R.id.linear_address).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.linear_address).visibility = View.VISIBLE
            // When there is an address but no addressInfo, the address text goes into the user
            // field and the area line is hidden. The mobile field keeps whatever text it had.
            if (viewModel.addressInfo == null) {
                findViewById<TextView>(R.id.tv_address_area).visibility = View.GONE
                findViewById<TextView>(R.id.tv_address_user).text = viewModel.address.text
            } else {
                findViewById<TextView>(R.id.tv_address_area).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address_user).text = viewModel.addressInfo.consignee
                findViewById<TextView>(R.id.tv_address_mobile).text = viewModel.addressInfo.privacyMobile()
                findViewById<TextView>(R.id.tv_address_area).text = viewModel.addressInfo.text + viewModel.addressInfo.address
            }
        }

        //  products
        if (viewModel.transation == null) {
            findViewById<LinearLayout>(R.id.linear_products).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.linear_products).visibility = View.VISIBLE
            // Clearing first stops a coupon-triggered reload from duplicating rows. Products and
            // bills then share one list, with products first.
            transationAdapter.clear()
            transationAdapter.addAll(viewModel.transation.products)
            transationAdapter.addAll(viewModel.transation.bills)
            findViewById<TextView>(R.id.tv_product_label).text = viewModel.transation.products_label
            findViewById<TextView>(R.id.tv_amount).text = DataStructureHelper.getInstance(context).buildStoresPrice(viewModel.transation.payment_bill.amount)
            findViewById<TextView>(R.id.tv_amount_label).text = viewModel.transation.payment_bill.text
            findViewById<TextView>(R.id.tv_product_total).text = viewModel.transation.payment_bill.number
        }


        //  payments
        if (viewModel.payments == null) {
            // The adapter is emptied even when payments are missing, so rows from an earlier load
            // don't linger in the hidden section.
            paymentAdapter.clear()
            findViewById<LinearLayout>(R.id.linear_payment).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.linear_payment).visibility = View.VISIBLE
            paymentAdapter.clear()
            paymentAdapter.addAll(viewModel.payments)
        }

        //  explan
        findViewById<TextView>(R.id.tv_explan_label).text = viewModel.explan_label
        findViewById<TextView>(R.id.tv_explan).text = viewModel.explanContent

        //  footer
        val price = viewModel.transation?.payment_bill?.amount
        if (price != null) {
            findViewById<TextView>(R.id.tv_pay_amount).text = DataStructureHelper.getInstance(context).buildStoresPrice(price)
        }
        findViewById<SuperButton>(R.id.btn_submit).text = viewModel.pay_button_label
        // Zero is detected by exact string match only. "0" and "0.00" hide the row, while "0.0"
        // would keep it visible. INVISIBLE keeps the row's space in the layout.
        if (price == null || price == "0" || price == "0.00") {
            findViewById<LinearLayout>(R.id.linear_pay_amount).visibility = View.INVISIBLE
        } else {
            findViewById<LinearLayout>(R.id.linear_pay_amount).visibility = View.VISIBLE
        }

        //  listener
        findViewById<LinearLayout>(R.id.linear_address).setOnClickListener { AddressListActivity.choose(routeHelper, 0) }
        // Request codes 0 and 1 used by the two choosers match the branches in onActivityResult.
        transationAdapter.setOnCouponUseListener { CouponUseActivity.choose(routeHelper, 1, viewModel.coupons, couponChecks) }
        findViewById<SuperButton>(R.id.btn_submit).setOnClickListener(TransactionActivityOnConstructUnitDataClosure3(this))
    }

    override fun reload(options: String?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, so a cancelled chooser leaves the address and
        // coupons unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                0 //  [地址]
                -> {
                    // The !! throws if an OK result arrives without an intent. The cast fails if
                    // "address" is not an AddressBean.
                    viewModel.addressInfo = data!!.getSerializableExtra("address") as AddressBean
                    findViewById<TextView>(R.id.tv_address_area).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_address_user).text = viewModel.addressInfo.consignee
                    findViewById<TextView>(R.id.tv_address_mobile).text = viewModel.addressInfo.privacyMobile()
                    findViewById<TextView>(R.id.tv_address_area).text = viewModel.addressInfo.text + viewModel.addressInfo.address
                }
                1 //  [优惠券]
                -> {
                    couponChecks.clear()
                    // The cast to a coupon list is unchecked, so a wrong element type only fails
                    // later when buildCouponParam reads c.id.
                    couponChecks.addAll(data!!.getSerializableExtra("coupon") as MutableList<CouponBean>)

                    // The "coupons" key in the param is overwritten with the chosen ids, and the
                    // param is saved back. constructUnitData then refetches, so totals reflect the
                    // choice. For example, chosen ids "a" and "b" give "coupons":["a","b"], and an
                    // empty choice gives [].
                    val param = JsonUtil.toJSONObject(baseUnit.param)
                    param.put("coupons", buildCouponParam())
                    baseUnit.param = param.toJSONString()
                    constructUnitData()
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // The check avoids a second register call, which EventBus rejects with an exception.
        // onResume runs on every return to this screen.
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The PayingHelper subscription is dropped before this activity leaves EventBus.
        PayingHelper.getInstance().unsubscribe()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread. A WeChat pay event only prompts PayingHelper to check the
     * result; it does not decide success itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WechatPayEvent) {
        PayingHelper.getInstance().checkPayResult()
    }

    /**
     * Keeps the selection order and any duplicates, one id per chosen coupon.
     */
    internal fun buildCouponParam(): List<String> {
        val param: MutableList<String> = ArrayList()
        for (c in couponChecks) {
            param.add(c.id)
        }
        return param
    }

    /**
     * Order matters: cart rows are removed, then a sticky PayResultEvent(true) is posted so
     * subscribers that register later still receive it, then the success page is opened, and
     * finally this screen goes back.
     */
    internal fun paySuccess(data: String?) {
        //  移除购物车数据
        if (TextUtils.equals(JsonUtil.getJsonData(baseUnit.param, "jump"), "cart")) {
            val product_nos: MutableList<String> = ArrayList()
            // Every element of the param's "products" array must be a JSON object with a "no"
            // field. That field's values are the items removed from the cart.
            val products = JSON.parseObject(baseUnit.param).getJSONArray("products")
            for (product in products) {
                val no = (product as JSONObject).getString("no")
                product_nos.add(no)
            }
            cartViewModel.remove2Cart(product_nos)
        }
        //  通知购物车
        EventBus.getDefault().postSticky(PayResultEvent(true))
        //  成功页
        if (TextUtils.equals(viewModel.case_type, "mixed")) {
            // products[0] requires at least one product in the param. The mixed case passes the
            // first product's no, the mixed key and the people and end-time values from the view
            // model.
            val products = JsonUtil.toJSONArray(JsonUtil.getJsonData(baseUnit.param, "products"))
            routeHelper.builder().setCls(ProductMixedSuccessActivity::class.java)
                    .addParams("no", (products[0] as JSONObject).getString("no"))
                    .addParams("mixedKey", JsonUtil.getJsonData(baseUnit.param, "extras.mixed_key"))
                    .addParams("mixedPeople", viewModel.case_people) //  本次可领人数
                    .addParams("endTime", viewModel.case_endtime) //  拼团截至时间
                    .addParams("data", data)
                    .build().forward()
        } else {
            // Any case_type other than "mixed" goes to the general success page with result_cmd
            // and the payment data.
            routeHelper.builder().setCls(TransationSuccessActivity::class.java)
                    .addParams("cmd", viewModel.result_cmd)
                    .addParams("data", data)
                    .build().forward()
        }
        // Called right after forward(), so the checkout screen is left whichever success page was
        // opened.
        routeHelper.backward()
    }

}
