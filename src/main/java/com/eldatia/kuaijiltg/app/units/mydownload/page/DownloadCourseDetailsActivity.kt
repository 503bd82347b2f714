/*
 * Shows one downloaded course: its name, how many videos are cached with their total size in
 * megabytes, and a list of those videos that can each be opened or removed. initData reads the
 * course number from the launching intent and creates the adapter and view model. initView sets up
 * the list, theme colours and navigation. onConstructUnitData then loads the view model, looks the
 * course up by that number and fills the screen. The adapter's item count decides whether the
 * empty view or the list is shown, both after loading and after each removal.
 */
package com.eldatia.kuaijiltg.app.units.mydownload.page

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.liantigou.pdu.Pdu

import com.allen.library.SuperButton
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.model.ProductBean
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.download.Download
import com.eldatia.kuaijiltg.app.units.download.model.DownloadModule
import com.eldatia.kuaijiltg.app.units.download.page.DownloadListActivity
import com.eldatia.kuaijiltg.app.units.mydownload.adapter.DownloadCourseItemAdapter
import com.eldatia.kuaijiltg.app.units.mydownload.viewmodel.DownloadViewModel
import com.eldatia.kuaijiltg.app.utils.StringUtils
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback

class DownloadCourseDetailsActivity : BaseActivity() {
    /**
     * Null when the intent has no "no" extra; it is still passed as is to getDownloadCourse and
     * removeAllCompleteTask2Product.
     */
    private var no: String? = null
    private lateinit var viewModel: DownloadViewModel
    private lateinit var adapter: DownloadCourseItemAdapter
    override fun unitInstance(): BaseUnit = Download()

    override fun initData(bundle: Bundle?) {
        no = intent.getStringExtra("no")
        adapter = DownloadCourseItemAdapter(context)
        viewModel = DownloadViewModel()
    }

    override fun loadingTarget(): View = findViewById<RecyclerView>(R.id.recyclerView)

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        setStatusBar()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<SuperButton>(R.id.tv_cacheing_number).setShapeSolidColor(Theme.instance().color(R.color.secondary)).setUseShape()
        findViewById<TextView>(R.id.tv_to_course).setTextColor(Theme.instance().color(R.color.primary))
        ThemeShapeUtils.tintImage(findViewById<ImageView>(R.id.iv_arrow_primary), Theme.instance().color(R.color.primary))
        findViewById<SuperButton>(R.id.btn_confirm).setShapeSelectorNormalColor(Theme.instance().color(R.color.primary)).setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark)).setShapeSelectorDisableColor(Theme.instance().color(R.color.disable)).setUseShape()
        findViewById<ImageView>(R.id.btn_back).setOnClickListener { routeHelper.backward() }
        findViewById<TextView>(R.id.btn_cacheing).setOnClickListener { routeHelper.forward(DownloadListActivity::class.java) }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // load runs first so that the title, menu text and course lookup below read loaded data.
        viewModel.load()
        findViewById<TextView>(R.id.tv_title).text = viewModel.detailTitle
        findViewById<TextView>(R.id.btn_cacheing).text = viewModel.detailMenu
        var product: ProductBean = viewModel.getDownloadCourse(no)
        findViewById<TextView>(R.id.tv_name).text = product.name
        // Total size of the cached videos whose size is given in megabytes
        var sum = 0.0
        for (item in product.cacheVideos) {
            if (item.size.endsWith("M")) {
                try {
                    sum += item.size.replace("M", "").toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // A zero sum means no size was counted, so only the video count is shown; otherwise the
        // total is appended.
        if (sum == 0.0) {
            findViewById<TextView>(R.id.tv_cache_videos).text = "已缓存${product.cacheVideos.size}个视频"

        } else {
            findViewById<TextView>(R.id.tv_cache_videos).text = "已缓存${product.cacheVideos.size}个视频    共${StringUtils.double2String(sum)}M"
        }
        // Clearing first keeps repeated calls from adding the same videos twice.
        adapter.clear()
        adapter.addAll(product.cacheVideos)
        if (adapter.count == 0) {
            loadService?.showCallback(EmptyCallback::class.java)
        } else {
            loadService?.showSuccess()
        }
        adapter.setOnItemOperateListener(object : DownloadCourseItemAdapter.OnItemOperateListener {
            override fun onItemClick(position: Int) {
                val item = adapter.getItem(position)
                // The link carries the clicked item's no and type plus the course's type, no and
                // item_no, with live_status fixed at 3.
                val pdu="openUnit://study?id=${item.no}&type=${item.type}&productType=${product.type}&productNo=${product.no}&productItemNo=${product.item_no}&live_status=3"
                Pdu.cmd.run(context, pdu)
            }

            override fun onRemoveClick(position: Int) {
                // The item is read by position before the adapter removes it; in the other order,
                // this position would refer to the next row or be out of range.
                DownloadModule.getInstance().remove(adapter.getItem(position))
                adapter.remove(position)
                if (adapter.count == 0) {
                    loadService?.showCallback(EmptyCallback::class.java)
                } else {
                    loadService?.showSuccess()
                }
            }
        })
        findViewById<SuperButton>(R.id.btn_confirm).setOnClickListener {
            // Removes every completed task for this course number, then leaves the screen.
            DownloadModule.getInstance().removeAllCompleteTask2Product(no)
            routeHelper.backward()
        }
        findViewById<LinearLayout>(R.id.btn_to_course).setOnClickListener {
            routeHelper.forwardCourse(product)
        }
    }

    /**
     * Left empty, so a reload request does nothing here.
     */
    override fun reload(options: String?) {
    }

    override fun onDestroy(){
        // Unregisters the download module before the base class finishes its own teardown.
        DownloadModule.getInstance().ariaUnRegister()
        super.onDestroy()
    }
    override fun loadTheme() {
    }

    override fun bindLayout(): Int = R.layout.activity_download_course_details

}
