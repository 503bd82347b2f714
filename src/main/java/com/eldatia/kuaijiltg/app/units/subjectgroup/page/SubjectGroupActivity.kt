/*
 * Shows a list of subject groups and submits the one the user taps. The adapter and view model are
 * built in initData, so initData must run before initView or onConstructUnitData touch those
 * lateinit fields. initView attaches the adapter to the RecyclerView and applies theme colours and
 * icons to the title bar. onConstructUnitData loads the view model, copies its title and list into
 * the screen, and registers the click handler that sends the chosen key to the server.
 */
package com.eldatia.kuaijiltg.app.units.subjectgroup.page

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.event.SubjectGroupEvent
import com.eldatia.kuaijiltg.app.model.SubjectGroupBean
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.subjectgroup.Subjectgroup
import com.eldatia.kuaijiltg.app.units.subjectgroup.adapter.SubjectGroupAdapter
import com.eldatia.kuaijiltg.app.units.subjectgroup.viewmodel.SubjectGroupViewModel
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import org.greenrobot.eventbus.EventBus

class SubjectGroupActivity :BaseActivity(){
     lateinit var viewModel: SubjectGroupViewModel
     lateinit var adapter:SubjectGroupAdapter

    override fun unitInstance(): BaseUnit =Subjectgroup()

    override fun initData(bundle: Bundle?) {
        viewModel=SubjectGroupViewModel()
        adapter= SubjectGroupAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager=LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.setTextColor(Theme.instance().color(R.color.common333))
        findViewById<CommonTitleBar>(R.id.titleBar).leftCustomView.findViewById<ImageView>(R.id.iv_nav_back).setImageBitmap(Theme.instance().icon(R.drawable.ic_nav_close))
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Loading must come first so that the title and list read on the next lines hold the
        // loaded data.
        viewModel.load()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text=viewModel.title
        // The adapter is cleared before refilling so that building the data again does not add the
        // same entries twice.
        adapter.clear()
        adapter.addAll(viewModel.list)
        adapter.setOnSubjectGroupClickListener(object : SubjectGroupAdapter.OnSubjectGroupClickListener{
            override fun onSubjectGroupClick(item: SubjectGroupBean?, childBean: SubjectGroupBean.ChildBean?) {
                // The request body is a JSON object with one field, for example {"sg_key":"<child
                // key>"}.
                val map= mutableMapOf<String,String>()
                map["sg_key"]=childBean?.key!!
                doApi("subjectgroup/submit",JSON.toJSONString(map),object :ApiResult{
                    override fun onSuccess(result: String?) {
                        // A sticky post lets a subscriber that registers after this page has
                        // closed still get the latest selection event.
                        EventBus.getDefault().postSticky(SubjectGroupEvent(true))
                        routeHelper.backward()
                    }
                })
            }
        })
    }

    override fun bindLayout(): Int =R.layout.activity_subject_group
    override fun reload(options: String?) {
    }
}
