/*
 * Shows a paged list of income records from the factor/lists endpoint, requested with type
 * "record", inside a pull-to-refresh layout. initView sets up the list and empty view, then calls
 * reload, which shows the loading view, resets page to 1 and fetches. Load-more fetches without
 * resetting page. The page field is the shared cursor: loadData requests it and advances it only
 * after a non-empty response.
 */
package com.eldatia.kuaijiltg.app.units.factor.page

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseFragment
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.units.factor.adapter.IncomeItemAdapter
import com.eldatia.kuaijiltg.app.units.factor.model.FactorIncomeBean
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback
import kotlinx.android.synthetic.main.fragment_list.*

class IncomeInfoFragment :BaseFragment(){
    // Next page to request. Example: page 1 returns rows, so this becomes 2 and the next load-more
    // asks for page 2.
    var page = 1
    private val adapter: IncomeItemAdapter by lazy { IncomeItemAdapter(context) }
    override fun loadingTarget(): View = recyclerView
    override fun getLayout(): Int = R.layout.fragment_list
    override fun initView() {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnablePureScrollMode(false)
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setEnableLoadMore(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Registered before reload so the empty view is ready if the first page comes back empty.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无收益明细"))
        reload()
    }

    override fun initData() {

    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }
        // Leaves page untouched, so it asks for whatever page the last successful load moved to.
        refreshLayout.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun reload() {
        super.reload()
        loadService?.showCallback(LoadingCallback::class.java)
        page = 1
        loadData()
    }

    private fun loadData() {
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["type"] = "record"
        params["page"] = page
        doApi("factor/lists", JSON.toJSONString(params), object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                val incomes: List<FactorIncomeBean>? = JsonUtil.toJSONArray(JsonUtil.getJsonData(
                    result,
                    "rt.d.data"
                ), FactorIncomeBean::class.java)
                // Only a first-page result replaces the list; later pages append. During a refresh
                // the old rows stay visible until this response arrives.
                if (page == 1) {
                    adapter.clear()
                }
                adapter.addAll(incomes)
                loadService.showSuccess()
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // An empty or null page ends loading and keeps page as is; a non-empty one
                // advances the cursor.
                if (incomes == null || incomes.size == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    page++
                }
                // Uses the adapter's total count, so an empty later page still leaves the earlier
                // rows shown.
                if (adapter.count == 0) {
                    loadService.showCallback(EmptyCallback::class.java)
                } else {
                    loadService.showSuccess()
                }
                if (loadService.currentCallback == EmptyCallback::class.java && adapter.count>0) {
                    loadService.showSuccess()
                }
            }

            override fun onError(error: String?) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // page is unchanged on failure, so a retried load-more asks for the same page;
                // only a failed first page swaps in the timeout view.
                if (page == 1) {
                    loadService.showCallback(TimeoutCallback::class.java)
                }
            }
        })
    }
    companion object {
        fun newInstance(): IncomeInfoFragment {

            val args = Bundle()

            val fragment = IncomeInfoFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
