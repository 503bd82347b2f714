/*
 * Shows the user's question sets as a list and opens one when it is tapped. initData creates the
 * view model and adapter, initView wires the list, empty placeholder and background, and
 * onConstructUnitData loads the view model and pushes its title and items into the screen. The
 * lateinit fields are only set in initData, so both later hooks need it to have run first. The
 * list is cleared and refilled on each data construction, and the loading service shows either the
 * empty placeholder or the content depending on the item count.
 */
package com.eldatia.kuaijiltg.app.units.mycourse.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.liantigou.pdu.Pdu

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.myquestion_set.Myquestion_set
import com.eldatia.kuaijiltg.app.units.myquestion_set.adapter.MyQuestionSetItemAdapter
import com.eldatia.kuaijiltg.app.units.myquestion_set.viewmodel.MyQuestionSetViewModel
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport

class MyQuestionSetActivity : BaseActivity() {
    lateinit var adapter: MyQuestionSetItemAdapter
    lateinit var viewModel: MyQuestionSetViewModel

    override fun unitInstance(): BaseUnit {
        return Myquestion_set()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_list
    }

    override fun initData(bundle: Bundle?) {
        viewModel = MyQuestionSetViewModel()
        adapter = MyQuestionSetItemAdapter(context)
    }


    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setBackgroundColor(Theme.instance().color(R.color.backgroundWhite))
        // Registers the empty placeholder's icon and text, which onConstructUnitData later shows
        // through showCallback(EmptyCallback) when there are no items.
        loadService?.setCallBack(
                EmptyCallback::class.java,
                EmptyTransport(R.drawable.ic_no_content, "暂无我的题集")
        )
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }


    override fun loadingTarget(): View {
        return findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title

        // Clearing first keeps a repeated data construction from appending the same question sets
        // twice.
        adapter.clear()
        adapter.addAll(viewModel.myQuestion)


        if (adapter.count == 0) loadService.showCallback(EmptyCallback::class.java)
        else loadService.showSuccess()

        adapter.setOnItemClickListener {
            Pdu.cmd.run(context, "openUnit://question_set?no=${adapter.getItem(it).no}")

        }
    }

    /**
     * Intentionally empty, so a reload request does not refetch or redraw anything.
     */
    override fun reload(options: String?) {
    }

}
