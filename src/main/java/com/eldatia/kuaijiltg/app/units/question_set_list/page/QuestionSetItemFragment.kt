/*
 * Lists one subject's question sets in a RecyclerView, taken from the shared
 * QuestionSetListViewModel and filtered by the subject key given to newInstance.
 * onConstructUnitData builds the adapter and view model, and refresh reuses them with a chosen
 * order, so refresh must not run first. An empty list shows the empty callback set up in initView,
 * and tapping a row opens that set's question_set unit through a Pdu command.
 */
package com.eldatia.kuaijiltg.app.units.question_set_list.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.liantigou.pdu.Pdu

import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitFragment
import com.eldatia.kuaijiltg.app.units.course_list.Course_list
import com.eldatia.kuaijiltg.app.units.course_list.viewmodel.CourseListViewModel
import com.eldatia.kuaijiltg.app.units.question_set_list.adapter.QuestionSetItemAdapter
import com.eldatia.kuaijiltg.app.units.question_set_list.viewmodel.QuestionSetListViewModel
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport

class QuestionSetItemFragment : BaseUnitFragment() {

    lateinit var viewModel: QuestionSetListViewModel
    lateinit var adapter: QuestionSetItemAdapter

    lateinit var subjectKey: String

    override fun unitInstance(): BaseUnit {
        return Course_list()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    override fun initData() {
        // Throws if the fragment was not made through newInstance, because the key is required.
        subjectKey = requireArguments().getString("subjectKey")!!
    }

    override fun initView() {
        loadService?.setCallBack(EmptyCallback::class.java,
                EmptyTransport(R.drawable.ic_no_content, "暂无题集"))
    }

    override fun loadingTarget(): View? {
        // The view!! means this works only once the fragment's view exists.
        return view!!.findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel = QuestionSetListViewModel.getInstance()
        adapter = QuestionSetItemAdapter(context)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // 更新数据
        adapter.clear()
        // A null order asks getFilterList for the list without an order; refresh passes one
        // instead.
        adapter.addAll(viewModel.getFilterList(subjectKey, null))

        if (adapter.count==0){
            loadService.showCallback(EmptyCallback::class.java)
        }else{
            loadService.showSuccess()
        }

        adapter.setOnItemClickListener { position ->
            Pdu.cmd.run(context, "openUnit://question_set?no=" + adapter.getItem(position).no)
        }
    }

    override fun initListener() {

    }

    fun refresh(order: CourseListViewModel.Order.Content) {
        adapter.clear()
        adapter.addAll(viewModel.getFilterList(subjectKey, order))
        // Success is shown first and is then replaced by the empty callback when the filtered list
        // has no rows.
        loadService.showSuccess()
        if (adapter.count==0){
            loadService.showCallback(EmptyCallback::class.java)
        }
    }

    companion object {
        fun newInstance(subjectKey: String): QuestionSetItemFragment {
            val bundle = Bundle()
            val fragment = QuestionSetItemFragment()
            // initData reads this back under the same "subjectKey" name.
            bundle.putString("subjectKey", subjectKey)
            fragment.arguments = bundle
            return fragment
        }
    }

}
