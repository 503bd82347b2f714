/*
 * Shows the products of one store category as a spaced vertical list and opens a product unit when
 * a row is tapped. newInstance serializes the category into the fragment arguments, and initData
 * reads it back under the same "category" key. initView builds the adapter and RecyclerView.
 * onConstructUnitData then fills the list from the shared StoresViewModel instance. Because
 * adapter and category are lateinit, both initData and initView must run before
 * onConstructUnitData, or it throws.
 */
package com.eldatia.kuaijiltg.app.units.stores.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.liantigou.pdu.Pdu

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitFragment
import com.eldatia.kuaijiltg.app.units.course_list.Course_list
import com.eldatia.kuaijiltg.app.units.stores.adapter.StoresItemAdapter
import com.eldatia.kuaijiltg.app.units.stores.viewmodel.StoresViewModel
import com.eldatia.kuaijiltg.app.utils.DisplayUtil
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback

import kotlinx.android.synthetic.main.fragment_list.*

class StoresItemFragment : BaseUnitFragment() {

    lateinit var viewModel: StoresViewModel
    lateinit var category: StoresViewModel.Category

    lateinit var adapter: StoresItemAdapter

    companion object {
        /**
         * The key written here must match the one read in initData, and putSerializable requires
         * Category to be Serializable.
         */
        fun newInstance(category: StoresViewModel.Category) = StoresItemFragment().apply {
            arguments = Bundle().apply {
               putSerializable("category", category)
            }
        }
    }

    override fun unitInstance(): BaseUnit {
        return Course_list()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    override fun initData() {
        category = requireArguments().getSerializable("category") as StoresViewModel.Category
    }

    override fun initListener() {

    }

    override fun initView() {
        adapter = StoresItemAdapter(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Only the decoration at index 0 is removed, so running initView again replaces the 8dp
        // spacing instead of adding a second one.
        if (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.addItemDecoration(
            StoresItemAdapter.SpaceItemDecoration(
                DisplayUtil.dip2px(getContext(), 8f)
            )
        )
        recyclerView.adapter = adapter
    }

    override fun loadingTarget(): View? {
        return recyclerView
    }

    // isServer and unitData are ignored; the rows come only from the singleton view model,
    // filtered by this fragment's category.
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel = StoresViewModel.getInstance()

        // Clearing first keeps a repeated call from appending duplicate products.
        adapter.clear()
        adapter.addAll(viewModel.getProductByCate(category))

        // An empty category shows EmptyCallback instead of the list; otherwise the success state
        // reveals the RecyclerView.
        if (adapter.count == 0) {
            loadService.showCallback(EmptyCallback::class.java)
        } else {
            loadService.showSuccess()
        }

        adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                Pdu.cmd.run(
                    context,
                    "openUnit://stores_product?no=${adapter.getItem(position).no}&st_id=${category.id}"
                )
            }
        })
    }
}
