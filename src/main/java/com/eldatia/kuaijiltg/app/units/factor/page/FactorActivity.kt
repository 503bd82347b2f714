/*
 * Shows a promotion page: initView applies theme colors, then onConstructUnitData fills labels
 * from FactorViewModel, builds pager tabs from its tab list and requests totals from
 * "factor/info". The load service shows a loading state during that request, then success or a
 * timeout page on error. The add button opens FactorAddPromoteActivity with request code 0, and
 * onActivityResult uses that code to refresh the page at position 0.
 */
package com.eldatia.kuaijiltg.app.units.factor.page

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.lxj.xpopup.XPopup
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.factor.Factor
import com.eldatia.kuaijiltg.app.units.factor.viewmodel.FactorViewModel
import com.eldatia.kuaijiltg.app.utils.ImageLoad
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentTitlePagerAdapter
import com.eldatia.kuaijiltg.app.widget.dialog.ShareDialog
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback

import kotlinx.android.synthetic.main.activity_factor.*

class FactorActivity : BaseActivity() {

    override fun unitInstance(): BaseUnit = Factor()

    private val viewModel by lazy {
        FactorViewModel()
    }

    // Built once and reused, so every onConstructUnitData call must clear it before adding pages.
    private val adapter by lazy { FragmentTitlePagerAdapter(context, supportFragmentManager) }

    override fun reload(options: String?) {

    }

    override fun bindLayout(): Int = R.layout.activity_factor

    override fun loadingTarget(): View = loading_target

    override fun initData(bundle: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        btn_share.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape()
        btn_share.setTextColor(Theme.instance().color(R.color.primary))

        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // The first argument is the unselected tab text color and the second is the selected one.
        tabLayout.setTabTextColors(
            Theme.instance().color(R.color.common666),
            Theme.instance().color(R.color.common333)
        )
        btn_add_user.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // load() has to run first because every field read below comes from the view model after
        // loading.
        viewModel.load()
        titleBar.centerTextView.text = viewModel.pageTitle
        btn_share.text = viewModel.shareBtn
        tv_num_label_1.text = viewModel.numText1
        tv_num_label_2.text = viewModel.numText2
        tv_num_label_3.text = viewModel.numText3
        btn_add_user.text = viewModel.bottomButton
        // Clearing first keeps repeated calls from stacking duplicate pages.
        adapter.clear()
        // With no tab list the method stops here, so the pager, button visibility, user info,
        // totals request and click listeners are all left unset.
        if (viewModel.tab == null) {
            return
        }
        // Only the keys "my" and "record" create pages, and any other key is skipped. Page order
        // follows the list, so "my" lands at position 0 only when it comes first.
        for (tab in viewModel.tab) {
            if ("my" == tab.key) {
                adapter.add(PromoteInfoFragment.newInstance(), tab.text)
            }
            if ("record" == tab.key) {
                adapter.add(IncomeInfoFragment.newInstance(), tab.text)
            }
        }
        viewPager.adapter = adapter
        viewPager.setScroll(true) // 允许滑动
        // Setting the limit to the page count keeps every page alive instead of recreating it on
        // swipe.
        viewPager.offscreenPageLimit = adapter.count
        tabLayout.setupWithViewPager(viewPager)
        btn_add_user.visibility =
            if (viewModel.canShowAddUserBtn()) View.VISIBLE else View.GONE
        ImageLoad.loadCircle(context, iv_user_avatar, viewModel.factor.avatar)
        tv_user_name.text = viewModel.factor.name
        tv_user_tag.text = viewModel.factor.text

        loadService.showCallback(LoadingCallback::class.java)
        doApi("factor/info", object : ApiErrorResult {

            override fun onSuccess(it: String) {
                loadService.showSuccess()
                // Each total is read from the response by a dotted path under rt.d.data.
                tv_share_total.text = JsonUtil.getJsonData(it, "rt.d.data.number")
                tv_month_amount.text = JsonUtil.getJsonData(it, "rt.d.data.month")
                tv_total_amount.text = JsonUtil.getJsonData(it, "rt.d.data.total")
            }

            override fun onError(error: String?) {
                loadService.showCallback(TimeoutCallback::class.java)
            }
        })

        btn_add_user.setOnClickListener {
            // Request code 0 is the value onActivityResult checks before refreshing.
            routeHelper.forward(FactorAddPromoteActivity::class.java, 0)
        }
        btn_share.setOnClickListener {
            XPopup.Builder(context)
                .asCustom(
                    ShareDialog(activity, "share", "", "")
                        .setShareSuccessListener(object : ShareDialog.OnShareSuccessListener {
                            override fun onShareSuccess() {

                            }
                        })
                )
                .show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The type check matters because position 0 holds a PromoteInfoFragment only when the
        // first usable tab key was "my".
        if (requestCode == 0 && resultCode == RESULT_OK && adapter.getItem(0) is PromoteInfoFragment) {
            (adapter.getItem(0) as PromoteInfoFragment).refresh()
        }
    }
}
