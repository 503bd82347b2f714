/*
 * Shows a product's course resources as a flat list and sends each tap to the matching study,
 * exercise, ebook or exam screen. initData reads the arguments and builds the adapter with an
 * ownership flag; initView and initListener use that adapter, so it must exist first. loadFormApi
 * calls course/sourceList, puts each group's children after it, fills the adapter and switches
 * between the empty, success and timeout pages. Resetting a practice through ResetListener reloads
 * the list once the server confirms.
 */
package com.eldatia.kuaijiltg.app.units.course.page

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.liantigou.pdu.Pdu
import com.alibaba.fastjson.JSON
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.orhanobut.logger.Logger
import com.lxj.xpopup.XPopup
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseFragment
import com.eldatia.kuaijiltg.app.model.ProductBean
import com.eldatia.kuaijiltg.app.model.ProductSourceBean
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.units.course.adapter.CourseLogAdapter
import com.eldatia.kuaijiltg.app.units.do_exercises.page.cover.ExamCoverActivity
import com.eldatia.kuaijiltg.app.units.study.page.EbookStudyActivity
import com.eldatia.kuaijiltg.app.units.study.page.VideoStudyActivity
import com.eldatia.kuaijiltg.app.utils.ApiHelper
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.widget.dialog.ResetProgressDialog
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

class CourseLogFragment : BaseFragment() {

    companion object {
        /**
         * Without focus arguments, getString returns null for focusId and focusType, so item
         * clicks never finish the hosting activity.
         */
        fun newInstance(product: ProductBean): CourseLogFragment {
            val b = Bundle()
            val f = CourseLogFragment()
            b.putSerializable("product", product)
            f.arguments = b
            return f
        }

        /**
         * A non-empty focusId makes every item click except practice close the hosting activity
         * after it starts navigating.
         */
        fun newInstance(product: ProductBean, focusId: String, focusType: String): CourseLogFragment {
            val b = Bundle()
            val f = CourseLogFragment()
            b.putSerializable("product", product)
            b.putString("focusId", focusId)
            b.putString("focusType", focusType)
            f.arguments = b
            return f
        }
    }

    private lateinit var product: ProductBean
    /**
     * The "" start value is overwritten in initData by the argument, which may be null.
     */
    private var focusId: String? = ""
    private var focusType: String? = ""
    private lateinit var adapter: CourseLogAdapter
    lateinit var loadSir: LoadService<Any>

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    override fun initData() {
        product = requireArguments().getSerializable("product") as ProductBean
        focusId = requireArguments().getString("focusId")
        focusType = requireArguments().getString("focusType")
        // Inside CourseActivity, ownership is checked against the "jump" value of the activity's
        // unit param. Elsewhere the product's own isOwn property is used. refresh and loadFormApi
        // follow the same rule.
        if (activity is CourseActivity) {
            val identity = JsonUtil.getJsonData((activity as CourseActivity).baseUnit.param, "jump")
            adapter = CourseLogAdapter(context, product.isOwn(identity), focusId, focusType)
        } else {
            adapter = CourseLogAdapter(context, product.isOwn, focusId, focusType)
        }
    }

    override fun initView() {
        // The lambda is LoadSir's reload hook, so tapping a status page runs the request again.
        loadSir = LoadSir.getDefault().register(requireView().findViewById<RecyclerView>(R.id.recyclerView)) {
            loadFormApi()
        }

        loadSir?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无课程"))

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        loadSir.showCallback(LoadingCallback::class.java)
        loadFormApi()
    }

    override fun initListener() {
        adapter.setOnItemOperateListener(ItemListener())
    }

    /**
     * Only recomputes ownership and hands it to the adapter. No request is made, so the rows stay
     * as they are.
     */
    fun refresh() {
        adapter?.apply {
            if (activity is CourseActivity) {
                val identity = JsonUtil.getJsonData((activity as CourseActivity).baseUnit.param, "jump")
                refresh(product.isOwn(identity))
            } else {
                refresh(product.isOwn)
            }
        }
    }

