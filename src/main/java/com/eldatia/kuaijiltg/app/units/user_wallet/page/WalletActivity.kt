/*
 * Shows the user's wallet: a balance card, an integral card and a tabbed list of detail pages, all
 * filled from UserWallectViewModel. initData creates the view model and the pager adapter, and
 * initView applies theme colours. Every onResume calls constructUnitData. onConstructUnitData
 * reloads the view model, then fills or hides each card. On the first pass, while the adapter is
 * empty, it builds one WalletDetailFragment per list entry and wires the pager and tabs. On later
 * passes it only refreshes the fragments that already exist.
 */
package com.eldatia.kuaijiltg.app.units.user_wallet.page

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.net.liantigou.pdu.Pdu

import com.allen.library.SuperButton
import com.androidkun.xtablayout.XTabLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.user_wallet.User_wallet
import com.eldatia.kuaijiltg.app.units.user_wallet.viewmodel.UserWallectViewModel
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils
import com.eldatia.kuaijiltg.app.widget.NoScrollViewPager
import com.eldatia.kuaijiltg.app.widget.ShadowLayout
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentTitlePagerAdapter

class WalletActivity : BaseActivity() {
    /**
     * Created in initData and read only after load() in onConstructUnitData.
     */
    lateinit var viewModel: UserWallectViewModel

    /**
     * Kept across resumes; its page count chooses between building the tabs and refreshing them.
     */
    lateinit var adapter: FragmentTitlePagerAdapter
    override fun unitInstance(): BaseUnit {
        return User_wallet()
    }

    override fun initData(bundle: Bundle?) {
        viewModel = UserWallectViewModel()
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)

    }

    override fun doBusiness() {
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {

        findViewById<SuperButton>(R.id.btn_recharge)
            .setShapeSelectorNormalColor(Theme.instance().color(R.color.secondary))
            .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.secondary, 0.5F))
            .setUseShape()


        findViewById<SuperButton>(R.id.btn_exchange)
            .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.5F))
            .setUseShape()

        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // Colours pair with the states array by index: primary goes with the selected state,
        // common666 with the rest.
        val colors = intArrayOf(
            Theme.instance().color(R.color.primary),
            Theme.instance().color(R.color.common666)
        )
        // ColorStateList uses the first state set that matches, and the empty set matches every
        // view. It must therefore stay last, or selected tabs would also get common666.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected), intArrayOf()
        )

        findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(ColorStateList(states, colors));
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // load() has to run before any field is read, because the rest of the method shows
        // whatever it leaves in the view model.
        viewModel.load()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title

        // A null balance hides the whole card, so no label, amount or button is set.
        if (viewModel.balance == null) {
            findViewById<ShadowLayout>(R.id.shadow_balance).visibility = View.GONE
        } else {
            findViewById<ShadowLayout>(R.id.shadow_balance).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_balance_label).text = viewModel.balance.text
            findViewById<TextView>(R.id.tv_balance).text = viewModel.balance.amount
            findViewById<SuperButton>(R.id.btn_recharge).text = viewModel.balance.btn.text
            // The lambda reads viewModel.balance when clicked, so it runs the command from the
            // latest load.
            findViewById<SuperButton>(R.id.btn_recharge).setOnClickListener {
                Pdu.cmd.run(context, viewModel.balance.btn.cmd)
            }
        }

        if (viewModel.integration == null) {
            findViewById<ShadowLayout>(R.id.shadow_integral).visibility = View.GONE
        } else {
            findViewById<ShadowLayout>(R.id.shadow_integral).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_integral_label).text = viewModel.integration.text
            findViewById<TextView>(R.id.tv_integral).text = viewModel.integration.amount
            findViewById<SuperButton>(R.id.btn_exchange).text = viewModel.integration.btn.text
            findViewById<SuperButton>(R.id.btn_exchange).setOnClickListener {

                Pdu.cmd.run(context, viewModel.integration.btn.cmd)

            }
        }


        // A count of zero marks the first pass. For example, a list of three entries yields three
        // pages titled by each entry's text.
        if (adapter.count == 0) {
            adapter.clear()

            viewModel.list.forEach {
                // Each entry's type selects what its detail page shows, and its text becomes the
                // tab title.
                adapter.add(WalletDetailFragment.newInstance(it.type), it.text)

            }
            findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
            findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
            // Setting the limit to the page count keeps every page attached instead of letting
            // off-screen ones be destroyed.
            findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count
            findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.viewPager))


        } else {
            // On later passes the set of tabs stays as it was first built, and only the existing
            // fragments are refreshed.
            for (index in adapter.fragments.indices) {
                (adapter.getItem(index) as WalletDetailFragment).refresh()
            }
        }

        // Tabs show only with two or more pages; one entry gives a single page with no tab strip.
        findViewById<XTabLayout>(R.id.tabLayout).visibility = if (adapter.count < 2) View.GONE else View.VISIBLE

    }

    override fun onResume() {
        super.onResume()
        // Each return to the screen reruns the data construction, so the cards and pages are
        // refreshed after any visit elsewhere.
        constructUnitData()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_wallet
    }

    override fun reload(options: String?) {

    }
}
