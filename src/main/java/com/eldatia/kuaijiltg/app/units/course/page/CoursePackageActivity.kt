/*
 * Shows the courses of one package, taken from the "packageJson" intent extra. initData stores
 * that string and creates the view model, and initView styles the list and sets up the empty
 * state. onConstructUnitData then loads the JSON into the view model, sets the title, picks a grid
 * or linear layout from the overflow value, fills the adapter, chooses the empty or success state,
 * and wires item clicks to course navigation. viewModel is lateinit, so initData must run before
 * onConstructUnitData.
 */
package com.eldatia.kuaijiltg.app.units.course.page

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.course.Course
import com.eldatia.kuaijiltg.app.units.course.viewmodel.CoursePackageViewModel
import com.eldatia.kuaijiltg.app.units.course_list.adapter.CourseItemAdapter
import com.eldatia.kuaijiltg.app.utils.DisplayUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport

class CoursePackageActivity : BaseActivity() {
    private lateinit var viewModel: CoursePackageViewModel
    private var packageJson = ""

    lateinit var adapter: CourseItemAdapter

    override fun bindLayout(): Int = R.layout.activity_list

    override fun unitInstance(): BaseUnit = Course()

    override fun loadingTarget(): View? = findViewById<RecyclerView>(R.id.recyclerView)

    override fun initData(bundle: Bundle?) {
        // The !! throws if the activity was started without this extra.
        packageJson = intent.getStringExtra("packageJson")!!
        viewModel = CoursePackageViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<RecyclerView>(R.id.recyclerView).setBackgroundColor(Theme.instance().color(R.color.white))
        // Registers the icon and text that the EmptyCallback state shows when the adapter ends up
        // with no courses.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无课程"))
    }

    /**
     * Intentionally a no-op, so the load service has nothing to re-run here.
     */
    override fun reload(options: String?) {}

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load(packageJson)

        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        titleBar.centerTextView.text = viewModel.title

        val context = this.context
        adapter = CourseItemAdapter(context, viewModel.overflow)
        // Overflow "img" gives a two-column grid with 16dp spacing; any other value, including
        // null, gives a single vertical list.
        if (TextUtils.equals(viewModel.overflow, "img")) {
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 2)
            // If this runs again, the spacing decoration left at index 0 is removed first, so the
            // gaps do not stack.
            if (findViewById<RecyclerView>(R.id.recyclerView).itemDecorationCount > 0) {
                findViewById<RecyclerView>(R.id.recyclerView).removeItemDecorationAt(0)
            }
            findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(CourseItemAdapter.SpaceItemDecoration(DisplayUtil.dip2px(this.context, 16f)))

        } else {
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Clearing first makes a repeated call replace the list rather than append to it.
        adapter.clear()
        adapter.addAll(viewModel.courses)

        if (adapter.count == 0) {
            loadService.showCallback(EmptyCallback::class.java)
        } else {
            loadService.showSuccess()
        }

        adapter.setOnItemClickListener {
            // The clicked position is mapped back to its course before routeHelper receives it.
            routeHelper.forwardCourse(adapter.getItem(it))
        }
    }
}
