/*
 * Shows a product's practice and exam sources as one flat list and routes taps on them.
 * newInstance puts the product into the fragment arguments, and initData reads it back and builds
 * the adapter. initData must run before initView, onResume and initListener, because all three use
 * that adapter. Practice items either open a reset-or-start dialog or go straight to the exercise
 * screen through ApiHelper. Exam items open the exam cover screen with the item and product
 * numbers.
 */
package com.eldatia.kuaijiltg.app.units.question_set.page

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.lxj.xpopup.XPopup
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseFragment
import com.eldatia.kuaijiltg.app.model.ProductBean
import com.eldatia.kuaijiltg.app.model.ProductSourceBean
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.units.do_exercises.page.cover.ExamCoverActivity
import com.eldatia.kuaijiltg.app.units.question_set.adapter.QuestionSetLogAdapter
import com.eldatia.kuaijiltg.app.utils.ApiHelper
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.widget.dialog.ResetProgressDialog
import kotlinx.android.synthetic.main.fragment_list.*

class QuestionLogFragment : BaseFragment() {

    // Set once in initData from the arguments. Since it is lateinit, reading it before then
    // throws.
    private lateinit var product: ProductBean
    private lateinit var adapter: QuestionSetLogAdapter

    companion object {
        /**
         * Stores the product in a Bundle under the key "product", which initData reads back, so it
         * survives fragment recreation.
         */
        fun newInstance(product: ProductBean): QuestionLogFragment =
            QuestionLogFragment().apply {
                val args = Bundle()
                args.putSerializable("product", product)
                arguments = args
            }
    }

    override fun initData() {
        product = requireArguments().getSerializable("product") as ProductBean
        // Stays empty unless the host is a QuestionSetActivity. In that case it takes the "jump"
        // value from the base unit's param JSON, and the result feeds product.isOwn for the
        // adapter.
        var jump = ""
        if (activity is QuestionSetActivity) {
            val unit = (activity as QuestionSetActivity).baseUnit
            jump = JsonUtil.getJsonData(unit.param, "jump")
        }
        adapter = QuestionSetLogAdapter(context, product.isOwn(jump))
    }

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Flattens one level. Each source is added, and a source with group == 1 and at least one
        // child is followed by its children. For example, [A(group 1, children a1, a2), B] becomes
        // [A, a1, a2, B]. Grandchildren are not expanded.
        val list = ArrayList<ProductSourceBean>()
        for (bean in product.source) {
            list.add(bean)
            if (bean.group == 1 && bean.child.size > 0) {
                list.addAll(bean.child)
            }
        }
        // Clearing first keeps a repeated initView from duplicating rows.
        adapter.clear()
        adapter.addAll(list)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes by product number each time the fragment resumes, including after returning
        // from screens it opened.
        adapter.refresh(product.no)
    }

    override fun initListener() {
        adapter.setOnItemOperateListener(object : QuestionSetLogAdapter.OnItemOperateListener {
            override fun onItemClick(data: ProductSourceBean) {
                // Taps are routed by type; any type other than "practice" or "exam" does nothing.
                when (data.type) {
                    "practice" -> {
                        XPopup.Builder(context)
                            .asCustom(
                                ResetProgressDialog(context)
                                    .bindData(data.name, data.done != 0)
                                    .setOnOperateListener(object : ResetProgressDialog.OnOperateListener {
                                        override fun onReset() {
                                            // Sends type "qv", the item's no and the product's no
                                            // as JSON. On success it refreshes the adapter so the
                                            // row reflects the reset.
                                            val params = LinkedHashMap<String, Any>()
                                            params["type"] = "qv"
                                            params["no"] = data.no
                                            params["item_no"] = product.no
                                            doApi(
                                                "do_exercises/resetSchedule",
                                                JSON.toJSONString(params),
                                                object : ApiResult {
                                                    override fun onSuccess(s: String?) {
                                                        adapter.refresh(product.no)
                                                    }
                                                }
                                            )
                                        }

                                        override fun onStart() {
                                            // Uses the same keys as reset plus the title, and
                                            // hands them with the route helper to
                                            // ApiHelper.toExercise.
                                            val params = LinkedHashMap<String, Any>()
                                            params["type"] = "qv"
                                            params["no"] = data.no
                                            params["item_no"] = product.no
                                            params["title"] = data.name
                                            ApiHelper.getInstance(this@QuestionLogFragment)
                                                .toExercise(routeHelper, params)
                                        }
                                    })
                            )
                            .show()
                    }
                    "exam" -> routeHelper
                        .builder()
                        .setCls(ExamCoverActivity::class.java)
                        .addParams("no", data.no)
                        .addParams("pno", product.no)
                        .build()
                        .forward()
                }
            }

            override fun onItemButtonClick(data: ProductSourceBean) {
                // The row button skips the dialog. Practice opens the exercise at once with the
                // same parameters as onStart, and exam opens the cover screen.
                when (data.type) {
                    "practice" -> {
                        val params = LinkedHashMap<String, Any>()
                        params["type"] = "qv"
                        params["no"] = data.no
                        params["item_no"] = product.no
                        params["title"] = data.name
                        ApiHelper.getInstance(this@QuestionLogFragment)
                            .toExercise(routeHelper, params)
                    }
                    "exam" -> routeHelper
                        .builder()
                        .setCls(ExamCoverActivity::class.java)
                        .addParams("pno", product.no)
                        .addParams("no", data.no)
                        .build()
                        .forward()
                }
            }
        })
    }

    // Lets the host ask the adapter to refresh, passing product.isOwn.
    fun refresh() {
        if (adapter != null) {
            adapter.refresh(product.isOwn)
        }
    }

    override fun getLayout() = R.layout.fragment_list
}
