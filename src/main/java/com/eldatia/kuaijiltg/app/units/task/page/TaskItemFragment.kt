/*
 * Shows one tab's task list in a refreshable list, filled from the "task/lists" endpoint and keyed
 * by the tab passed in the fragment arguments. newInstance stores the tab, initData reads it back,
 * initView wires up the refresh layout and adapter, and onConstructUnitData shows a loading view
 * and starts the first fetch. Each fetch replaces the adapter rows and tags every task with a
 * type. It then switches the load service between success, empty and timeout views. Tapping a task
 * either applies for it and then opens its details, or opens the details directly.
 */
package com.eldatia.kuaijiltg.app.units.task.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitFragment
import com.eldatia.kuaijiltg.app.units.task.Task
import com.eldatia.kuaijiltg.app.units.task.adapter.TaskItemAdapter
import com.eldatia.kuaijiltg.app.units.task.model.TaskBean
import com.eldatia.kuaijiltg.app.units.task.viewmodel.TaskViewModel
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback

import kotlinx.android.synthetic.main.fragment_list.*

//table 任务列表
class TaskItemFragment : BaseUnitFragment() {
    lateinit var tab: TaskViewModel.Tab
    val adapter by lazy { TaskItemAdapter(context) }

    override fun unitInstance(): BaseUnit = Task()

    override fun initData() {
        // The fragment must be built through newInstance, because without a "tab" argument
        // getSerializable returns null and the cast to a non-null Tab throws.
        tab = requireArguments().getSerializable("tab") as TaskViewModel.Tab
    }

    override fun initView() {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnablePureScrollMode(false)
        // Auto load-more only triggers once the rows overflow the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableAutoLoadMore(true)

        refreshLayout.setEnableLoadMore(true)//刷新加载
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter


        // Sets up the empty view ahead of time, so a later showCallback(EmptyCallback) shows this
        // icon and text.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无打卡任务"))
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener { loadListFormApi() }

        adapter.setOnItemClickListener { position ->
            val task = adapter.getItem(position)
            // The type is set in loadListFormApi, not read from the server. A row whose type
            // matches no branch here, such as the blank divider, does nothing when tapped.
            when (task.type) {
                "waiting" -> {
                    // Opening the details waits for the apply call to succeed, and the list is
                    // reloaded first. If the call fails, nothing opens.
                    doApi("task/apply", JSON.toJSONString(mutableMapOf("id" to task.id)), object : ApiResult {
                        override fun onSuccess(result: String?) {
                            loadListFormApi()
                            routeHelper.builder()
                                    .setCls(TaskDetailsActivity::class.java)
                                    .addParams("task", task)
                                    .build().forward()
                        }
                    })
                }
                "doing", "done" -> {
                    routeHelper.builder()
                            .setCls(TaskDetailsActivity::class.java)
                            .addParams("task", task)
                            .build().forward()
                }
            }
        }
    }

    override fun loadingTarget(): View? = recyclerView


    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Only the first load shows the full loading view. Pull-to-refresh calls loadListFormApi
        // directly, so the current rows stay visible.
        loadService.showCallback(LoadingCallback::class.java)
        loadListFormApi()
    }

    fun loadListFormApi() {
        doApi("task/lists", JSON.toJSONString(hashMapOf("type" to tab.key)), object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                // Clearing here, inside onSuccess, makes each response replace the list rather
                // than append to it, and leaves the old rows in place if the request fails.
                adapter.clear()

                // The "all" tab gets two arrays, rt.d.data.doing and rt.d.data.waiting. Doing
                // tasks are listed first.
                if (tab.key == "all") {
                    val doingList = JsonUtil.toJSONArray(JsonUtil.getJsonData(result, "rt.d.data.doing"), TaskBean::class.java)

                    if (doingList != null && !doingList.isEmpty()) {
                        for (task in doingList) {
                            task.type = "doing"
                        }
                        adapter.addAll(doingList)
                    }

                    val waitingList = JsonUtil.toJSONArray(JsonUtil.getJsonData(result, "rt.d.data.waiting"), TaskBean::class.java)
                    if (waitingList != null && !waitingList.isEmpty()) {
                        // A blank TaskBean separates the two groups only when doing rows exist.
                        // For example, 2 doing and 3 waiting give 6 rows, while 0 doing and 3
                        // waiting give 3 rows.
                        if (adapter.count != 0) {
                            adapter.add(TaskBean())//加一个分割线
                        }
                        for (task in waitingList) {
                            task.type = "waiting"
                        }
                        adapter.addAll(waitingList)
                    }

                    loadService.showSuccess()
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()

                } else {
                    // Other tabs read a single array at rt.d.data, and the response is parsed into
                    // an object before the lookup.
                    val taskList = JsonUtil.toJSONArray(
                            JsonUtil.getJsonData(JSON.parseObject(result), "rt.d.data"),
                            TaskBean::class.java)
                    if (taskList != null && !taskList.isEmpty()) {
                        for (task in taskList) {
                            // Tagging each task with the tab key lets the click handler's when
                            // match "doing" or "done".
                            task.type = tab.key
                        }
                    }

                    adapter.addAll(taskList)

                    loadService.showSuccess()
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                }
                // The final view depends only on the row count. No rows shows the empty view,
                // using the same text as initView.
                if (adapter.count == 0) {
                    loadService.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无打卡任务"))
                    loadService.showCallback(EmptyCallback::class.java)
                } else {
                    loadService.showSuccess()
                }

                if (loadService.currentCallback == EmptyCallback::class.java && adapter.count > 0) {
                    loadService.showSuccess()
                }
            }

            override fun onError(error: String?) {
                // Both refresh animations are stopped so the header and footer don't keep
                // spinning, and then the timeout view covers the list.
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                loadService.showCallback(TimeoutCallback::class.java)
            }
        })
    }

    override fun getLayout(): Int = R.layout.fragment_list

    companion object {

        /**
         * Stores the tab under "tab", the key that initData reads back.
         */
        fun newInstance(tab: TaskViewModel.Tab): TaskItemFragment {
            val args = Bundle()
            val fragment = TaskItemFragment()
            args.putSerializable("tab", tab)
            fragment.arguments = args
            return fragment
        }
    }
}
