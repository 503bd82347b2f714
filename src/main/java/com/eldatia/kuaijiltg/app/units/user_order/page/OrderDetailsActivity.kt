/*
 * Shows the details of one user order. It reads the order id from the unit's parameters, asks the
 * "user_order/detail" API for that order, and fills the status, address, logistics sections, order
 * number, time, amount, explanation text and product list from the parsed response. The adapter,
 * id and viewmodel are lateinit, so initData must run before initView, onConstructUnitData or
 * reload read them, or they throw. The loadService shows loading and timeout screens over
 * loading_target, which stays white until a successful response makes it transparent.
 */
package com.eldatia.kuaijiltg.app.units.user_order.page

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.user_order.User_order
import com.eldatia.kuaijiltg.app.units.user_order.adapter.OrderDetailsProductItemAdapter
import com.eldatia.kuaijiltg.app.units.user_order.model.OrderDetailsBean
import com.eldatia.kuaijiltg.app.units.user_order.viewmodel.OrderDetailsViewModel
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.StatusBarHelper
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback

class OrderDetailsActivity() : BaseActivity() {
    /**
     * Holds the product rows of the order. It is attached to recycler_product in initView and
     * emptied and refilled on every successful load.
     */
    lateinit var adapter: OrderDetailsProductItemAdapter
    private lateinit var viewmodel: OrderDetailsViewModel
    //订单详情id
    private lateinit var id: String

