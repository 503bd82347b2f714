/*
 * Lists the courses and question sets inside one identity and offers to open or renew it. The
 * fragment takes its identity from the shared IdentityCourseViewModel by the index given to
 * newInstance. It fills the adapter with the products that the view model resolves from that
 * identity's product numbers, and shows an empty state when none resolve. Tapping an item opens
 * that product's unit, adding jump=identity when the identity is owned. The buy button forwards
 * the identity to IdentityBuyActivity.
 */
package com.eldatia.kuaijiltg.app.units.identity.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.liantigou.pdu.Pdu

import com.allen.library.SuperButton
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseFragment
import com.eldatia.kuaijiltg.app.model.ProductBean
import com.eldatia.kuaijiltg.app.units.identity.adapter.IdentityCourseAdapter
import com.eldatia.kuaijiltg.app.units.identity.viewmodel.IdentityCourseViewModel
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport

/**
 * 一个身份包含的课程与题集; 已开通该身份时以 jump=identity 打开, 按已拥有处理
 */
class IdentityCourseFragment : BaseFragment() {

    lateinit var identity: ProductBean
    lateinit var adapter: IdentityCourseAdapter

    companion object {
        /**
         * Only the position goes into the arguments. initData looks the identity up again by this
         * index, so the view model's list must still hold the same identity at that position.
         */
        fun newInstance(index: Int): IdentityCourseFragment {
            val bundle = Bundle()
            val fragment = IdentityCourseFragment()
            bundle.putInt("index", index)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_identity_course
    }

    override fun loadingTarget(): View? {
        return requireView().findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun initData() {
        identity = IdentityCourseViewModel.getInstance().identitys[requireArguments().getInt("index")]
        adapter = IdentityCourseAdapter(context)
    }

    override fun initView() {
        loadService.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无课程"))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // getSourse resolves the identity's product numbers into the items shown. Any number it
        // cannot match simply adds no row.
        adapter.addAll(IdentityCourseViewModel.getInstance().getSourse(identity.product_nos))
        // Shows the empty callback registered above when nothing resolved; otherwise replaces the
        // loading layer with the list.
        if (adapter.count == 0) loadService.showCallback(EmptyCallback::class.java) else loadService.showSuccess()

        val buy = requireView().findViewById<SuperButton>(R.id.btn_buy)
        buy.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary)).setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.9f)).setUseShape()
        // An owned identity offers renewal (续费) instead of opening it (立即开通); the button does the
        // same thing in both cases.
        buy.text = if (identity.isOwn) "续费" else "立即开通"
    }

    override fun initListener() {
        adapter.setOnItemClickListener { position ->
            val product = adapter.getItem(position)
            Pdu.cmd.run(context, "openUnit://${product.type}?no=${product.no}" + if (identity.isOwn) "&jump=identity" else "")
        }
        requireView().findViewById<SuperButton>(R.id.btn_buy).setOnClickListener {
            routeHelper.builder().setCls(IdentityBuyActivity::class.java).addParams("identity", identity).build().forward()
        }
    }
}
