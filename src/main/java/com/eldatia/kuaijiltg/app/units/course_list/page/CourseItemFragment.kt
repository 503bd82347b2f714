/*
 * Shows one subject's courses in a fragment, taken from the shared CourseListViewModel instance.
 * The subject key travels in the arguments and is read in initData. When unit data arrives,
 * onConstructUnitData picks a two-column grid or a plain list from the view model's overflow
 * value, fills the adapter and shows the empty or success state. refresh refills the same adapter
 * with a given order, so it needs onConstructUnitData to have run first, because viewModel and
 * adapter are lateinit.
 */
package com.eldatia.kuaijiltg.app.units.course_list.page

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitFragment
import com.eldatia.kuaijiltg.app.units.course_list.Course_list
import com.eldatia.kuaijiltg.app.units.course_list.adapter.CourseItemAdapter
import com.eldatia.kuaijiltg.app.units.course_list.viewmodel.CourseListViewModel
import com.eldatia.kuaijiltg.app.utils.DisplayUtil
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport


class CourseItemFragment : BaseUnitFragment() {

    lateinit var viewModel: CourseListViewModel
    lateinit var subjectKey: String
    lateinit var adapter: CourseItemAdapter

    override fun unitInstance(): BaseUnit {
        return Course_list()
    }

    companion object {
        fun newInstance(subjectKey: String): CourseItemFragment {
            val args = Bundle()
            val fragment = CourseItemFragment()
            // This key must match the one read in initData.
            args.putString("subjectKey", subjectKey)
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * 初始化Data
     */
    override fun initData() {
        // Throws if the arguments lack a non-null "subjectKey", as when the fragment is built
        // without newInstance.
        subjectKey = requireArguments().getString("subjectKey")!!
    }

    /**
     * 初始化View
     */
    override fun initView() {

        // Registers the empty state that onConstructUnitData and refresh show when no courses
        // match.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无课程"))

    }

    /**
     * 初始化监听
     */
    override fun initListener() {

    }

    /**
     * return must be a child view of Fragment main layout.
     */
    override fun loadingTarget(): View? {
        // Loading and empty states cover only the list, not the whole fragment layout.
        return requireView().findViewById(R.id.recyclerView)
    }

    /**
     * 加载Unit数据，在此处绑定Unit数据
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {

        viewModel = CourseListViewModel.getInstance()

        adapter = CourseItemAdapter(context, viewModel.overflow)
        if (TextUtils.equals(viewModel.overflow, "img")) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 2)
            // Removes the earlier spacing decoration so repeated calls do not stack 16dp gaps.
            if (requireView().findViewById<RecyclerView>(R.id.recyclerView).itemDecorationCount > 0) {
                requireView().findViewById<RecyclerView>(R.id.recyclerView).removeItemDecorationAt(0)
            }
            requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(CourseItemAdapter.SpaceItemDecoration(DisplayUtil.dip2px(getContext(), 16f)))
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter;
        // Clearing first keeps repeated unit loads from adding the same courses twice.
        adapter.clear()
        // A null order filters by subject only.
        adapter.addAll(viewModel.getFilterCourseList(subjectKey, null))

        if (adapter.count == 0) {
            loadService.showCallback(EmptyCallback::class.java)
        } else {
            loadService.showSuccess()
        }

        adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                routeHelper.forwardCourse(adapter.getItem(position))
            }
        })


    }

    /**
     * 刷新数据
     */
    fun refresh(order: CourseListViewModel.Order.Content) {
        adapter.clear()
        adapter.addAll(viewModel.getFilterCourseList(subjectKey, order))
        // Success is shown first, then replaced by the empty state when the filter returns
        // nothing.
        loadService.showSuccess()
        if (adapter.count == 0) {
            loadService.showCallback(EmptyCallback::class.java)
        }
    }

    /**
     * 获取Fragment的实例化布局资源
     */
    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

}
