/*
 * Lists the question sets that still hold wrong answers and opens a consolidation exercise for a
 * chosen set. initView starts in the loading state, and both onResume and reload run loadData.
 * loadData reads the stored progress and keeps the keys whose wrong count is non-zero. It posts
 * those keys to wrongs/qvList and fills the adapter from the reply. If nothing is left it shows
 * the empty state, and a failed request shows the timeout state.
 */
package com.eldatia.kuaijiltg.app.units.wrongs.page

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseFragment
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.units.wrongs.adapter.WrongsQvAdapter
import com.eldatia.kuaijiltg.app.units.wrongs.model.QuestionListBean
import com.eldatia.kuaijiltg.app.utils.ApiHelper
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback

class QuestionListFragment : BaseFragment() {
    lateinit var adapter: WrongsQvAdapter

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    override fun initData() {
        adapter = WrongsQvAdapter(context)
    }

    override fun loadingTarget(): View {
        return requireView().findViewById(R.id.recyclerView)
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        loadService?.setCallBack(
            EmptyCallback::class.java,
            EmptyTransport(R.drawable.ic_no_content, "暂无错题信息")
        )
        // The loading state stays until loadData shows success, empty or timeout.
        loadService!!.showCallback(LoadingCallback::class.java)
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * Each reload from the base class fetches the list again, including the key filtering.
     */
    override fun reload() {
        super.reload()
        loadData()
    }

    override fun initListener() {
        adapter.setOnOperationListener(object : WrongsQvAdapter.OnOperationListener {
            override fun onConsolidateClick(data: QuestionListBean) {
                // Unlike the point list, this sends mode qv with the set's no and passes
                // product_id as item_no. consolidate is "1" here and "0" in
                // onWaitConsolidateClick.
                val urlParams: MutableMap<String, String> = LinkedHashMap()
                urlParams["type"] = "wrong"
                urlParams["mode"] = "qv"
                urlParams["no"] = data.no
                urlParams["title"] = "错题巩固 " + data.name
                urlParams["consolidate"] = "1"
                urlParams["item_no"] = data.product_id
                ApiHelper.getInstance(this@QuestionListFragment)
                    .toExercise(routeHelper, urlParams)
            }

            override fun onWaitConsolidateClick(data: QuestionListBean) {
                val urlParams: MutableMap<String, String> = LinkedHashMap()
                urlParams["type"] = "wrong"
                urlParams["mode"] = "qv"
                urlParams["no"] = data.no
                urlParams["title"] = "错题巩固 " + data.name
                urlParams["consolidate"] = "0"
                urlParams["item_no"] = data.product_id
                ApiHelper.getInstance(this@QuestionListFragment)
                    .toExercise(routeHelper, urlParams)
            }

            override fun onItemClick(data: QuestionListBean?) {}
        })
    }

    private fun loadData() {
        val progress = Pdu.dp.getJsonObject("p.user.progress.qv")
        // With no stored progress, no request is made and the empty state is shown.
        if (progress == null || progress.isEmpty()) {
            loadService?.showCallback(EmptyCallback::class.java)
            return
        }
        // Collect the keys of question sets that still have wrong answers
        val keys: MutableList<String> = ArrayList()
        // For example, progress {"a":{"wrong":2},"b":{"wrong":0}} yields keys ["a"]; only sets
        // with a non-zero wrong count are sent.
        for ((key, value) in progress) {
            // Each value must be a JSONObject or the cast throws; fastjson's getIntValue gives 0
            // for a missing "wrong", so such sets are skipped.
            val wrongs = (value as JSONObject).getIntValue("wrong")
            if (wrongs != 0) {
                keys.add(key)
            }
        }
        // If every set has zero wrong answers, no request is made.
        if (keys.size <= 0) {
            loadService?.showCallback(EmptyCallback::class.java)
            return
        }
        // The body becomes {"key":["a", ...]}, the filtered keys in the same order as in the
        // progress object.
        val data: MutableMap<String, Any?> = LinkedHashMap()
        data["key"] = keys
        doApi(
            "wrongs/qvList",
            JSON.toJSONString(data),
            object : ApiErrorResult {
                override fun onSuccess(result: String) {
                    loadService?.showSuccess()
                    // The question list is read from the rt.d.data path of the reply.
                    val list = JsonUtil.toJSONArray(
                        JsonUtil.getJsonData(result, "rt.d.data"),
                        QuestionListBean::class.java
                    )
                    // Replaces, rather than appends to, the rows from any earlier load.
                    adapter.clear()
                    adapter.addAll(list)
                    adapter.refresh()
                    // A successful reply with an empty list still ends in the empty state.
                    if (adapter.count == 0) {
                        loadService?.showCallback(EmptyCallback::class.java)
                    } else {
                        loadService?.showSuccess()
                    }
                }

                override fun onError(error: String?) {
                    // Any error, whatever its message, shows the timeout state.
                    loadService?.showCallback(TimeoutCallback::class.java)
                }
            }
        )
    }
}
