/*
 * Lists the user's question notes page by page from "notes/listData". Tapping a note opens a
 * practice session for that note's question, and deleting a note sends a delete request and
 * removes it locally. initData creates the adapter, and initView attaches it and shows the loading
 * view. onConstructUnitData sets the title, starts the first load and only then installs the
 * refresh, load-more and item listeners. The shared page field drives every load: refresh and
 * reload reset it to 1, a non-empty response advances it, and any page-1 response replaces the
 * adapter contents.
 */
package com.eldatia.kuaijiltg.app.units.notes.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.notes.Notes
import com.eldatia.kuaijiltg.app.units.notes.adapter.NotesAdapter
import com.eldatia.kuaijiltg.app.units.notes.model.NotesBean
import com.eldatia.kuaijiltg.app.utils.ApiHelper
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback

import kotlinx.android.synthetic.main.activity_list.*

class NotesActivity:BaseActivity(){

    private lateinit var adapter: NotesAdapter

    override fun unitInstance(): BaseUnit = Notes()

    // Next page to request; a value of 1 means the next successful load clears the adapter before
    // adding.
    private var page = 1

    override fun loadingTarget(): View = findViewById(R.id.recyclerView)

    override fun initData(savedInstanceState: Bundle?) {

        adapter = NotesAdapter(context)
    }
    override fun bindLayout(): Int = R.layout.activity_list


    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnablePureScrollMode(false)
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setEnableLoadMore(true)


        // Registers the empty-state icon and text, which are shown when a load leaves the adapter
        // with no items.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_collect,"您还没有添加题目笔记"))
        refreshLayout.setBackgroundColor(Theme.instance().color(R.color.backgroundWhite!!));

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // The loading view stays up until the first response shows the list, the empty state or
        // the timeout state.
        loadService?.showCallback(LoadingCallback::class.java)

    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {

        titleBar.centerTextView.text = Pdu.dp.get("u.notes.topbar.title")
        loadDataFromApi()

        // The listeners are installed after the first load has started. Refresh resets page so
        // that load replaces the list.
        refreshLayout.setOnRefreshListener {
            page = 1
            loadDataFromApi()
        }
        refreshLayout.setOnLoadMoreListener {
            loadDataFromApi()
        }

        adapter.setOnOperateListener(object : NotesAdapter.OnOperateListener {
            override fun onItemClick(position: Int) {
                // The order of the entries here is type, no, title, and that is the order in which
                // they are passed to toExercise.
                val params: MutableMap<String, Any> = LinkedHashMap()

                params["type"] = "note"

                // "no" carries the note's question id, qid, not the note's own id, which the
                // delete path uses.
                params["no"] = adapter.getItem(position).qid
                params["title"] = "笔记练习"

                ApiHelper.getInstance(this@NotesActivity).toExercise(routeHelper, params)
            }

            override fun onDelete(position: Int) {

                val hashMap = HashMap<String, String>()

                // The delete request sends the note's own id and its result callback is empty. The
                // item is removed locally right after the request is sent, without waiting for any
                // response.
                hashMap["id"] = adapter.getItem(position).id
                doApi(
                    false,
                    "notes/deleteNotes",JSON.toJSONString(hashMap),

                    ApiResult {  }
                )
                adapter.remove(position)
                // When the last visible item is deleted, reload shows the loading view and fetches
                // page 1 again, so notes from pages not yet loaded can appear. Otherwise the
                // remaining list stays visible.
                if (adapter.count == 0) {
                    reload("")
                } else {
                    loadService?.showSuccess()
                }
            }
        })


    }
    // A full restart: the loading view is shown, page goes back to 1, and the first page is
    // fetched.
    override fun reload(options: String?) {

        loadService?.showCallback(LoadingCallback::class.java)

        page=1
        loadDataFromApi()
    }
    fun loadDataFromApi(){
        val data: MutableMap<String, Any?> = LinkedHashMap()

        // Body, for example {"page": 2, "last_id": ...}, serialized to JSON in insertion order.
        data["page"] = page


        data["last_id"]=""
        doApi(
                     "notes/listData",JSON.toJSONString(data),
                     object : ApiErrorResult{
                         override fun onSuccess(result: String) {
                             // Takes the list from path "rt.d.data" of the raw response; a null
                             // list is handled below as an empty page.
                             val jsonData = JsonUtil.getJsonData(result, "rt.d.data")
                             val notesList =
                                 JsonUtil.toJSONArray(jsonData, NotesBean::class.java)

                             if (page == 1)
                                 adapter.clear()
                             adapter.addAll(notesList)
                             refreshLayout.finishRefresh()
                             refreshLayout.finishLoadMore()
                             // An empty page stops load-more and page is not advanced; if page 3
                             // comes back empty, page stays 3.
                             if (notesList == null || notesList.size == 0) {
                                 refreshLayout.finishLoadMoreWithNoMoreData()

                             } else {
                                 page++
                             }

                             if(adapter.count==0)
                                 loadService.showCallback(EmptyCallback::class.java)
                             else
                                 loadService.showSuccess()

                         }

                         override fun onError(error: String?) {
                             // Only a first-page failure shows the timeout view. A failed
                             // load-more keeps the items shown and page unchanged, so a retry asks
                             // for the same page.
                             if(page==1)
                                 loadService?.showCallback(TimeoutCallback::class.java)
                             refreshLayout.finishRefresh()
                             refreshLayout.finishLoadMore()

                         }

                     })
             }

}
