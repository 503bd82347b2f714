/*
 * Lists the knowledge points where the user has wrong answers for the current subject, and opens a
 * consolidation exercise for a chosen point. initData builds the view model and adapter, initView
 * attaches the adapter and registers the empty state, and initListener sends the adapter's two
 * consolidate actions to the exercise screen. Each onResume, and each subject picked in the bottom
 * dialog, runs loadData. loadData has the view model load, then copies its subject name and points
 * into the view.
 */
package com.eldatia.kuaijiltg.app.units.wrongs.page

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allen.library.SuperButton
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.base.BaseFragment
import com.eldatia.kuaijiltg.app.model.PointItemBean
import com.eldatia.kuaijiltg.app.model.SubjectBean
import com.eldatia.kuaijiltg.app.units.wrongs.adapter.WrongsPointAdapter
import com.eldatia.kuaijiltg.app.units.point.viewmodel.PointViewModel
import com.eldatia.kuaijiltg.app.utils.ApiHelper
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.dialog.BottomSubjectDialog
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport

import com.lxj.xpopup.XPopup

class PointFragment : BaseFragment() {
    /**
     * Set in initData and read by loadData, so initData has to run before any load.
     */
    lateinit var viewModel: PointViewModel
    lateinit var adapter: WrongsPointAdapter

    override fun getLayout(): Int {
        return R.layout.fragment_wrongs_point
    }

    override fun initData() {
        viewModel = PointViewModel()
        adapter = WrongsPointAdapter(context)
    }

    override fun loadingTarget(): View {
        return requireView().findViewById(R.id.recyclerView)
    }

    override fun initView() {
        // setUseShape is called after the stroke colour is set, so the outline is drawn in the
        // theme's primary colour.
        requireView().findViewById<SuperButton>(R.id.btn_subject_tag).setShapeStrokeColor(
            Theme.instance().color(R.color.primary)
        ).setUseShape()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Registers the icon and message that the EmptyCallback shown in loadData displays.
        loadService?.setCallBack(
            EmptyCallback::class.java,
            EmptyTransport(R.drawable.ic_no_content, "暂无错题信息")
        )
        // Picking another subject reloads the point list
        requireView().findViewById<LinearLayout>(R.id.linear_subject)
            .setOnClickListener {
                XPopup.Builder(context)
                    .asCustom(
                        BottomSubjectDialog(
                            activity as BaseActivity,
                            object : BottomSubjectDialog.MyClick {
                                // The selected bean is not read; loadData takes the subject name
                                // from the view model instead.
                                override fun onSelect(bean: SubjectBean?) {
                                    loadData()
                                }
                            })
                    )
                    .show()
            }
    }

    override fun initListener() {
        adapter.setOnOperationListener(object : WrongsPointAdapter.OnOperationListener {
            override fun onConsolidateClick(data: PointItemBean) {
                // The consolidate flag is "1" here and "0" in onWaitConsolidateClick, and that
                // flag is the only difference between the two. In point mode item_no is empty and
                // no is the point's key.
                val urlParams: MutableMap<String, String> = LinkedHashMap()
                urlParams["type"] = "wrong"
                urlParams["mode"] = "point"
                urlParams["no"] = data.key
                urlParams["title"] = "错题巩固 " + data.name
                urlParams["consolidate"] = "1"
                urlParams["item_no"] = ""
                ApiHelper.getInstance(this@PointFragment)
                    .toExercise(routeHelper, urlParams)
            }

            override fun onWaitConsolidateClick(data: PointItemBean) {
                val urlParams: MutableMap<String, String> = LinkedHashMap()
                urlParams["type"] = "wrong"
                urlParams["mode"] = "point"
                urlParams["no"] = data.key
                urlParams["title"] = "错题巩固 " + data.name
                urlParams["consolidate"] = "0"
                urlParams["item_no"] = ""
                ApiHelper.getInstance(this@PointFragment)
                    .toExercise(routeHelper, urlParams)
            }

            override fun onItemClick(data: PointItemBean?) {}
        })
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * Reads viewModel.points and subject right after load() returns, with no callback, so the list
     * shows whatever the view model holds at that moment.
     */
    private fun loadData() {
        viewModel.load()
        requireView().findViewById<TextView>(R.id.tv_subject_name).text = viewModel.subject?.name
        // Clearing first keeps repeated resumes or subject changes from adding the same points
        // again.
        adapter.clear()
        adapter.addAll(viewModel.points)
        adapter.refresh()
        // Zero points, for example on a subject with no wrong answers, switches to the empty state
        // instead of an empty list.
        if (adapter.count == 0) {
            loadService?.showCallback(EmptyCallback::class.java)
        } else {
            loadService?.showSuccess()
        }
    }
}
