/*
 * Shows a paged list of the user's promoters from the factor/lists endpoint, requested with type
 * "my", inside a pull-to-refresh layout. reload and pull-to-refresh reset page to 1, while
 * load-more continues from the current page. loadData advances page only when a response has rows.
 * Tapping a row whose bean has isRole set opens FactorPromoteActivity with its fid and nickname.
 * When that screen returns RESULT_OK, onActivityResult reloads the list from page 1.
 */
package com.eldatia.kuaijiltg.app.units.factor.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseFragment
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.units.factor.adapter.PromoteItemAdapter
import com.eldatia.kuaijiltg.app.units.factor.model.FactorPromoterBean
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback
import kotlinx.android.synthetic.main.fragment_list.*

class PromoteInfoFragment : BaseFragment() {
    // Page cursor shared by reload, the refresh and load-more listeners and the success callback.
    // A non-empty result moves it forward by one.
    var page = 1
    private val adapter: PromoteItemAdapter by lazy { PromoteItemAdapter(context) }
    override fun loadingTarget(): View = recyclerView
    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    override fun initView() {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnablePureScrollMode(false)
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setEnableLoadMore(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Sets the message and icon shown when the list has no rows, before the first load runs.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无推广信息"))
        reload()
    }

    override fun initData() {

    }

    override fun initListener() {

        refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
            loadData()
        }
        // Rows without isRole ignore the tap. The fid and name parameters are read from the same
        // adapter position as bean.
        adapter.setOnItemClickListener {
            val bean: FactorPromoterBean = adapter.getItem(it)
            if(bean.isRole){
                routeHelper.builder()
                    .setCls(FactorPromoteActivity::class.java)
                    .addParams("fid", adapter.getItem(it).fid)
                    .addParams("name", adapter.getItem(it).nickname)
                    .build().forward(0)
            }
        }
    }

    // Any result other than RESULT_OK leaves the list as it is, without a reload.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK){
            reload()
        }
    }
    // Public hook so the owner of this fragment can force a full reload from page 1.
    fun refresh(){
        reload()
    }
    override fun reload() {
        super.reload()
        loadService?.showCallback(LoadingCallback::class.java)
        page = 1
        loadData()
    }

    private fun loadData() {
        val params: MutableMap<String, Any> = LinkedHashMap()
        // The same endpoint serves the income list; this type value selects the promoter list
        // instead.
        params["type"] = "my"
        params["page"] = page
        doApi("factor/lists", JSON.toJSONString(params), object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                val promoters: List<FactorPromoterBean>? = JsonUtil.toJSONArray(JsonUtil.getJsonData(
                    result,
                    "rt.d.data"
                ), FactorPromoterBean::class.java)
                // A page-1 response clears the old rows, whether it came from reload or
                // pull-to-refresh; pages after that append.
                if (page == 1) {
                    adapter.clear()
                }
                adapter.addAll(promoters)
                loadService.showSuccess()
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // An empty or null result stops further load-more and keeps page as it is.
                // Example: page 3 returns nothing, so page stays 3.
                if (promoters == null || promoters.size == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    page++
                }
                // Decided from the adapter's total rows, not this page's size, so an empty later
                // page does not hide rows already shown.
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
                // The timeout view replaces the list only when the first page failed. A failed
                // later page keeps its rows, and page is unchanged, so the next load-more retries
                // the same page.
                if (page == 1) {
                    loadService.showCallback(TimeoutCallback::class.java)
                }
            }
        })
    }

    companion object {
        fun newInstance(): PromoteInfoFragment {

            val args = Bundle()

            val fragment = PromoteInfoFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