    private fun loadFormApi() {
        // Outside CourseActivity, the literal "identity" is what isOwn receives.
        var identity = "identity"
        if (activity is CourseActivity) {
            identity = JsonUtil.getJsonData((activity as CourseActivity).baseUnit.param, "jump")
        }
        val param = HashMap<String, String>()
        param["no"] = product.no
        param["item_no"] = product.item_no
        // Owned products ask for "detail" data; all others ask for "buy".
        param["type"] = if (product.isOwn(identity)) "detail" else "buy"
        doApi("course/sourceList", JSON.toJSONString(param), object : ApiErrorResult {
            override fun onSuccess(string: String?) {
                Logger.d(string)
                // The list sits at rt.d.data. If it is missing or empty, the empty page is shown
                // and the adapter keeps its old rows.
                val jsonData = Pdu.dp.getJsonData(JSON.parseObject(string), "rt.d.data")
                if (TextUtils.isEmpty(jsonData)) {
                    loadSir.showCallback(EmptyCallback::class.java)
                    return
                }
                // Flatten the list: each group is followed by its children
                val data = ArrayList<ProductSourceBean>()
                // For example, a group with two children followed by a standalone item gives four
                // rows: group, child, child, standalone. Children are added only when group is 1.
                for (item in JSON.parseArray(jsonData, ProductSourceBean::class.java)) {
                    data.add(item)
                    if (item.group == 1 && item.child.size > 0) {
                        data.addAll(item.child)
                    }
                }

                // Clearing first means a reload after a progress reset replaces the rows instead
                // of appending to them.
                adapter.clear()
                adapter.addAll(data)
                // A data array with no entries still ends on the empty page.
                if (adapter.count == 0) {
                    loadSir.showCallback(EmptyCallback::class.java)
                    return
                }
                loadSir.showSuccess()

                // Either host activity is told whether the loaded list allows video caching.
                if (activity is CourseActivity) {
                    (activity as CourseActivity).setVideoCache(adapter.canCache())
                }
                if (activity is VideoStudyActivity) {
                    (activity as VideoStudyActivity).setVideoCache(adapter.canCache())
                }
            }

            override fun onError(string: String?) {
                // Any failure shows the timeout page, and its reload runs this request again.
                loadSir.showCallback(TimeoutCallback::class.java)
            }
        })
    }

    private inner class ItemListener : CourseLogAdapter.OnItemOperateListener {
        /**
         * Button taps open media straight away and start a practice with no reset dialog. Ebook
         * and unknown types do nothing.
         */
        override fun onItemButtonClick(it: ProductSourceBean) {
            when (it.type) {
                "vod", "live", "voice" -> {
                    val action = StringBuilder()
                    action.append("openUnit://study?")
                    action.append("id=${it.no}")
                    action.append("&type=${it.type}")
                    action.append("&productType=${product.type}")
                    action.append("&productNo=${product.no}")
                    action.append("&productItemNo=${product.item_no}")
                    action.append("&live_status=${it.live_status}")
                    Pdu.cmd.run(context, action.toString())
                }

                "practice" -> {
                    val param = LinkedHashMap<String, Any>()
                    param["type"] = "qv"
                    param["no"] = it.no
                    // item_no carries the product's no. ResetListener sends the same pair.
                    param["item_no"] = product.no
                    param["title"] = it.name
                    ApiHelper.getInstance(this@CourseLogFragment).toExercise(routeHelper, param)
                }

                "exam" -> {
                    routeHelper.builder()
                            .setCls(ExamCoverActivity::class.java)
                            .addParams("no", it.no)
                            .addParams("pno", product.no)
                            .build()
                            .forward()
                }
            }
        }

        override fun onItemClick(it: ProductSourceBean) {
            when (it.type) {
                "vod", "live", "voice" -> {
                    val action = StringBuilder()
                    action.append("openUnit://study?")
                    action.append("id=${it.no}")
                    action.append("&type=${it.type}")
                    action.append("&productType=${product.type}")
                    action.append("&productNo=${product.no}")
                    action.append("&productItemNo=${product.item_no}")
                    action.append("&live_status=${it.live_status}")
                    Pdu.cmd.run(context, action.toString())
                }

                "practice" -> {
                    // The dialog gets the name and whether done is non-zero. ResetListener handles
                    // the start or reset choice for this item.
                    XPopup.Builder(context).asCustom(ResetProgressDialog(context)
                            .bindData(it.name, it.done != 0)
                            .setOnOperateListener(ResetListener(it))
                    ).show()
                }

                "ebook" -> {
                    routeHelper.builder()
                            .setCls(EbookStudyActivity::class.java)
                            .addParams("path", it.url)
                            .addParams("name", it.name)
                            .build()
                            .forward()
                }

                "exam" -> {
                    routeHelper.builder()
                            .setCls(ExamCoverActivity::class.java)
                            .addParams("no", it.no)
                            .addParams("pno", product.no)
                            .build()
                            .forward()
                }
            }

            // Practice is left out because finishing the activity would close the dialog that was
            // just shown. Unknown types still finish.
            if (!TextUtils.isEmpty(focusId) && it.type != "practice") {
                requireActivity().finish()
            }
        }
    }

    private inner class ResetListener(private val item: ProductSourceBean) : ResetProgressDialog.OnOperateListener {
        /**
         * Same exercise launch as the practice button tap.
         */
        override fun onStart() {
            val param = LinkedHashMap<String, Any>()
            param["type"] = "qv"
            param["no"] = item.no
            param["item_no"] = product.no
            param["title"] = item.name
            ApiHelper.getInstance(this@CourseLogFragment).toExercise(routeHelper, param)
        }

        override fun onReset() {
            val param = LinkedHashMap<String, Any>()
            param["type"] = "qv"
            param["no"] = item.no
            param["item_no"] = product.no
            // A successful reset reloads the list so the row shows its new progress. Failures have
            // no handler here.
            doApi("do_exercises/resetSchedule", JSON.toJSONString(param), object : ApiResult {
                override fun onSuccess(string: String) {
                    loadFormApi()
                }
            })
        }
    }
}
