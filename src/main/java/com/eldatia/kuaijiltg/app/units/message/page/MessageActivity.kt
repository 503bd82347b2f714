/*
 * Shows a paged list of messages loaded from "message/messageList", with pull-to-refresh starting
 * again at page 1 and load-more requesting the current page. The `page` field is shared by
 * refresh, load-more, reload and the success handler: it is set to 1 before a fresh load and
 * advanced only after a response that contains items. Removing an item sends "message/del_message"
 * and removes the row locally straight away, then switches between the empty view and the list.
 * Tapping an item passes its cmd to Pdu.cmd.run, and constructing unit data starts the first load
 * and sets the title.
 */
package com.eldatia.kuaijiltg.app.units.message.page

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.liantigou.pdu.Pdu
import com.alibaba.fastjson.JSON
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.message.Message
import com.eldatia.kuaijiltg.app.units.message.adapter.MessageListAdapter
import com.eldatia.kuaijiltg.app.units.message.model.MessageBean
import com.eldatia.kuaijiltg.app.units.message.viewmodel.MessageViewModel
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport

class MessageActivity: BaseActivity() {

    lateinit var viewModel: MessageViewModel
    lateinit var adapter: MessageListAdapter

    /**
     * Next page number to request. Example: page 1 returns items, so page becomes 2 and the next
     * load-more asks for page 2; if page 2 returns nothing, page stays 2 and the following
     * load-more asks for page 2 again.
     */
    var page: Int = 1

    override fun unitInstance(): BaseUnit = Message()

    override fun initData(bundle: Bundle?) {
        viewModel = MessageViewModel()
    }

    override fun loadingTarget(): View {
        return this.findViewById(R.id.recyclerView)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Registers the empty state that is shown whenever the adapter ends up with no items.
        this.loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_message, "暂无消息"))

        this.adapter = MessageListAdapter(this)
        this.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this.context)
        this.findViewById<RecyclerView>(R.id.recyclerView).adapter = this.adapter

        this.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        this.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnablePureScrollMode(false)
        // Load-more needs a list taller than the screen, and then fires automatically on reaching
        // the bottom.
        this.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMoreWhenContentNotFull(false)
        this.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableAutoLoadMore(true)
        this.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)

        this.adapter.setOnOperationListener(object : MessageListAdapter.OnOperationListener {
            override fun onRemove(position: Int) {
                val params = HashMap<String, Any>()
                // The id is read before the row is removed, while the position still points at
                // this item.
                params["mid"] = this@MessageActivity.adapter.getItem(position).id
                this@MessageActivity.doApi("message/del_message", JSON.toJSONString(params), object : ApiResult {
                    override fun onSuccess(result: String?) {
                    }
                })
                // The row is removed right after the request is issued; the empty success callback
                // does not affect it.
                this@MessageActivity.adapter.remove(position)
                if (this@MessageActivity.adapter.count == 0) {
                    this@MessageActivity.loadService.showCallback(EmptyCallback::class.java)
                } else {
                    this@MessageActivity.loadService.showSuccess()
                }
            }

            override fun onClick(position: Int) {
                Pdu.cmd.run(this@MessageActivity.context, this@MessageActivity.adapter.getItem(position).cmd)
            }
        })

        this.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // Resetting to 1 makes the success handler clear the adapter instead of appending.
            this@MessageActivity.page = 1
            this@MessageActivity.getData()
        }
        
        this.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // The page is not changed here; it already holds the value advanced by the last
            // non-empty response.
            this@MessageActivity.getData()
        }
    }

    override fun reload(options: String?) {
        this.page = 1
        this.getData()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // The view model is loaded before its title is read two lines below.
        this.viewModel.load()
        this.getData()
        this.findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = this.viewModel.title
        this.findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.setTextColor(Theme.instance().color(R.color.common333))
    }

    fun getData() {
        val params = HashMap<String, Any>()
        params["page"] = this.page
        this.doApi("message/messageList", JSON.toJSONString(params), object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                // Both indicators are finished on every response, so whichever one started the
                // request stops.
                this@MessageActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                this@MessageActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // Page 1 replaces the list, while any later page appends to it.
                if (this@MessageActivity.page == 1) {
                    this@MessageActivity.adapter.clear()
                }
                // Reads the array at path rt.d.data of the response and maps each entry to a
                // MessageBean.
                val data = JSON.parseArray(JsonUtil.getJsonData(JSON.parseObject(result), "rt.d.data"), MessageBean::class.java)
                this@MessageActivity.adapter.addAll(data)

                // only move on to the next page when this one returned items
                if (null != data && data.size > 0) {
                    this@MessageActivity.page ++
                }

                // Shows the list first, then switches to the empty view if nothing has been
                // loaded.
                this@MessageActivity.loadService.showSuccess()
                if (this@MessageActivity.adapter.count == 0) {
                    this@MessageActivity.loadService.showCallback(EmptyCallback::class.java)
                }
            }

            override fun onError(error: String?) {
                // On error only the indicators stop; page and the current rows stay as they were.
                this@MessageActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                this@MessageActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        })
    }

    override fun bindLayout(): Int {
        return R.layout.activity_message
    }
}
