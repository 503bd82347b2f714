/*
 * Screen for check-in tasks: a tabbed pager with one TaskItemFragment for each tab configured in
 * the data pool. initData builds the view model and pager adapter, and initView themes the tab
 * strip. onConstructUnitData then loads the title and tabs and builds the pages. Because viewModel
 * and adapter are lateinit, initData must have run before onConstructUnitData touches them.
 */
package com.eldatia.kuaijiltg.app.units.task.page

import android.os.Bundle
import android.view.View

import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.task.Task
import com.eldatia.kuaijiltg.app.units.task.viewmodel.TaskViewModel
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentTitlePagerAdapter

import kotlinx.android.synthetic.main.activity_task.*

/**
 * 打卡任务
 */
class TaskActivity : BaseActivity() {

    override fun unitInstance(): BaseUnit = Task()
    lateinit var adapter: FragmentTitlePagerAdapter
    lateinit var viewModel: TaskViewModel

    override fun initData(bundle: Bundle?) {
        viewModel = TaskViewModel()
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // Unselected tabs use common666 and the selected tab uses common333.
        tabLayout.setTabTextColors(Theme.instance().color(R.color.common666), Theme.instance().color(R.color.common333))
    }

    override fun bindLayout(): Int = R.layout.activity_task

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        titleBar.centerTextView.text = viewModel.title
        // Clearing first keeps repeated constructs from stacking duplicate pages.
        adapter.clear()
        if (viewModel.tabs == null) return
        for (tab in viewModel.tabs) {
            adapter.add(TaskItemFragment.newInstance(tab), tab.text)
        }
        viewPager.adapter = adapter
        viewPager.setScroll(true)
        // Keeping every page alive off screen means switching tabs never rebuilds a fragment.
        viewPager.offscreenPageLimit = adapter.count
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun reload(options: String?) {}
}
