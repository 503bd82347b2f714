/*
 * Shows a paged list of orders fetched from the "user_order/listData" API, with pull-to-refresh
 * and loading of further pages on scroll. The refresh, load-more and reload paths share the page
 * field: each either resets it to 1 or keeps it, then calls loadListFormApi. That method's success
 * handler clears the adapter on page 1, appends the results and advances the page. The load
 * service then shows the list, an empty-state view or a timeout view.
 */
package com.eldatia.kuaijiltg.app.units.user_order.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.user_order.User_order
import com.eldatia.kuaijiltg.app.units.user_order.adapter.OrderListItemAdapter
import com.eldatia.kuaijiltg.app.units.user_order.model.OrderListBean
import com.eldatia.kuaijiltg.app.units.user_order.viewmodel.OrderListViewModel
import com.eldatia.kuaijiltg.app.utils.DisplayUtil
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback

import kotlinx.android.synthetic.main.activity_list.*

import java.util.HashMap

class OrderListActivity: BaseActivity() {

    /**
     * Next page number to request; starts at 1 and advances only after a page returns items.
     */
    var page = 1
    /**
     * Reading these lateinit fields before initData assigns them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: OrderListItemAdapter;
    lateinit var viewModel: OrderListViewModel

    override fun unitInstance(): BaseUnit {
        return User_order()
    }

    override fun initData(bundle: Bundle?) {
        viewModel = OrderListViewModel()
        adapter = OrderListItemAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Registers the empty-state icon and text that the success handler shows when the adapter
        // holds no orders.
        loadService?.setCallBack(EmptyCallback::class.java,
                EmptyTransport(
                        R.drawable.ic_no_content,
                        "暂无订单"
                ))

        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnablePureScrollMode(false)
        // Load more does not fire while the list is shorter than the screen; auto load more fires
        // when scrolling reaches the bottom.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setEnableLoadMore(true)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(OrderListItemAdapter.SpaceItemDecoration(DisplayUtil.dip2px(context,10f)))
        recyclerView.adapter = adapter
    }


    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        titleBar.centerTextView.setText(viewModel.topbar_title)

        refreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                // Refresh restarts from the first page, so the success handler clears the old
                // items before adding new ones.
                page = 1
                loadListFormApi()
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                // Load more keeps the current page, which the last non-empty response already
                // advanced.
                loadListFormApi()
            }
        })
        adapter.setOnItemClickListener(RecyclerArrayAdapter.OnItemClickListener {
            Pdu.cmd.run(context, "openUnit://user_order?id=" + adapter.getItem(it).id)
        })


        reload("")

    }

    override fun reload(options: String?) {
        page = 1
        loadListFormApi()
    }

    private fun loadListFormApi(){
        val param = HashMap<String,Any>()
        param["page"] = page
        doApi("user_order/listData", JSON.toJSONString(param), object : ApiErrorResult{
            override fun onSuccess(result: String?) {
                // Takes the order array from the rt.d.data path of the response; the null check
                // below covers a missing array.
                val res = JsonUtil.getJsonData(JSON.parseObject(result),"rt.d.data")
                val resList = JSON.parseArray(res, OrderListBean::class.java)

                if (page == 1){
                    adapter.clear()
                }
                adapter.addAll(resList)
                loadService.showSuccess()

                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // An empty or null page marks the end of data and leaves page unchanged; e.g. page
                // 1 with ten items moves page to 2, and an empty page 2 stops load more with page
                // still 2.
                if (resList == null || resList.size == 0){
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }else{
                    page++
                }
                // Uses the total item count, so an empty later page keeps the earlier list
                // visible.
                if (adapter.count == 0){
                    loadService.showCallback(EmptyCallback::class.java)
                }else{
                    loadService.showSuccess()
                }
                if (loadService.currentCallback == EmptyCallback::class.java && adapter.count > 0){
                    loadService.showSuccess()
                }
            }

            override fun onError(error: String?) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()

                // A failed later page keeps the existing items and page, so the next load more
                // retries the same page.
                if (page == 1){
                    loadService.showCallback(TimeoutCallback::class.java)
                }
            }
        })
    }

    override fun bindLayout(): Int {
        return R.layout.activity_list
    }

    override fun loadingTarget(): View {
        return recyclerView
    }

}
