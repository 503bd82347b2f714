/*
 * Shows a paged list of news items for one category, taken from the fragment arguments, and loads
 * each page from the "news/listInfo" endpoint into a NewsItemAdapter. initData reads the category,
 * and initView sets up the refresh layout and creates the adapter, which initListener then relies
 * on. onConstructUnitData gets the shared view-model and starts the first load. Pull-to-refresh
 * and load-more both call the same loader and share the page counter, whose value decides whether
 * a response replaces the list or extends it.
 */
package com.eldatia.kuaijiltg.app.units.news.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.orhanobut.logger.Logger
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.model.NewsBean
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitFragment
import com.eldatia.kuaijiltg.app.units.course_list.Course_list
import com.eldatia.kuaijiltg.app.units.news.adapter.NewsItemAdapter
import com.eldatia.kuaijiltg.app.units.news.viewmodel.NewsViewModel
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback

import kotlinx.android.synthetic.main.fragment_list.view.*

class NewsItemFragment : BaseUnitFragment() {

    lateinit var viewModel: NewsViewModel
    lateinit var adapter: NewsItemAdapter

    lateinit var category: NewsViewModel.Category

    override fun unitInstance(): BaseUnit = Course_list()

    // Next page to request. Refresh and onConstructUnitData reset it to 1, and only a non-empty
    // response advances it, so a value of 1 means the next success clears the adapter first.
    var page = 1


    companion object {
        /**
         * Stores the category as a Serializable under "category", the key initData reads back. If
         * the fragment is created without these arguments, requireArguments throws in initData.
         */
        fun newInstance(category: NewsViewModel.Category): NewsItemFragment {
            val args = Bundle()

            val fragment = NewsItemFragment()
            args.putSerializable("category", category)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initData() {
        category = requireArguments().getSerializable("category") as NewsViewModel.Category
    }

    override fun getLayout(): Int = R.layout.fragment_list

    override fun initView() {
        with(requireView()) {

            refreshLayout.setEnableRefresh(true)
            refreshLayout.setEnablePureScrollMode(false)
            refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
            refreshLayout.setEnableAutoLoadMore(true)
            refreshLayout.setEnableLoadMore(true)


            adapter = NewsItemAdapter(this@NewsItemFragment.context)
            recyclerView.layoutManager = LinearLayoutManager(this@NewsItemFragment.context)
            recyclerView.adapter = adapter

            // Registers the empty-state icon and text, which are shown when the success handler
            // finds the adapter has no items.
            loadService?.setCallBack(
                EmptyCallback::class.java, EmptyTransport(
                    R.drawable.ic_no_content,
                    "暂无资讯"
                )
            )
        }
    }

    override fun initListener() {
        // Refresh restarts at page 1 so the success handler clears the old items before adding the
        // new ones.
        requireView().refreshLayout.setOnRefreshListener {
            page = 1
            loadListFormApi()
        }
        // Load-more sends the current page value, which the previous non-empty load already
        // advanced.
        requireView().refreshLayout.setOnLoadMoreListener {
            loadListFormApi()
        }
        // Opens the clicked item by running a command built from its id.
        adapter.setOnItemClickListener { position ->
            Pdu.cmd.run(
                context,
                DataStructureHelper.getInstance(context)
                    .buildNewsDetailCmd(adapter.getItem(position).id)
            )
        }
    }

    override fun loadingTarget(): View? = requireView().recyclerView


    // Resetting page here makes a repeated construction replace the list instead of appending to
    // it.
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {

        viewModel = NewsViewModel.getInstance()

        page = 1

        loadListFormApi()

    }


    private fun loadListFormApi() {
        val data: MutableMap<String, Any> = HashMap()

        // Request body, for example {"gid": <category id>, "page": 2}, serialized to JSON.
        data["gid"] = category.id
        data["page"] = page

        doApi("news/listInfo", JSON.toJSONString(data), object : ApiErrorResult {

            override fun onSuccess(result: String?) {
                Logger.d("news:$result")

                val jsonObject = JSON.parseObject(result)

                // The list sits at path "rt.d.data" of the response; a missing list is treated
                // below like an empty page.
                val listNewsBeans = JSON.parseArray(
                    JsonUtil.getJsonData(jsonObject, "rt.d.data"),
                    NewsBean::class.java
                )

                // Clearing only on page 1 lets refresh replace the items while load-more appends
                // to them.
                if (page == 1)
                    adapter.clear()

                adapter.addAll(listNewsBeans)
                loadService.showSuccess()
                requireView().refreshLayout.finishRefresh()
                requireView().refreshLayout.finishLoadMore()

                // An empty page ends paging: after pages 1 and 2 return items, page is 3, and if
                // page 3 comes back empty, load-more is marked as having no more data and page
                // stays 3.
                if (listNewsBeans == null || listNewsBeans.size == 0)
                    requireView().refreshLayout.finishLoadMoreWithNoMoreData()
                else
                    page++

                if (adapter.count == 0)
                    loadService.showCallback(EmptyCallback::class.java)
                else
                    loadService.showSuccess()

                if (loadService.getCurrentCallback() == EmptyCallback::class.java && adapter.count > 0)
                    loadService.showSuccess()
            }

            override fun onError(error: String?) {
                requireView().refreshLayout.finishRefresh()
                requireView().refreshLayout.finishLoadMore()
                // Only a failure on the first page swaps in the timeout view. A failed load-more
                // keeps the items on screen and leaves page unchanged, so the next load-more asks
                // for the same page again.
                if (page == 1)
                    loadService.showCallback(TimeoutCallback::class.java)
            }

        })
    }
}
