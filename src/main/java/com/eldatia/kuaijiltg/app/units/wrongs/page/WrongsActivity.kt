/*
 * Shows a tabbed screen whose pages are built from the tab list that `WrongsViewModel` supplies.
 * `initData` creates the view model and pager adapter, `initView` styles the tab strip and wires
 * the back button, and `onConstructUnitData` loads the model and rebuilds the pages. Both fields
 * are `lateinit` and are set only in `initData`, so `onConstructUnitData` must run after it.
 */
package com.eldatia.kuaijiltg.app.units.wrongs.page

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View

import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.wrongs.Wrongs
import com.eldatia.kuaijiltg.app.units.wrongs.viewmodel.WrongsViewModel
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentTitlePagerAdapter
import kotlinx.android.synthetic.main.activity_wrongs.*

class WrongsActivity : BaseActivity() {
    lateinit var adapter: FragmentTitlePagerAdapter
    lateinit var viewModel: WrongsViewModel

    override fun unitInstance(): BaseUnit {
        return Wrongs()
    }

    override fun initData(bundle: Bundle?) {
        viewModel = WrongsViewModel()
        adapter = FragmentTitlePagerAdapter(context, this.supportFragmentManager)
    }

    override fun loadingTarget(): View {
        return viewPager
    }

    override fun reload(options: String?) {
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // `ColorStateList` uses the first state set that matches, so the selected entry must come
        // first. The empty set matches every state, which gives unselected tabs `common666`.
        val states = arrayOf(
                intArrayOf(android.R.attr.state_selected), //选中状态
                intArrayOf() //未选中状态
        )
        val colors = intArrayOf(
            Theme.instance().color(R.color.primary), Theme.instance().color(R.color.common666)
        )
        tabLayout.setTabTextColors(ColorStateList(states, colors))
        btn_back.setOnClickListener { routeHelper.backward() }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        // Clearing first means a repeated call rebuilds the page list instead of appending
        // duplicate pages.
        adapter.clear()
        if (viewModel.tabs == null) return
        for (m in viewModel.tabs) {
            // Only the keys `"qv"` and `"point"` make a page, and any other key is skipped. For
            // example, three tabs with keys `qv`, `x` and `point` give two pages.
            when (m.key) {
                "qv" -> adapter.add(QuestionListFragment(), m.name)
                "point" -> adapter.add(PointFragment(), m.name)
            }
        }
        viewPager.adapter = adapter
        viewPager.setScroll(true)
        // The limit equals the page count, so the pager keeps every page alive when the user
        // switches tabs.
        viewPager.offscreenPageLimit = adapter.count
        // This is called after the adapter is attached so the tabs take their titles from the
        // adapter's pages.
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_wrongs
    }
}
