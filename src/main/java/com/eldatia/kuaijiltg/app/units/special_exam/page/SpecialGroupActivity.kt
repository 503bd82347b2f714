/*
 * Shows one special-exam group: initData reads the group id from the unit's JSON param, and
 * onResume calls constructUnitData. onConstructUnitData then loads the group through the view
 * model and fills the title bar, header texts, icon and list. A missing group shows an alert and
 * closes the screen. Tapping a row runs a Pdu openUnit command carrying that item's id.
 */
package com.eldatia.kuaijiltg.app.units.special_exam.page

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.liantigou.pdu.Pdu

import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.special_exam.Special_exam
import com.eldatia.kuaijiltg.app.units.special_exam.adapter.SpecialGroupAdapter
import com.eldatia.kuaijiltg.app.units.special_exam.viewmodel.SpecialGroupViewModel
import com.eldatia.kuaijiltg.app.utils.DisplayUtil
import com.eldatia.kuaijiltg.app.utils.ImageLoad
import com.eldatia.kuaijiltg.app.utils.JsonUtil

class SpecialGroupActivity : BaseActivity() {


    private lateinit var viewmodel: SpecialGroupViewModel;
    /**
     * Stays empty until initData reads it, and is passed to load on every data construction.
     */
    private var groupId = "";

    private lateinit var adapter: SpecialGroupAdapter;
    override fun reload(options: String?) {

    }

    override fun unitInstance(): BaseUnit {
        return Special_exam()
    }

    override fun initData(bundle: Bundle?) {
        adapter = SpecialGroupAdapter(context);
        viewmodel = SpecialGroupViewModel()
        // The "id" field of the unit's param JSON selects which group load fetches.
        groupId = JsonUtil.getJsonData(baseUnit.param, "id")

    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        findViewById<RecyclerView>(R.id.recyclerView).also {
            it.layoutManager = LinearLayoutManager(context);

            // 16dp is converted to pixels for the screen density, so the row gaps scale across
            // devices.
            it.addItemDecoration(
                SpecialGroupAdapter.SpaceItemDecoration(
                    DisplayUtil.dip2px(
                        context,
                        16.0f
                    )
                )
            );
            it.adapter = adapter;
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the group is rebuilt each time the user comes back, for example
        // from an opened exam.
        constructUnitData();
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // specialGroup is read right after this call, so load must have filled it by the time it
        // returns.
        viewmodel.load(groupId);

        if (viewmodel.specialGroup == null) {
            Alert.open("获取考试信息错误");
            finish();
            // The return stops the lines below from dereferencing a null group after finish.
            return;
        }


        findViewById<CommonTitleBar>(R.id.titleBar).also {
            it.centerTextView.text = viewmodel.specialGroup.name;
        }


        findViewById<TextView>(R.id.tv_title).also {
            it.text = viewmodel.specialGroup.name;
        }

        findViewById<TextView>(R.id.tv_desc).also {
            it.text = viewmodel.specialGroup.intro;
        }

        findViewById<ImageView>(R.id.iv_ico).also {
            // A null or empty img hides the icon; any other value shows it.
            it.visibility = if (viewmodel.specialGroup.img == null || viewmodel.specialGroup.img!!.isEmpty()) View.GONE else View.VISIBLE;
        }

        findViewById<ImageView>(R.id.iv_ico).also {
            ImageLoad.loadRound(context, it, viewmodel.specialGroup.img);

        }

        // Clearing first keeps repeated resumes from appending duplicate rows.
        adapter.clear();
        adapter.addAll(viewmodel.specialGroup.items);

        // position indexes the adapter's current items, and the listener is set again on each
        // load.
        adapter.setOnItemClickListener { position ->
            Pdu.cmd.run(
                context,
                "openUnit://special_exam?type=special&id=${adapter.getItem(position).id}"
            )
        };


    }

    override fun bindLayout(): Int {
        return R.layout.activity_special_exam_group
    }
}
