/*
 * Shows a checkable list of cache items passed in through the fragment arguments and queues the
 * checked ones for download. newInstance stores the list in a Bundle, initData reads it back and
 * creates the adapter, initView themes the views and fills the adapter, and initListener wires the
 * select-all controls and the action button. The select-all checkbox and the adapter's check state
 * are kept in step from both sides.
 */
package com.eldatia.kuaijiltg.app.units.download.page

import android.graphics.drawable.StateListDrawable
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseFragment
import com.eldatia.kuaijiltg.app.units.download.adapter.DownloadPrepareAdapter
import com.eldatia.kuaijiltg.app.units.download.model.DownloadModule
import com.eldatia.kuaijiltg.app.units.download.model.VCacheBean
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils

import kotlinx.android.synthetic.main.fragment_cache_prepare.*

import java.io.Serializable

class DownloadPrepareFragment : BaseFragment() {

    private var list: MutableList<VCacheBean> = mutableListOf()
    lateinit var adapter: DownloadPrepareAdapter

    override fun getLayout(): Int {
        return R.layout.fragment_cache_prepare
    }

    override fun initData() {
        list.clear()
        // Requires the fragment to be built by newInstance, so that the arguments hold the list
        // under CACHE.
        list.addAll(arguments?.getSerializable(CACHE) as MutableList<VCacheBean>)
        adapter = DownloadPrepareAdapter(context)
    }

    override fun initView() {
        tv_tips.setBackgroundColor(
            ThemeShapeUtils.getTranColor(
                R.color.primary,
                0.1f
            )
        )
        // The checked state is added first because StateListDrawable uses the first state set that
        // matches, and the empty set matches every state.
        val drawable = StateListDrawable()
        drawable.addState(
            intArrayOf(android.R.attr.state_checked),
            resources.getDrawable(R.drawable.ic_btn_select)
        )
        drawable.addState(intArrayOf(), resources.getDrawable(R.drawable.ic_btn_normal))
        checkBox.background = drawable

        btn_handle.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark)).setUseShape()

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        adapter.clear()
        adapter.addAll(list)

        // Syncs the box with the adapter after filling it, so a list that starts fully checked
        // shows the box checked.
        checkBox.isChecked = adapter.isCheckAll
    }

    override fun initListener() {

        tv_check_all.setOnClickListener {
            // The label toggles the box itself and then applies the new value to every row, while
            // a tap on the box toggles it before its listener runs.
            checkBox.isChecked = !checkBox.isChecked
            adapter.checkAll(checkBox.isChecked)
        }

        checkBox.setOnClickListener {
            adapter.checkAll(checkBox.isChecked)
        }

        btn_handle.setOnClickListener {
            // If nothing is checked, the tap does nothing and the screen stays open.
            if (adapter.checks == null || adapter.checks.isEmpty()) {
                return@setOnClickListener
            }
            for (vCacheBean in adapter.checks) {
                DownloadModule.getInstance().download(vCacheBean)
            }
            // Opens the download list and then leaves this screen.
            routeHelper.forward(DownloadListActivity::class.java)
            routeHelper.backward()
        }
        adapter.setOperateListener(object : DownloadPrepareAdapter.OperateListener {
            override fun onItemClick(data: VCacheBean) {

            }

            // Recomputes the select-all box after each row changes, so unchecking any one row
            // clears it.
            override fun onCheck(data: VCacheBean) {
                checkBox.isChecked = adapter.isCheckAll
            }

        })
    }

    companion object {
        fun newInstance(cache: List<VCacheBean>): DownloadPrepareFragment = DownloadPrepareFragment().apply {
            arguments = Bundle().apply {
                putSerializable(CACHE, cache as Serializable)
            }
        }

        private const val CACHE = "cache"
    }
}
