/*
 * Shows the download tasks that DownloadModule reports as not complete, and lets the user pause,
 * resume or remove all of them at once. initData builds the adapter, initView attaches it to the
 * list, and onConstructUnitData fills it and wires the bulk buttons. The pause button's tag,
 * "pause" or "start", records which action its next click performs. onDestroy unregisters the
 * adapter's tasks and the module's Aria registration.
 */
package com.eldatia.kuaijiltg.app.units.download.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.download.Download
import com.eldatia.kuaijiltg.app.units.download.adapter.DownloadListAdapter
import com.eldatia.kuaijiltg.app.units.download.model.DownloadModule
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import kotlinx.android.synthetic.main.activity_download_list.*

/**
 * 缓存列表
 */
class DownloadListActivity : BaseActivity() {

    // Created in initData and read by initView, so initData must run before initView or this
    // lateinit field is accessed before it is set.
    private lateinit var adapter: DownloadListAdapter

    override fun unitInstance(): BaseUnit {
        return Download()
    }

    override fun initData(bundle: Bundle?) {
        adapter = DownloadListAdapter(context)
    }

    override fun loadingTarget(): View {
        return refreshLayout
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        btn_back.setOnClickListener {
            routeHelper.backward()
        }
    }


    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        val tasks = DownloadModule.getInstance().getAllNotCompleteTask()
        // A null or empty task list shows EmptyCallback and returns early, so the bulk buttons
        // then get no listeners.
        if (tasks == null || tasks.isEmpty()) {
            loadService?.showCallback(EmptyCallback::class.java)
            return
        }
        adapter.clear()
        adapter.addAll(tasks)
        //暂停全部/开始全部
        btn_all_pause.setOnClickListener {
            if (adapter.count <= 0) return@setOnClickListener
            // Tag "pause" means tasks are running, so the click stops them all and flips the tag
            // to "start"; any other tag, including an unset one, resumes all.
            if (btn_all_pause.tag == "pause") {
                DownloadModule.getInstance().stopAllTask()
                btn_all_pause.tag = "start"
                tv_all_pause.text = "全部开始"
                iv_all_pause.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_start))
            } else {
                DownloadModule.getInstance().resumeAllTask()
                btn_all_pause.tag = "pause"
                tv_all_pause.text = "全部暂停"
                iv_all_pause.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_pause))
            }
        }
        //移除全部
        btn_all_remove.setOnClickListener {
            if (adapter.count <= 0) return@setOnClickListener
            // The adapter's tasks are unregistered before its items are cleared.
            DownloadModule.getInstance().removeAllTask()
            adapter.unRegisterTask()
            adapter.clear()
            loadService?.showCallback(EmptyCallback::class.java)
        }
        //初始化全部按钮状态
        if (adapter!!.isAllStop) {
            btn_all_pause.tag = "start"
            tv_all_pause.text = "全部开始"
            iv_all_pause.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_start))
        } else {
            btn_all_pause.tag = "pause"
            tv_all_pause.text = "全部暂停"
            iv_all_pause.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_pause))
        }
    }

    override fun reload(options: String?) {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_download_list
    }

    override fun onDestroy() {
        // Both unregister calls run before super.onDestroy.
        adapter.unRegisterTask()
        DownloadModule.getInstance().ariaUnRegister()
        super.onDestroy()
    }
}
