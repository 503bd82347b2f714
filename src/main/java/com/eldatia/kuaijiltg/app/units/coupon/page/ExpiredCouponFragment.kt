/*
 * Shows the coupons that can no longer be opened. initData creates the adapter with false as its
 * second argument. initView sets the empty-state image and text, sets up the list, loads a new
 * view model and passes its used list to setData. setData refills the adapter and switches the
 * load service between the empty view and the list.
 */
package com.eldatia.kuaijiltg.app.units.coupon.page

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseFragment
import com.eldatia.kuaijiltg.app.model.CouponBean
import com.eldatia.kuaijiltg.app.units.coupon.adapter.CouponAdapter
import com.eldatia.kuaijiltg.app.units.coupon.viewmodel.CouponViewModel
import com.eldatia.kuaijiltg.app.utils.DisplayUtil
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport

/**
 * 已失效的优惠券: 已使用或已过期, 不可点开
 */
class ExpiredCouponFragment : BaseFragment() {
    /**
     * Created in initData; setData returns without doing anything while it is still null.
     */
    private var adapter: CouponAdapter? = null

    override fun initData() {
        adapter = CouponAdapter(context, false)
    }

    override fun loadingTarget(): View {
        return requireView().findViewById(R.id.recyclerView)
    }

    override fun initView() {
        loadService.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_coupon, "暂无失效的优惠券"))
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // A gap of 16 dp, converted to pixels, is placed between items.
        recyclerView.addItemDecoration(CouponAdapter.SpaceItemDecoration(DisplayUtil.dip2px(getContext(), 16f)))
        recyclerView.adapter = adapter
        val viewModel = CouponViewModel()
        viewModel.load()
        setData(viewModel.usedList)
    }

    fun setData(list: List<CouponBean?>) {
        if (adapter == null) {
            return
        }
        // Clearing first makes a repeated call replace the list instead of appending to it.
        adapter!!.clear()
        adapter!!.addAll(list)
        if (list.isEmpty()) {
            loadService.showCallback(EmptyCallback::class.java)
        } else {
            loadService.showSuccess()
        }
    }

    override fun initListener() {
    }

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }
}
