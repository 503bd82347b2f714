/*
 * Shows a paged list of result records for one task and one tab, fetched from
 * "task/task_result_record" into a RecyclerView inside a pull-to-refresh layout, with a per-item
 * like toggle and video playback. newInstance packs the task id and tab into the arguments, and
 * initData reads them back into taskId and tab, which every list request uses. onConstructUnitData
 * shows the loading view and requests page 1. Pull-to-refresh resets page to 1, load-more requests
 * the current page, and each success either replaces or appends rows. StarrySky music is stopped
 * on every successful load, when the fragment becomes invisible, and on destroy.
 */
package com.eldatia.kuaijiltg.app.units.task.page

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.dl7.player.VideoPlayer
import com.lzx.starrysky.StarrySky
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitFragment
import com.eldatia.kuaijiltg.app.units.task.Task
import com.eldatia.kuaijiltg.app.units.task.adapter.TaskResultAdapter
import com.eldatia.kuaijiltg.app.units.task.model.TaskResultBean
import com.eldatia.kuaijiltg.app.units.task.viewmodel.TaskResultViewModel
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback
import kotlinx.android.synthetic.main.fragment_list.*

class TaskResultItemFragment : BaseUnitFragment() {

    override fun unitInstance(): BaseUnit {
        return Task()
    }

    private val adapter by lazy {
        TaskResultAdapter(activity as Activity)
    }

    lateinit var tab: TaskResultViewModel.Tab
    var taskId="";
    // Next page to request. It starts at 1 and advances only after a response that returned at
    // least one item.
    var page = 1

    companion object {
        fun newInstance(id:String?,tab: TaskResultViewModel.Tab): TaskResultItemFragment {
            val args = Bundle()
            val fragment = TaskResultItemFragment()
            args.putSerializable("tab", tab)
            args.putSerializable("id", id)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initData() {
        tab = requireArguments().getSerializable("tab") as TaskResultViewModel.Tab
        // The id is stored with putSerializable and read back with getString; a null id would make
        // the !! throw here.
        taskId=requireArguments().getString("id")!!;

    }

    override fun initView() {
        refreshLayout.apply {
            setEnableRefresh(true)
            setEnablePureScrollMode(false)
            setEnableLoadMoreWhenContentNotFull(false)
            setEnableAutoLoadMore(true)
            setEnableLoadMore(true)
        }
        with(recyclerView) {
            // Zero durations make notifyItemChanged, such as after a like toggle, redraw the row
            // without animation.
            itemAnimator?.apply {
                addDuration = 0L
                changeDuration = 0L
                moveDuration = 0L
                removeDuration = 0L
            }
            setLayoutManager(LinearLayoutManager(this@TaskResultItemFragment.context))
            setAdapter(this@TaskResultItemFragment.adapter)
        }
        loadService?.setCallBack(
            EmptyCallback::class.java,
            EmptyTransport(R.drawable.ic_no_content, "暂无打卡记录")
        )
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener {
            // Resetting to 1 makes the success handler clear the adapter before adding rows, so a
            // refresh replaces the list instead of appending to it.
            page = 1
            loadListFormApi()
        }
        refreshLayout.setOnLoadMoreListener {
            // page already points past the last non-empty page, so load-more fetches the following
            // page without changing it here.
            loadListFormApi()
        }
        adapter.setOnItemHandleListener(object : TaskResultAdapter.OnItemHandleListener {
            override fun onClickVideo(position: Int) {
                VideoPlayer.play(context, "", adapter.getItem(position)!!.video)
            }

            override fun onLike(position: Int) {
                val params = mutableMapOf<String, String>()
                params["ut_id"]=taskId
                params["id"] = adapter.getItem(position).id
                // The request type follows the item's current state: an already praised item sends
                // "del", any other sends "add". On success reverselike flips the local state, so
                // the server and the row stay in step without reloading the list.
                params["type"] = if (adapter.getItem(position).isPraise()) "del" else "add"
                doApi("task/task_praise", JSON.toJSONString(params), object : ApiResult {
                    override fun onSuccess(result: String) {
                        adapter.getItem(position).reverselike()
                        adapter.notifyItemChanged(position)
                    }
                })

            }

        })
    }

    override fun loadingTarget(): View? {
        return recyclerView
    }

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        loadService.showCallback(LoadingCallback::class.java)
        page = 1
        loadListFormApi()
    }

    private fun loadListFormApi() {
        val params = HashMap<String, Any>()
        params["type"] = tab.key
        params["id"] = taskId
        params["page"] = page
        doApi("task/task_result_record", JSON.toJSONString(params), object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                val dataList = JSON.parseArray(
                    JsonUtil.getJsonData(JSON.parseObject(result), "rt.d.data"),
                    TaskResultBean::class.java
                )
                StarrySky.with().stopMusic()
                // Example: page 1 returns 10 items, so the list is cleared, filled, and page
                // becomes 2. Load-more then returns 0 items, so no more data is flagged and page
                // stays 2.
                if (page == 1) {
                    adapter.clear()
                }
                adapter.addAll(dataList)
                loadService.showSuccess()
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                if (dataList == null || dataList.size == 0) {  //没有更多数据了
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    page++
                }
                // This tests the adapter's total count, not this response. An empty later page
                // therefore keeps the rows already shown, and the empty view appears only when
                // nothing is loaded.
                if (adapter.count == 0) { //显示空白图层
                    loadService.showCallback(EmptyCallback::class.java)
                } else {
                    loadService.showSuccess()
                }
                if (loadService.currentCallback == EmptyCallback::class.java && adapter.count > 0) {
                    loadService.showSuccess()
                }
            }

            // page is left unchanged, so the next refresh or load-more requests the same page
            // again.
            override fun onError(error: String?) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                loadService.showCallback(TimeoutCallback::class.java)
            }
        })
    }

    override fun onPause() {
        super.onPause()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Playback stops whenever this tab is hidden, so audio does not keep playing from a page
        // the user has left.
        if (!isVisibleToUser) {
            StarrySky.with().stopMusic()
        }
    }


    override fun onDestroy() {
        // Music is stopped and the adapter's timer task is removed before super.onDestroy runs.
        StarrySky.with().stopMusic()
        adapter.removeTimerTask()
        super.onDestroy()
    }
}
