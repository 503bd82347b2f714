/*
 * Hosts two coupon tabs, usable and expired, in a pager and feeds both fragments from one
 * CouponViewModel. initData creates the view model and the pager adapter. initView themes the
 * title bar and tabs, adds the two fragments and binds the tab layout to the pager. onResume (via
 * reload), onConstructUnitData and onActivityResult all refresh through getData, which reloads the
 * view model and pushes nomoralList and usedList into the fragments.
 */
package com.eldatia.kuaijiltg.app.units.coupon.page

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View

import com.androidkun.xtablayout.XTabLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.coupon.Coupon
import com.eldatia.kuaijiltg.app.units.coupon.viewmodel.CouponViewModel
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.NoScrollViewPager
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentTitlePagerAdapter

class CouponActivity : BaseActivity() {
    lateinit var viewModel: CouponViewModel
    lateinit var normalFragment: CanUseCouponFragment
    lateinit var usedFragment: ExpiredCouponFragment
    lateinit var adapter: FragmentTitlePagerAdapter
    override fun initData(bundle: Bundle?) {
        viewModel = CouponViewModel()
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
    }

    public override fun initView(savedInstanceState: Bundle?, view: View?) {
        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        titleBar.centerTextView.setTextColor(Theme.instance().color(R.color.common333))
        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // ColorStateList uses the first state set that matches, so the selected entry must come
        // before the empty set, which matches every other tab: selected tabs get primary and the
        // rest get common666.
        val states = arrayOfNulls<IntArray>(2)
        states[0] = intArrayOf(android.R.attr.state_selected)
        states[1] = intArrayOf()
        val colors = intArrayOf(Theme.instance().color(R.color.primary), Theme.instance().color(R.color.common666))
        findViewById<XTabLayout>(R.id.tabLayout).tabTextColors = ColorStateList(states, colors)
        normalFragment = CanUseCouponFragment()
        usedFragment = ExpiredCouponFragment()
        adapter.add(normalFragment, "可用券")
        adapter.add(usedFragment, "已失效")
        findViewById<NoScrollViewPager>(R.id.viewPager).setAdapter(adapter)
        findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
        // A limit equal to the page count, two here, keeps both fragments attached, so getData can
        // also update the tab that is not on screen.
        findViewById<NoScrollViewPager>(R.id.viewPager).setOffscreenPageLimit(adapter.getCount())
        findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.viewPager))
    }

    override fun unitInstance(): BaseUnit {
        return Coupon()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_coupon
    }

    override fun reload(options: String?) {
        getData()
    }

    override fun onResume() {
        super.onResume()
        reload("")
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        getData()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.setText(viewModel!!.title)
        // Tabs 0 and 1 exist only after initView has bound the pager with its two fragments;
        // otherwise the non-null assertion throws.
        findViewById<XTabLayout>(R.id.tabLayout).getTabAt(0)!!.setText(viewModel!!.tab_use)
        findViewById<XTabLayout>(R.id.tabLayout).getTabAt(1)!!.setText(viewModel!!.tab_disable)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads for any request code and result code, and does not read data.
        getData()
    }

    /**
     * A fragment whose adapter is not yet created drops these lists, because of the early return
     * in setData.
     */
    fun getData() {
        viewModel!!.load()
        normalFragment!!.setData(viewModel!!.nomoralList)
        usedFragment!!.setData(viewModel!!.usedList)
    }
}
