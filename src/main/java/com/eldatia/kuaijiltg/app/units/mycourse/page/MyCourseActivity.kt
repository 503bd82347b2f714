/*
 * Builds the my-courses screen: a title, optional history and cache rows, and a list of courses
 * that each open a course route when tapped. initData creates the view model and the adapter, and
 * initView then attaches that adapter to the RecyclerView, so initData must run first. When unit
 * data arrives, the view model is loaded and its title, history, cache and course list are copied
 * into the views. An empty-state placeholder is shown when there are no courses.
 */
package com.eldatia.kuaijiltg.app.units.mycourse.page

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.liantigou.pdu.Pdu
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.mycourse.Mycourse
import com.eldatia.kuaijiltg.app.units.mycourse.adapter.MyCourseItemAdapter
import com.eldatia.kuaijiltg.app.units.mycourse.viewmodel.MyCourseViewModel
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport

class MyCourseActivity : BaseActivity() {
    /**
     * Both lateinit fields are set only in initData, so reading them before that throws.
     */
    lateinit var viewModel: MyCourseViewModel
    lateinit var adapter: MyCourseItemAdapter

    override fun unitInstance(): BaseUnit = Mycourse()

    override fun initData(bundle: Bundle?) {
        viewModel = MyCourseViewModel()

        adapter = MyCourseItemAdapter(this.context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Registers the empty-state icon and message so the later showCallback(EmptyCallback) has
        // a layout to show; if loadService is null here, nothing is registered.
        this.loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无我的课程"))

        this.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        this.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        findViewById<ImageView>(R.id.iv_history).setImageBitmap(Theme.instance().icon(R.drawable.ic_course_history_back))
        findViewById<ImageView>(R.id.iv_cache).setImageBitmap(Theme.instance().icon(R.drawable.ic_course_cache_back))
    }

    override fun loadingTarget(): View {
        return findViewById(R.id.recyclerView)
    }

    override fun reload(options: String?) {

    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // load() must come first because the title, history, cache and myCourse read below all
        // come from the view model.
        viewModel.load()

        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title

        // A null history hides its row; otherwise the row shows history.text and a tap runs
        // history.cmd through Pdu.cmd.run. The cache block below follows the same rule.
        if (viewModel.history == null ) {
            findViewById<RelativeLayout>(R.id.relative_history).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.relative_history).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_history).text = viewModel.history.text
            
            findViewById<RelativeLayout>(R.id.relative_history).setOnClickListener(object : View.OnClickListener { 
                override fun onClick(p0: View?) {
                    Pdu.cmd.run(this@MyCourseActivity.context, viewModel.history.cmd)
                }
            })
        }

        if (viewModel.cache == null ) {
            findViewById<RelativeLayout>(R.id.relative_cache).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.relative_cache).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_cache).text = viewModel.cache.text

            findViewById<RelativeLayout>(R.id.relative_cache).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    Pdu.cmd.run(this@MyCourseActivity.context, viewModel.cache.cmd)
                }
            })
        }
        
        // Clearing before addAll makes each call replace the list rather than append, so repeated
        // unit data does not duplicate courses.
        this.adapter.clear()

        this.adapter.addAll(viewModel.myCourse)

        // The count is checked after the refill: an empty myCourse gives 0 and the empty
        // placeholder, while one or more courses shows the list.
        if (this.adapter.count == 0) {
            this.loadService.showCallback(EmptyCallback::class.java)
        } else {
            this.loadService.showSuccess()
        }

        // The listener is set again on each call; it looks up the tapped course by its adapter
        // position and passes it to routeHelper.forwardCourse.
        adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                routeHelper.forwardCourse(this@MyCourseActivity.adapter.getItem(position))
            }
        })
    }

    override fun bindLayout(): Int {
        return R.layout.activity_my_course
    }
}
