/*
 * Shows the user's favorited questions as a paged list loaded from the "favorite/QblistData" API,
 * with pull-to-refresh and load-more. The page field and adapter.lastId are sent with each
 * request. A non-empty reply advances page, and an empty one marks the end of the data. Refresh
 * and removing the last row both reset page to 1, and the next successful reply then replaces the
 * adapter contents instead of appending to them. Removing a row sends a "del" request and updates
 * the list without waiting for the result.
 */
package com.eldatia.kuaijiltg.app.units.favorite.page

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseFragment
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.units.favorite.adapter.FavoriteQuestionAdapter
import com.eldatia.kuaijiltg.app.units.favorite.model.QuestionBean
import com.eldatia.kuaijiltg.app.utils.ApiHelper
import com.eldatia.kuaijiltg.app.utils.DisplayUtil
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback
import kotlinx.android.synthetic.main.fragment_list.*

class FavoriteQuestionFragment : BaseFragment() {

    companion object {
        fun newInstance() = FavoriteQuestionFragment().apply {
            arguments = Bundle()
        }
    }

    private lateinit var adapter: FavoriteQuestionAdapter
    // Next page to request, starting at 1. For example, a first reply with 10 items clears the
    // adapter, adds those items and moves page to 2. If the page-2 reply is empty, load-more is
    // closed and page stays 2.
    private var page = 1

    override fun initData() {
        adapter = FavoriteQuestionAdapter(context)
    }

    override fun loadingTarget(): View {
        return recyclerView
    }

    // Shows the loading placeholder and fetches again. Whether this fetch replaces the list or
    // appends to it depends on the current page value.
    override fun reload() {
        super.reload()
        loadService?.showCallback(LoadingCallback::class.java)
        loadDataFromApi()
    }

    override fun initView() {
        // Enables both pull-to-refresh and automatic load-more, but load-more is kept off while
        // the rows don't yet fill the screen.
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnablePureScrollMode(false)
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setEnableLoadMore(true)
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_collect, "暂无收藏"))

        refreshLayout.setBackgroundColor(Theme.instance().color(R.color.backgroundGray))

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(FavoriteQuestionAdapter.SpaceItemDecoration(DisplayUtil.dip2px(context, 16f)))
        recyclerView.adapter = adapter

        // Shows the loading placeholder while the first page is fetched.
        loadService?.showCallback(LoadingCallback::class.java)
        loadDataFromApi()

        adapter.setOnOperationListener(object : FavoriteQuestionAdapter.OnOperationListener {
            override fun onRemove(position: Int) {
                val params = hashMapOf<String, Any>()
                // Deletion is keyed by the item's id, while opening a question below uses its qid.
                params["qid"] = adapter.getItem(position).id
                params["action"] = "del"
                doApi(false, "do_exercises/actionFavorite", JSON.toJSONString(params), object : ApiResult {
                    override fun onSuccess(data: String) {

                    }
                })

                // The row is removed before the request's result is known.
                adapter.remove(position)
                if (adapter.count == 0) {
                    // With page reset to 1 first, the reload's successful reply clears and refills
                    // the adapter, so favorites past the pages already loaded can still appear.
                    page = 1
                    reload()
                } else {
                    loadService?.showSuccess()
                }
            }

            override fun onClick(position: Int) {
                val params = mutableMapOf<String, Any>()
                params["type"] = "favorite"
                // Opens the exercise screen in "favorite" mode for this question's qid.
                params["no"] = adapter.getItem(position).qid
                params["title"] = "收藏练习"
                ApiHelper.getInstance(this@FavoriteQuestionFragment).toExercise(routeHelper, params)
            }
        })
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener {
            // Resets paging. The old rows stay visible until the reply arrives, because clearing
            // happens only on success.
            page = 1
            loadDataFromApi()
        }
        refreshLayout.setOnLoadMoreListener {
            loadDataFromApi()
        }
    }


    fun loadDataFromApi() {
        val params = mutableMapOf<String, Any>()
        params["page"] = page
        // Sent along with page, so the server gets both the page number and the last loaded item's
        // marker.
        params["last_id"] = adapter.lastId
        doApi("favorite/QblistData", JSON.toJSONString(params), object : ApiErrorResult {
            override fun onSuccess(data: String) {
                val questions = JsonUtil.toJSONArray(JsonUtil.getJsonData(data, "rt.d.data"), QuestionBean::class.java)
                // Only a first-page reply replaces the list; later pages are appended.
                if (page == 1) adapter.clear()
                adapter.addAll(questions)
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // A null or empty page stops further load-more and leaves page unchanged; any
                // other result advances to the next page.
                if (questions==null || questions.size == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    page++
                }

                if (adapter.count == 0) {
                    loadService.showCallback(EmptyCallback::class.java)
                }else{
                    loadService.showSuccess()
                }
            }

            override fun onError(error: String?) {
                // Only a failed first page replaces the list with the timeout placeholder; a
                // failed load-more keeps the rows already shown.
                if (page == 1) {
                    loadService?.showCallback(TimeoutCallback::class.java)
                }
                // Both indicators are stopped, because either a refresh or a load-more may have
                // started this request.
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
            }
        })
    }

    override fun getLayout(): Int = R.layout.fragment_list

}
