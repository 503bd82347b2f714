/*
 * Builds the home screen for the Home unit. initData creates the view model, and initView applies
 * the status-bar spacing, the list layout and the themed colors and icons. The list and the top
 * bar are filled only when onConstructUnitData runs. At that point the view model loads, a
 * HomeAdapter is attached, and the title, search, menu and exam-days views are bound to
 * viewModel.topBar, with clicks sent through Pdu commands. The lifecycle hooks pause and start the
 * shared Adverts instance and tear down the adapter's blocks.
 */
package com.eldatia.kuaijiltg.app.units.home.page

import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.liantigou.pdu.Pdu

import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseMainFragment
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.home.Home
import com.eldatia.kuaijiltg.app.units.home.adapter.HomeAdapter
import com.eldatia.kuaijiltg.app.units.home.blocks.Adverts
import com.eldatia.kuaijiltg.app.units.home.viewmodel.HomeViewModel
import com.eldatia.kuaijiltg.app.utils.HUtil
import com.eldatia.kuaijiltg.app.utils.StatusBarHelper
import com.eldatia.kuaijiltg.app.utils.theme.Theme

import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseMainFragment() {
    lateinit var viewModel: HomeViewModel
    lateinit var adapter: HomeAdapter
    // Supplies the Home unit that the base fragment works with.
    override fun unitInstance(): BaseUnit {
        return Home()
    }

    override fun initData() {
        // The view model must exist before onConstructUnitData runs, because that method calls
        // load on it straight away.
        viewModel = HomeViewModel()
    }

    override fun initView() {
        // Sizes the placeholder view to the status bar height so the header starts below it.
        StatusBarHelper.setStatusBarViewHeight(requireView().findViewById<View>(R.id.view_status_bar))
        recyclerView.layoutManager = LinearLayoutManager(context)

        tv_profession_name.setTextColor(Theme.instance().color(R.color.common333))
        btn_search.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_search))
        btn_menu.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_menu))
    }
    override fun initListener() {
    }
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // load runs first because every top-bar value read below comes from viewModel.topBar.
        viewModel.load()
        adapter = HomeAdapter(this)
        recyclerView.adapter = adapter

        tv_profession_name.text = viewModel.topBar.title.text
        // The name text and the tag icon both run the same title command.
        tv_profession_name.setOnClickListener { Pdu.cmd.run(
            context
            , viewModel.topBar.title.cmd)
        }
        iv_profession_tag.setOnClickListener { Pdu.cmd.run(
            context
            , viewModel.topBar.title.cmd)
        }
        // Each button is hidden when its top-bar entry is null, so its listener cannot be reached
        // then; the menu button follows topBar.progress.
        btn_search.visibility = if (viewModel.topBar.search == null) View.GONE else View.VISIBLE
        btn_search.setOnClickListener { Pdu.cmd.run(context, viewModel.topBar.search.cmd) }
        btn_menu.visibility = if (viewModel.topBar.progress == null) View.GONE else View.VISIBLE
        btn_menu.setOnClickListener { Pdu.cmd.run(context, viewModel.topBar.progress.cmd) }
        tv_exam_days.text = viewModel.topBar.examDaysRemain
        // The exam-days view is hidden when the text read back from it is empty.
        tv_exam_days.visibility = if (TextUtils.isEmpty(HUtil.ValueOf(tv_exam_days))) View.GONE else View.VISIBLE
    }

    override fun getLayout(): Int {
        return R.layout.fragment_home
    }

    override fun loadingTarget(): View? {
        return loading_target
    }

    override fun onPause() {
        super.onPause()
        // Ads pause while the page is not in the foreground and resume in onStart.
        Adverts.getInstance().pause()
    }

    override fun onDestroy() {
        // The adapter's blocks are released before the base fragment is destroyed.
        adapter.destoryBlocks()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        Adverts.getInstance()?.start()
    }
}
