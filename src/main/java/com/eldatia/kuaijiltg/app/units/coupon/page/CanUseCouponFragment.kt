/*
 * Shows the usable coupons in a themed list and routes taps to the detail and add screens.
 * initData creates the adapter and a CouponViewModel. initView loads that view model, sets up the
 * empty state and the RecyclerView, and then fills the list through setData. The host activity
 * also calls setData with fresh lists. initListener opens the two screens through a RouteHelper
 * built from the host activity, with request codes 102 and 101.
 */
package com.eldatia.kuaijiltg.app.units.coupon.page

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseFragment
import com.eldatia.kuaijiltg.app.model.CouponBean
import com.eldatia.kuaijiltg.app.units.coupon.adapter.CouponAdapter
import com.eldatia.kuaijiltg.app.units.coupon.viewmodel.CouponViewModel
import com.eldatia.kuaijiltg.app.utils.DisplayUtil
import com.eldatia.kuaijiltg.app.utils.RouteHelper
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport

class CanUseCouponFragment : BaseFragment() {
    private lateinit var viewModel: CouponViewModel
    private var adapter: CouponAdapter? = null
    /**
     * Builds a new fragment that carries a "title" argument; as an instance method rather than a
     * companion one, it needs an existing fragment to call it on.
     */
    fun getInstance(): CanUseCouponFragment {
        val canUseCouponFragment = CanUseCouponFragment()
        val bundle = Bundle()
        bundle.putSerializable("title", "")
        canUseCouponFragment.arguments = bundle
        return canUseCouponFragment
    }

    override fun initData() {
        adapter = CouponAdapter(context, true)
        viewModel = CouponViewModel()
    }

    override fun loadingTarget(): View {

        return requireView().findViewById(R.id.recyclerView)
    }

    override fun initView() {
        viewModel!!.load()
        if (loadService != null) {
            // Registers the empty-state view, with the no-coupon image and message, that setData
            // shows when a list has no items.
            loadService.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_coupon, "暂无优惠券"))
        }
        requireView().findViewById<ImageView>(R.id.img_coupon).setImageBitmap(Theme.instance().icon(R.drawable.ic_coupon_receive))
        requireView().findViewById<TextView>(R.id.tv_count).setTextColor(Theme.instance().color(R.color.secondary))
        requireView().findViewById<ImageView>(R.id.img_arrow).setColorFilter(Theme.instance().color(R.color.secondary))
        requireView().findViewById<TextView>(R.id.tv_change).setTextColor(Theme.instance().color(R.color.primary))
        val img_receive_bg = requireView().findViewById<ImageView>(R.id.img_receive_bg)
        img_receive_bg.background = ThemeShapeUtils.getRound(getContext(), 5, R.color.secondary)
        val tv_change = requireView().findViewById<TextView>(R.id.tv_change)
        tv_change.text = viewModel!!.btn_get
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(CouponAdapter.SpaceItemDecoration(DisplayUtil.dip2px(getContext(), 16f)))
        recyclerView.adapter = adapter
        // Fills the list with whatever the view model holds right after load(); later refreshes
        // come in through setData from the host activity.
        setData(viewModel.nomoralList)
    }

    fun setData(list: List<CouponBean?>) {
        // If initData has not yet created the adapter, the call is dropped and the list is not
        // kept, so a later refresh must send it again.
        if (adapter == null) {
            return
        }
        adapter!!.clear()
        adapter!!.addAll(list)
        adapter!!.notifyDataSetChanged()
        // An empty list leaves the adapter cleared and shows the empty callback, while a list with
        // one or more items shows the list itself.
        if (list.isEmpty()) {
            loadService.showCallback(EmptyCallback::class.java)
        } else {
            loadService.showSuccess()
        }
    }

    override fun initListener() {
        if (adapter != null) {
            adapter!!.setOnItemOperationListener(object : CouponAdapter.OnItemOperationListener {
                override fun onOperationClick(position: Int) {}
                override fun onItemClick(position: Int) {
                    // Opens the detail screen with the tapped CouponBean under "data" and request
                    // code 102.
                    routeHelper = RouteHelper(activity as Activity?)
                    routeHelper!!.builder().setCls(CouponDetailActivity::class.java).addParams("data", adapter?.getItem(position)).build().forward(102)
                }
            })
        }
        requireView().findViewById<TextView>(R.id.tv_change).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                routeHelper = RouteHelper(activity as Activity?)
                routeHelper!!.forward(CouponAddActivity::class.java, 101)
            }
        })
    }

    override fun getLayout(): Int {
        return R.layout.fragment_can_use_coupon
    }
}