    override fun unitInstance(): BaseUnit {
        return User_order()
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewmodel = OrderDetailsViewModel()
        // The "id" value from the unit parameters is kept as a string and sent back unchanged as
        // the request's "id" field on every fetch.
        id = JsonUtil.getJsonData(baseUnit.param, "id")
        adapter = OrderDetailsProductItemAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // A white background covers the page while loading, and onSuccess replaces it with a fully
        // transparent colour once data is shown.
        findViewById<SmartRefreshLayout>(R.id.loading_target).setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        StatusBarHelper.setStatusBar(this, StatusBarHelper.Translucent)
        StatusBarHelper.setStatusBarViewHeight(findViewById(R.id.view_status_bar))
        findViewById<RecyclerView>(R.id.recycler_product).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recycler_product).adapter = adapter
        findViewById<ImageView>(R.id.btn_back).setOnClickListener { routeHelper.backward() }
        // mutate() gives this ImageView its own drawable state, so the white tint does not change
        // other places that use the same back icon resource.
        var drawable = findViewById<ImageView>(R.id.btn_back).drawable.mutate()
        val wrapDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(this, android.R.color.white))
        findViewById<ImageView>(R.id.btn_back).setImageDrawable(wrapDrawable)
        findViewById<ImageView>(R.id.iv_address_ico).setImageBitmap(Theme.instance().icon(R.drawable.ic_location_19x24))
        findViewById<ImageView>(R.id.iv_order_logistics).setImageBitmap(Theme.instance().icon(R.drawable.ic_order_logistics))

        findViewById<TextView>(R.id.tv_order_amount).setTextColor(Theme.instance().color(R.color.secondary))
    }

    /**
     * Both arguments are ignored. viewmodel.load() runs before the request because onSuccess later
     * reads viewmodel.ex_lable and exContent.
     */
    override fun onConstructUnitData(byNeed: Boolean, data: String?) {
        viewmodel.load()
        loadDataFormApi()
    }

    /**
     * Retries only the API request. The view model is not loaded again, so the explanation text
     * keeps its earlier values.
     */
    override fun reload(reloadMsg: String?) {
        loadDataFormApi()
    }

    override fun loadingTarget(): View {
        return findViewById(R.id.loading_target)
    }


    override fun bindLayout(): Int {
        return R.layout.activity_order_details
    }

    /**
     * 订单细节页面数据加载
     */
    private fun loadDataFormApi() {
//        启动加载页面
        loadService?.showCallback(LoadingCallback::class.java)
        // For id "123" the request body becomes {"id":"123"}.
        var param = HashMap<String, String>()
        param["id"] = id
        doApi("user_order/detail", JSON.toJSONString(param), object : ApiErrorResult {
            override fun onSuccess(data: String?) {
                val respondData = JSON.parseObject(data)
                // The order object sits under the rt.d.data path of the response JSON and is
                // parsed a second time into OrderDetailsBean.
                val orderBean = JSON.parseObject(JsonUtil.getJsonData(respondData, "rt.d.data"), OrderDetailsBean::class.java)
//                订单状态
                findViewById<TextView>(R.id.tv_order_status).text = orderBean.status_name
//                订单状态图标
                findViewById<ImageView>(R.id.iv_order_status).visibility = View.VISIBLE
                // Status 0, 1 and 2 each have their own icon, and any other status falls back to
                // the same icon as status 0.
                when (orderBean.status) {
                    0 -> findViewById<ImageView>(R.id.iv_order_status).setImageBitmap(Theme.instance().icon(R.drawable.ic_order_s_dfh))
                    1 -> findViewById<ImageView>(R.id.iv_order_status).setImageBitmap(Theme.instance().icon(R.drawable.ic_order_s_ywc))
                    2 -> findViewById<ImageView>(R.id.iv_order_status).setImageBitmap(Theme.instance().icon(R.drawable.ic_order_s_yfh))
                    else -> findViewById<ImageView>(R.id.iv_order_status).setImageBitmap(Theme.instance().icon(R.drawable.ic_order_s_dfh))
                }
//                物流汇总信息是否显示
                findViewById<LinearLayout>(R.id.linear_logistics).visibility = if (orderBean.address == null && orderBean.logistics == null) View.GONE else View.VISIBLE
//                地址显示
                if (orderBean.address == null) {
                    // The outer linear_logistics block set above is hidden only when both address
                    // and logistics are null. For example, with an address but no logistics, the
                    // address block shows while line_address and linear_log are hidden.
                    findViewById<LinearLayout>(R.id.linear_address).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.linear_address).visibility = View.VISIBLE
//                    地址收件人
                    findViewById<TextView>(R.id.tv_address_user).text = orderBean.address.consignee
//                    电话号码
                    findViewById<TextView>(R.id.tv_address_mobile).text = orderBean.address.mobile
//                    地址区域
                    findViewById<TextView>(R.id.tv_address_area).text = orderBean.address.text
                }
//                物流详情
                if (orderBean.logistics == null) {
                    // The divider and the log row depend only on logistics being present. Only
                    // their visibility is set here, and no logistics content is filled in.
                    findViewById<View>(R.id.line_address).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linear_log).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.line_address).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.linear_log).visibility = View.VISIBLE
                }
//                订单编号信息
                findViewById<TextView>(R.id.tv_order_no).text = orderBean.no
                findViewById<TextView>(R.id.tv_order_time).text = orderBean.created
                // The numeric amount is turned into display text by buildStoresPrice instead of
                // being shown raw.
                findViewById<TextView>(R.id.tv_order_amount).text = DataStructureHelper.getInstance(context).buildStoresPrice(orderBean.amount)
                findViewById<TextView>(R.id.tv_explan_label).text = viewmodel.ex_lable
                findViewById<TextView>(R.id.tv_explan).text = viewmodel.exContent
//                订单中的产品
                adapter.clear()
                // The earlier clear() keeps a reload from adding the same products a second time.
                adapter.addAll(orderBean.products)

                // Replaces the loading callback with the real content. It has to come after all
                // fields are filled so the user never sees a half-filled page.
                loadService?.showSuccess()
                findViewById<SmartRefreshLayout>(R.id.loading_target).setBackgroundColor(Color.parseColor("#00000000"))
            }

            override fun onError(error: String?) {
                // Any failure reported through onError shows the timeout screen. The previously
                // shown data and background are left as they were.
                loadService?.showCallback(TimeoutCallback::class.java)
            }
        })

    }


}
