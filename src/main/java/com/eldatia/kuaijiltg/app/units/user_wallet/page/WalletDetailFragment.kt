/*
 * Shows a paged list of wallet records for one record type, fetched as JSON from the
 * "user_wallet/get_recordlist" call. initData reads the type from the arguments that newInstance
 * sets, initView sets up the refresh layout and adapter and loads the first page, and the refresh
 * and load-more listeners reuse the same loader. The shared page counter decides whether a
 * response replaces or extends the adapter's rows, and it only advances after a non-empty page.
 */
package com.eldatia.kuaijiltg.app.units.user_wallet.page

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseFragment
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.units.user_wallet.adapter.WalletAdapter
import com.eldatia.kuaijiltg.app.units.user_wallet.model.RecordBean
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback
import kotlinx.android.synthetic.main.fragment_list.*

class WalletDetailFragment : BaseFragment() {

    lateinit var adapter: WalletAdapter
    lateinit var type: String
    // Next page to request; starting at 1 makes the first successful load clear the adapter before
    // adding rows.
    var page: Int = 1

    override fun loadingTarget(): View? {
        return recyclerView
    }

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    override fun initData() {
        // Throws if the fragment was built without a "type" argument, which newInstance always
        // supplies.
        type = requireArguments().getString("type")!!
    }

    override fun initView() {
        refreshLayout.setEnableRefresh(true) //是否启用下拉刷新功能
        refreshLayout.setEnablePureScrollMode(false)//是否启用纯滚动模式
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)//是否在列表不满一页时候开启上拉加载功能
        refreshLayout.setEnableAutoLoadMore(true)//是否启用列表惯性滑动到底部时自动加载更多
        refreshLayout.setEnableLoadMore(true) //是否启用加载更多功能

        adapter = WalletAdapter(context);
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        loadListFormApi()


    }

    override fun initListener() {

        refreshLayout.setOnRefreshListener {
            // Resetting to 1 makes the next success clear the old rows instead of appending to
            // them.
            page = 1
            loadListFormApi()
        }
        refreshLayout.setOnLoadMoreListener {
            // Load-more sends the current page, which was already incremented after the last
            // non-empty response.
            loadListFormApi()
        }
    }

    override fun reload() {
        page = 1
        loadListFormApi()
    }

    private fun loadListFormApi() {
        var map = HashMap<Any, Any>()
        map["type"] = type
        map["page"] = page
        doApi("user_wallet/get_recordlist", JSON.toJSONString(map), object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                val jobj = JSON.parseObject(result)
                val data = JsonUtil.getJsonData(jobj, "rt.d.data")
                val list = JSON.parseArray(data, RecordBean::class.java)
                // For example, after pages 1 and 2 returned rows, page is 3; a refresh sets it
                // back to 1, so rows are replaced.
                if (page == 1) {
                    adapter.clear()
                }
                adapter.addAll(list)
                loadService.showSuccess()
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // A null or empty list stops further load-more and leaves page unchanged.
                if (list != null && list.size != 0) {
                    page++
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
                // Checked after adding, so the empty view shows only when no rows remain at all.
                if (adapter.count == 0) {
                    loadService.showCallback(EmptyCallback::class.java)
                }
            }

            override fun onError(error: String?) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // Only a failed first page shows the timeout view; a failed later page keeps the
                // rows already shown.
                if (page == 1 && loadService != null)
                    loadService?.showCallback(TimeoutCallback::class.java)
            }

        })
    }

    // Lets code outside the fragment restart the list from page one.
    fun refresh() {
        reload()
    }

    companion object {

        fun newInstance(type: String): WalletDetailFragment {
            val args = Bundle()
            val fragment = WalletDetailFragment()
            args.putSerializable("type", type)
            fragment.arguments = args
            return fragment
        }
    }

}
