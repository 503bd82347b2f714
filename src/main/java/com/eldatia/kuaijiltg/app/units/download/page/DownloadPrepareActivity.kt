/*
 * Shows the videos of one product that can still be cached, with items already downloaded or
 * queued removed, as pager tabs. initData reads productNo and checkId from the intent and creates
 * the view model and pager adapter. initView styles the title and tabs. onConstructUnitData loads
 * the view model, requests "download/listData", then filters, marks and groups the result into
 * DownloadPrepareFragment pages. An empty list, before or after filtering, shows the empty
 * callback, and any request error shows the timeout callback.
 */
package com.eldatia.kuaijiltg.app.units.download.page

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View

import com.alibaba.fastjson.JSON
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.download.Download
import com.eldatia.kuaijiltg.app.units.download.model.DownloadModule
import com.eldatia.kuaijiltg.app.units.download.model.VCacheBean
import com.eldatia.kuaijiltg.app.units.download.viewmodel.DownloadViewModel
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentTitlePagerAdapter
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback
import kotlinx.android.synthetic.main.activity_download_prepare.*

class DownloadPrepareActivity : BaseActivity() {

    // Both come from intent extras and are null when the extra is absent; checkId names the entry
    // that starts checked.
    private var productNo: String? = ""
    private var checkId: String? = ""

    lateinit var viewModel: DownloadViewModel

    lateinit var adapter: FragmentTitlePagerAdapter

    override fun unitInstance(): BaseUnit {
        return Download()
    }

    override fun initData(bundle: Bundle?) {
        viewModel = DownloadViewModel()
        productNo = intent.getStringExtra("productNo")
        checkId = intent.getStringExtra("checkId")
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        tv_title.setTextColor(Theme.instance().color(R.color.common333))
        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // ColorStateList uses the first matching state, so the selected entry must come before the
        // empty array, which matches every other state.
        val states = arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf()

        )
        val colors = intArrayOf(
                Theme.instance().color(R.color.primary),
                Theme.instance().color( R.color.common666)
        )
        tabLayout.setTabTextColors(ColorStateList(states, colors))
        // Empty state text saying every video is already cached or in the cache queue.
        loadService.setCallBack(EmptyCallback::class.java, EmptyTransport("所有视频已缓存或添加至缓存队列"))
        btn_back.setOnClickListener {
            routeHelper.backward()
        }
    }

    override fun loadingTarget(): View {
        return loading_target
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // The product fields sent below are read only after load(productNo) has run.
        viewModel.load(productNo)
        tv_title.text = viewModel.title
        loadService?.showCallback(LoadingCallback::class.java)
        val params: MutableMap<String, String> = mutableMapOf()
        params["no"] = viewModel.product.no
        params["item_no"] = viewModel.product.item_no
        doApi("download/listData", JSON.toJSONString(params), object : ApiErrorResult {
            override fun onSuccess(result: String) {
                loadService.showSuccess()
                val json = JSON.parseObject(result)
                // The list is read from the "rt.d.data" path of the response.
                val datas: MutableList<VCacheBean> = JsonUtil.toJSONArray(JsonUtil.getJsonData(json, "rt.d.data"), VCacheBean::class.java)
                if (datas == null || datas.isEmpty()) {
                    loadService?.showCallback(EmptyCallback::class.java)
                    return
                }
                adapter.clear()
                //重新赋值关联的productNo
                for (data in datas) {
                    // The duplicate check below compares productNo, so every entry and child must
                    // carry the view model's value before filtering.
                    data.productNo = viewModel.productNo
                    if (data.child.isNullOrEmpty()) {
                        continue
                    } else {
                        for (element in data.child) {
                            element.productNo = viewModel.productNo
                        }
                    }
                }

                // Existing tasks come back as VCacheBean so they can be matched field by field
                // against the fetched list.
                val buildTasks: MutableList<VCacheBean> = DownloadModule.getInstance().getAllTask2VCache()
                //找出当前装载的任务，去除已经下载或排队的任务
                val iterator = datas.iterator()
                while (iterator.hasNext()) {
                    val data = iterator.next()
                    // Grouping for the whole list is decided by the first entry only. When it is
                    // 0, a top-level entry whose no, type and productNo equal an existing task's
                    // is removed; otherwise only matching children are removed.
                    if (datas[0].group == 0) {
                        for (bean in buildTasks) {
                            if (data != null && bean != null && data.no == bean.no && data.type == bean.type && data.productNo == bean.productNo) {
                                iterator.remove()
                                break
                            }
                        }
                    } else {
                        // Only children are removed here, so a group entry stays in datas even
                        // when all its children are gone.
                        val iterator2 = data.child.iterator()
                        while (iterator2.hasNext()) {
                            val tmp = iterator2.next()
                            for (bean2 in buildTasks) {
                                if (tmp != null && bean2 != null && tmp.no == bean2.no && tmp.type == bean2.type && tmp.productNo == bean2.productNo) {
                                    try {
                                        iterator2.remove()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }
                }

                // Catches the case where filtering removed every top-level entry.
                if (datas == null || datas.isEmpty()) {
                    loadService?.showCallback(EmptyCallback::class.java)
                    return
                }

                //重新处理相关参数
                if (!checkId.isNullOrEmpty()) {
                    // productNo is set again, and any top-level entry or child whose no equals
                    // checkId is marked checked, so checkId can select either a group or a single
                    // child.
                    for (data in datas) {
                        data.productNo = viewModel.productNo
                        if (data.no == checkId) {
                            data.check = true
                        }
                        if (data.child.isNullOrEmpty()) {
                            continue
                        } else {
                            for (element in data.child) {
                                element.productNo = viewModel.productNo
                                if (element.no == checkId) {
                                    element.check = true
                                }
                            }
                        }
                    }
                }

                // The first tab gets a flat list: groups add their children and plain entries add
                // themselves. Two groups with 3 and 2 children give 5 items.
                val all: MutableList<VCacheBean> = ArrayList()
                for (data in datas) {
                    if (data.group == 1) {
                        all.addAll(data.child)
                    } else {
                        all.add(data)
                    }
                }
                adapter.add(DownloadPrepareFragment.newInstance(all), "全部")
                // One extra tab per group, titled with the group name, is added only when the list
                // is grouped.
                if (datas[0].group == 1) {
                    for (data in datas) {
                        adapter.add(DownloadPrepareFragment.newInstance(data.child), data.name)
                    }
                }
                viewPager.adapter = adapter
                viewPager.setScroll(true)
                // The limit equals the page count, so every tab's fragment stays alive while
                // switching.
                viewPager.offscreenPageLimit = adapter.count
                tabLayout.setupWithViewPager(viewPager)
                // With only the first tab there is nothing to switch between, so the tab strip is
                // hidden.
                tabLayout.visibility = if (adapter.count <= 1) View.GONE else View.VISIBLE
            }

            override fun onError(error: String?) {
                // Every request error shows the timeout state; no partial data is kept.
                loadService?.showCallback(TimeoutCallback::class.java)
            }
        })

        // Set on each call, independent of the request result, and opens DownloadListActivity.
        btn_cacheing.setOnClickListener {
            routeHelper.forward(DownloadListActivity::class.java)
        }
    }

    override fun reload(options: String?) {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_download_prepare
    }
}
