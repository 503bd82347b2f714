/*
 * Lists downloaded courses, lets the user open or delete one, and links to the in-progress
 * download list. initData creates the adapter and view model, and initView sets up the list, the
 * back and caching buttons, and the empty placeholder. onResume calls constructUnitData every time
 * the screen becomes visible again, so onConstructUnitData can run many times. Each run reloads
 * the view model, clears and refills the adapter, and replaces its listener. Deleting a course
 * drops that course's completed download tasks through the shared DownloadModule singleton.
 * onDestroy unregisters DownloadModule's Aria listener before the activity is torn down.
 */
package com.eldatia.kuaijiltg.app.units.mydownload.page

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allen.library.SuperButton
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.download.Download
import com.eldatia.kuaijiltg.app.units.download.model.DownloadModule
import com.eldatia.kuaijiltg.app.units.download.page.DownloadListActivity
import com.eldatia.kuaijiltg.app.units.mydownload.adapter.DownloadCourseAdapter
import com.eldatia.kuaijiltg.app.units.mydownload.viewmodel.DownloadViewModel
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport

class DownloadCourseActivity : BaseActivity() {

    private lateinit var adapter: DownloadCourseAdapter

    private lateinit var viewModel: DownloadViewModel

    override fun bindLayout(): Int = R.layout.activity_download_course

    override fun unitInstance(): BaseUnit = Download()

    /**
     * Left empty, so no extra work runs in this hook.
     */
    override fun doBusiness() {
    }

    override fun initData(bundle: Bundle?) {

        adapter = DownloadCourseAdapter(context)

        viewModel = DownloadViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        setStatusBar()

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Tints the caching-count button with the theme's secondary color and switches it to its
        // shape background.
        findViewById<SuperButton>(R.id.tv_cacheing_number).run {

            setShapeSolidColor(Theme.instance().color(R.color.secondary)).setUseShape()
        }


        loadService.setCallBack(
                EmptyCallback::class.java,
                EmptyTransport("暂无视频缓存")
        )

        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            routeHelper.backward()
        }

        findViewById<TextView>(R.id.btn_cacheing).setOnClickListener {
            routeHelper.forward(DownloadListActivity::class.java)
        }
    }

    /**
     * Loading and empty states cover the refresh layout here, not only the recycler view.
     */
    override fun loadingTarget(): View = findViewById<SmartRefreshLayout>(R.id.refreshLayout)

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        findViewById<TextView>(R.id.tv_title).text = viewModel.title
        // The caching button's label comes from the view model's menu value.
        findViewById<TextView>(R.id.btn_cacheing).text = viewModel.menu


        adapter.clear()
        adapter.addAll(viewModel.getDownloadCourses())

        if (adapter.count == 0) loadService.showCallback(EmptyCallback::class.java)
        else loadService.showSuccess()


        // This is set again on every data construction, and the new listener replaces the previous
        // one.
        adapter.setOnItemOperateListener(object : DownloadCourseAdapter.OnItemOperateListener {
            override fun onItemClick(position: Int) {
                // Courses that are not owned go through the general course route; owned ones open
                // the local details screen, keyed by the course's no.
                if (!adapter.getItem(position).isOwn)
                    routeHelper.forwardCourse(adapter.getItem(position))
                else
                    routeHelper.builder().setCls(DownloadCourseDetailsActivity::class.java).addParams(
                            "no",
                            adapter.getItem(position).no).build().forward()
            }

            override fun onRemoveClick(position: Int) {
                // The downloads are removed before adapter.remove, because afterward
                // getItem(position) would return the next row or fail on the last one.
                DownloadModule.getInstance().removeAllCompleteTask2Product(adapter.getItem(position).no)
                adapter.remove(position)
                // Deleting the only remaining course leaves a count of 0, so the empty placeholder
                // replaces the list straight away.
                if (adapter.count == 0) loadService.showCallback(EmptyCallback::class.java)
                else loadService.showSuccess()
            }
        })
    }

    /**
     * Overridden empty, so this screen applies no theme step here.
     */
    override fun loadTheme() {
    }

    override fun onResume() {
        super.onResume()
        constructUnitData()
    }

    override fun onDestroy() {
        // The unregister call comes before super.onDestroy, while the activity still exists.
        DownloadModule.getInstance().ariaUnRegister()
        super.onDestroy()

    }

    override fun reload(options: String?) {}
}
