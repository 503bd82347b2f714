/*
 * Runs the identity page. Once unit data is constructed, it reloads IdentityCourseViewModel,
 * rebuilds one tab page per identity, and selects the identity named by the unit's no parameter.
 * initData must run before onConstructUnitData, because it creates the lateinit view model and
 * adapter. initView only applies theme colours to the title and tabs.
 */
package com.eldatia.kuaijiltg.app.units.identity.page

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View

import com.androidkun.xtablayout.XTabLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.identity.Identity
import com.eldatia.kuaijiltg.app.units.identity.viewmodel.IdentityCourseViewModel
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.NoScrollViewPager
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentTitlePagerAdapter

/**
 * 身份(会员)页: 每个身份一页, 列出其包含的课程与题集; ?no= 选中某个身份
 */
class IdentityActivity : BaseActivity() {

    lateinit var viewModel: IdentityCourseViewModel
    lateinit var adapter: FragmentTitlePagerAdapter

    override fun unitInstance(): BaseUnit {
        return Identity()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_identity
    }

    override fun initData(bundle: Bundle?) {
        viewModel = IdentityCourseViewModel()
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.setTextColor(Theme.instance().color(R.color.common333))
        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // ColorStateList uses the first state set that matches, and the empty set matches every
        // tab, so the selected set must come first. Selected tabs get common333 and the others
        // common666.
        val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
        val colors = intArrayOf(Theme.instance().color(R.color.common333), Theme.instance().color(R.color.common666))
        findViewById<XTabLayout>(R.id.tabLayout).tabTextColors = ColorStateList(states, colors)
    }

    override fun loadingTarget(): View? {
        return findViewById<NoScrollViewPager>(R.id.viewPager)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title

        // Clearing first lets a later construct call replace the pages instead of appending to
        // them.
        adapter.clear()
        for (i in viewModel.identitys.indices) {
            // Each fragment receives only its index i into viewModel.identitys and is titled with
            // that identity's title.
            adapter.add(IdentityCourseFragment.newInstance(i), viewModel.identitys[i].title)
        }
        findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
        findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
        // Keeps every identity page alive, not only the neighbours of the current one; 4
        // identities give a limit of 4.
        findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count
        findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.viewPager))
        findViewById<NoScrollViewPager>(R.id.viewPager).currentItem = viewModel.getCurrentIndex(JsonUtil.getJsonData(baseUnit.param, "no"))
    }

    override fun reload(options: String?) {
    }
}
