/*
 * Shows a news page whose title and tabs come from a NewsViewModel, with one NewsItemFragment page
 * per category. initData creates the view model and the pager adapter, and onConstructUnitData
 * reads both, so these lateinit fields must be set before that call. initView only applies theme
 * colours to the title and tab strip. onConstructUnitData loads data, rebuilds the pages and links
 * the tabs to the pager.
 */
package com.eldatia.kuaijiltg.app.units.course_list.page

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.androidkun.xtablayout.XTabLayout
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseMainFragment
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.news.News
import com.eldatia.kuaijiltg.app.units.news.page.NewsItemFragment
import com.eldatia.kuaijiltg.app.units.news.viewmodel.NewsViewModel
import com.eldatia.kuaijiltg.app.utils.StatusBarHelper
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.NoScrollViewPager
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentTitlePagerAdapter

class NewsFragment : BaseMainFragment() {
    lateinit var viewModel: NewsViewModel
    lateinit var adapter: FragmentTitlePagerAdapter

    override fun unitInstance(): BaseUnit {
        return News()
    }

    override fun initData() {
        viewModel = NewsViewModel()
        adapter = FragmentTitlePagerAdapter(context, childFragmentManager)
    }

    override fun initView() {
        StatusBarHelper.setStatusBarViewHeight(requireView().findViewById(R.id.view_status_bar))
        requireView().findViewById<TextView>(R.id.tv_title).setTextColor(Theme.instance().color(R.color.common333))
        requireView().findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // ColorStateList uses the first state set that matches, so the selected entry must come
        // before the empty set, which matches every other tab: the selected tab gets common333 and
        // the rest get common666.
        val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
        val colors = intArrayOf(Theme.instance().color(R.color.common333), Theme.instance().color(R.color.common666))
        requireView().findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(ColorStateList(states, colors))
    }

    override fun initListener() {
    }

    override fun loadingTarget(): View? {
        return requireView().findViewById<CoordinatorLayout>(R.id.loading_target)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        requireView().findViewById<TextView>(R.id.tv_title).text = viewModel.title
        // Emptying the adapter first stops repeated loads from adding duplicate pages.
        adapter.clear()
        // With no categories the title is still set, but the pager is not given the adapter.
        if (viewModel.categories == null) return
        for (category in viewModel.categories!!) {
            adapter.add(NewsItemFragment.newInstance(category), category.name)
        }
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
        // The limit equals the page count so every category page stays built; five categories give
        // a limit of five.
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count
        // Runs after the adapter is set, so the tabs take their titles from the category names
        // added to the adapter.
        requireView().findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById(R.id.viewPager))
    }

    override fun getLayout(): Int {
        return R.layout.fragment_news
    }
}
