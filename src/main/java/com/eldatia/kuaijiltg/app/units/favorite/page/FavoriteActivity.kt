/*
 * Shows a favorites screen with one tab page for each tab entry the view model reports. initData
 * creates the view model and pager adapter, initView colors the tab strip and title, and
 * onConstructUnitData loads the view model, sets the title and fills the adapter before attaching
 * it to the pager and tabs. Both lateinit fields must be set before onConstructUnitData runs, or
 * reading them throws.
 */
package com.eldatia.kuaijiltg.app.units.favorite.page

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View

import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.favorite.Favorite
import com.eldatia.kuaijiltg.app.units.favorite.viewmodel.FavoriteViewModel
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentTitlePagerAdapter

import kotlinx.android.synthetic.main.activity_coupon.*

class FavoriteActivity : BaseActivity() {

	lateinit var viewModel: FavoriteViewModel
	lateinit var adapter: FragmentTitlePagerAdapter
	
	override fun initData(bundle: Bundle?) {
		
		viewModel = FavoriteViewModel()
		adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
	}

	override fun initView(savedInstanceState: Bundle?, view: View?) {
		
		tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
		// The selected state comes first because the first matching state set wins and the empty
		// set matches every tab, so selected tabs get primary and all others common666.
		val states = arrayOfNulls<IntArray>(2)
		states[0] = intArrayOf(android.R.attr.state_selected)
		states[1] = intArrayOf()
		val colors = intArrayOf(Theme.instance().color(R.color.primary), Theme.instance().color(R.color.common666))
		tabLayout.setTabTextColors(ColorStateList(states, colors))

		titleBar.centerTextView.setTextColor(Theme.instance().color(R.color.common333))
	}
	
	override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
		
		viewModel.load()
		
		titleBar.centerTextView.text = viewModel.title
		
		// Clearing first keeps repeated calls from adding duplicate tabs, and the check below
		// stops if pages remain.
		adapter.clear()
		
		if (adapter.count != 0) {
			return
		}
		
		val tabList = viewModel.tab ?: return
		for (item in tabList) {
			// Entries with a null key are skipped, and keys matching no branch add no page.
			val key = item.key ?: continue
			when (key) {
				"course" -> {
					
					adapter.add(FavoriteCourseFragment.newInstance(), item.name)
				}
				
				"question" -> {
					
					adapter.add(FavoriteQuestionFragment.newInstance(), item.name)
				}
				
				"question_set" -> {
					
					adapter.add(FavoriteExamFragment.newInstance(), item.name)
				}
			}
		}
		
		viewPager.adapter = adapter
		viewPager.setScroll(true)
		// A limit equal to the page count keeps every tab's page alive while switching.
		viewPager.offscreenPageLimit = adapter.count
		tabLayout.setupWithViewPager(viewPager)
	}
	
	override fun unitInstance(): BaseUnit {
		return Favorite()
	}
	
	override fun bindLayout(): Int {
		return R.layout.activity_coupon
	}
	
	override fun reload(options: String?) {
		
	}
}
