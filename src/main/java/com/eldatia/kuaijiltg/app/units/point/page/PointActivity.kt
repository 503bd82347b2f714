/*
 * Shows the practice points of the current subject as a list and lets the user open, reset or
 * unlock each one. initData creates the adapter and view model, initView attaches the adapter to
 * the recycler and registers the empty state, and onConstructUnitData loads the view model, fills
 * the title, subject and list, then installs the click handlers. Items that need a share go
 * through callShare2lock, whose unlock request ends in reload. Picking a subject also calls
 * reload, which re-runs constructUnitData.
 */
package com.eldatia.kuaijiltg.app.units.point.page

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allen.library.SuperButton
import com.alibaba.fastjson.JSON
import com.lxj.xpopup.XPopup
import com.umeng.socialize.UMShareAPI
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.model.PointItemBean
import com.eldatia.kuaijiltg.app.model.SubjectBean
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.point.Point
import com.eldatia.kuaijiltg.app.units.point.adapter.PointItemAdapter
import com.eldatia.kuaijiltg.app.units.point.viewmodel.PointViewModel
import com.eldatia.kuaijiltg.app.utils.ApiHelper
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.dialog.BottomSubjectDialog
import com.eldatia.kuaijiltg.app.widget.dialog.ResetProgressDialog
import com.eldatia.kuaijiltg.app.widget.dialog.ShareDialog
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport

class PointActivity : BaseActivity() {

    /**
     * Assigned in initData and read by initView, onResume and onConstructUnitData, so initData has
     * to run before any of them.
     */
    lateinit var adapter: PointItemAdapter
    lateinit var viewModel: PointViewModel
    override fun unitInstance(): BaseUnit = Point()
    override fun bindLayout(): Int = R.layout.activity_point
    override fun initData(bundle: Bundle?) {
        adapter = PointItemAdapter(context)
        viewModel = PointViewModel()
    }

    override fun loadingTarget(): View {
        return findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Registers the empty-state view (icon plus "no questions" text) that onConstructUnitData
        // shows when the adapter holds no points.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无题目信息"))
        findViewById<SuperButton>(R.id.btn_subject_tag).setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape()
    }

    override fun onResume() {
        super.onResume()
        // Redraws the existing items every time the screen returns to the foreground, for example
        // after an exercise opened from this list, without reloading data.
        adapter.refresh()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // load must come first, because title, subject and points are read from the view model
        // right after it; a null subject leaves the subject name text null.
        viewModel.load()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title
        findViewById<TextView>(R.id.tv_subject_name).text = viewModel.subject?.name

        // Clearing before addAll keeps repeated constructs, such as after reload, from stacking
        // duplicate items.
        adapter.clear()
        adapter.addAll(viewModel.points)
        adapter.refresh()
        // The count is checked after filling, so zero points shows the empty callback and one or
        // more shows the list.
        if (adapter.count == 0) {
            loadService?.showCallback(EmptyCallback::class.java)
        } else {
            loadService?.showSuccess()
        }

        // Set again on every construct call, and the new listener takes the place of the earlier
        // one.
        adapter.setOnOperationListener(object : PointItemAdapter.OnOperationListener {
            override fun onItemClick(data: PointItemBean) {
                // Locked items skip the exercise flow and open the share dialog instead.
                if (data.needShare()){
                    callShare2lock(data)
                }else{
                    // The dialog receives the point name and whether its exercise value is
                    // nonzero, so a point with exercise 0 gets false.
                    XPopup.Builder(context).asCustom(
                        ResetProgressDialog(context)
                            .bindData(data.name, data.exercise != 0)
                            .setOnOperateListener(object : ResetProgressDialog.OnOperateListener {
                                override fun onStart() {
                                    // The type, no and title map is what ApiHelper.toExercise uses
                                    // with routeHelper to open the exercise screen.
                                    val map = LinkedHashMap<String, Any>()
                                    map["type"] = "point"
                                    map["no"] = data.key
                                    map["title"] = data.name
                                    ApiHelper.getInstance(activity).toExercise(routeHelper, map)
                                }

                                override fun onReset() {
                                    val map = LinkedHashMap<String, String>()
                                    map["type"] = "point"
                                    map["no"] = data.key
                                    // Sends type and key as JSON. On success it only refreshes the
                                    // adapter and does not reload the points. The data parameter
                                    // here shadows the outer bean.
                                    doApi("do_exercises/resetSchedule", JSON.toJSONString(map), object : ApiResult {
                                        override fun onSuccess(data: String?) {
                                            adapter.refresh()
                                        }
                                    })
                                }
                            })
                    ).show()
                }
            }

            // Same locked check and same exercise map as onStart, but this path goes straight to
            // the exercise with no reset dialog.
            override fun onExrciseClick(data: PointItemBean) {
                if (data.needShare()){
                    callShare2lock(data)
                }else{
                    val map = LinkedHashMap<String, Any>()
                    map["type"] = "point"
                    map["no"] = data.key
                    map["title"] = data.name
                    ApiHelper.getInstance(activity).toExercise(routeHelper, map)
                }
            }
        })

        findViewById<LinearLayout>(R.id.linear_subject).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // The chosen SubjectBean is ignored, and reload("") rebuilds the whole screen from
                // the view model.
                XPopup.Builder(this@PointActivity).asCustom(BottomSubjectDialog(this@PointActivity, object : BottomSubjectDialog.MyClick {
                    override fun onSelect(bean: SubjectBean?) {
                        reload("")
                    }
                })).show()
            }
        })
    }

    /**
     * options is not used, so every reload does the same thing.
     */
    override fun reload(options: String?) {
        constructUnitData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes activity results to UMShareAPI so the share SDK receives the outcome of the share
        // screens it launched.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only after the share dialog reports success is the point key sent to the unlock endpoint. A
     * successful unlock then reloads the list so the item's locked state updates.
     */
    fun callShare2lock(data: PointItemBean) {
        XPopup.Builder(context)
            .asCustom(
                ShareDialog(activity, "share", "", "")
                    .setShareSuccessListener(object : ShareDialog.OnShareSuccessListener {
                        override fun onShareSuccess() {
                            val map = LinkedHashMap<String, String>()
                            map["no"] = data.key
                            doApi("share/point_unlock", JSON.toJSONString(map), object : ApiResult {
                                override fun onSuccess(data: String?) {
                                    reload("")
                                }
                            })
                        }
                    })
            ).show()
    }

}
