package com.eldatia.kuaijiltg.app.units.history.page

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.liantigou.pdu.Pdu
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.model.ProductBean
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.do_exercises.page.cover.ExamCoverActivity
import com.eldatia.kuaijiltg.app.units.history.History
import com.eldatia.kuaijiltg.app.units.history.adapter.HistoryCouresAdapter
import com.eldatia.kuaijiltg.app.units.history.model.HistoryBean
import com.eldatia.kuaijiltg.app.utils.ApiHelper
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback

/**
 * Screen that shows a history list split into a week list and an other list. Both are filled from
 * the "history/listData" call once unit data is constructed, and both share the same click
 * handling.
 */
class HistoryCourseActivity :BaseActivity(){

    /**
     * Both adapters are created in initData. initView and onConstructUnitData read them, so as
     * lateinit fields they must be set first or access throws.
     */
    private lateinit var weekAdapter: HistoryCouresAdapter
    private lateinit var otherAdapter: HistoryCouresAdapter
    override fun reload(options: String?) {
    }


    override fun unitInstance(): BaseUnit {
        return History()
    }

    /**
     * The refresh layout is the area the load service covers with its loading, empty and timeout
     * views.
     */
    override fun loadingTarget(): View{
        return findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }


    override fun initData(bundle: Bundle?) {
        weekAdapter = HistoryCouresAdapter(context)
        otherAdapter = HistoryCouresAdapter(context)
    }
    /**
     * Each RecyclerView gets its own LinearLayoutManager (vertical by default) and one of the two
     * adapters, so the two sections scroll as separate lists.
     */
    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<RecyclerView>(R.id.recyclerView_week).apply {
            layoutManager = LinearLayoutManager(this@HistoryCourseActivity.context)
            adapter = weekAdapter
        }
        findViewById<RecyclerView>(R.id.recyclerView_other).apply {
            layoutManager = LinearLayoutManager(this@HistoryCourseActivity.context)
            adapter = otherAdapter
        }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        findViewById<CommonTitleBar>(R.id.titleBar).apply {
            // The title text is read from the data provider under this key rather than from a
            // string resource.
            centerTextView.text = Pdu.dp.get("u.history.topbar.title")
        }

        // One listener object is made per adapter, and each captures its own listAdapter, so
        // getItem(position) always reads from the list that was tapped.
        for (listAdapter in arrayOf(weekAdapter, otherAdapter)) listAdapter.setOnOperationListener(object :HistoryCouresAdapter.OnOperationListener{
            override fun onClick(position: Int) {
                val item = listAdapter.getItem(position)
                // Item types other than course and question_set fall through with no action.
                when(item.type){
                    "course"->{
                        Pdu.cmd.run(context,"openUnit://course?no=${item.no}")
                    }
                    "question_set"->{
                        Pdu.cmd.run(context,"openUnit://question_set?no=${item.no}")
                    }
                }
            }
            override fun onItemClick(position: Int) {
                val item = listAdapter.getItem(position)
                // The product record is looked up by the item number and parsed as ProductBean. If
                // that gives null, the let block is skipped and a tap does nothing.
                val productBean = JsonUtil.toJSONObject(Pdu.dp.get("p.product.${item.no}"), ProductBean::class.java)
                productBean?.let {
                    // For a product that is not owned, the product unit is opened first. Execution
                    // then still continues into the source-type dispatch below, so two commands
                    // can run for one tap.
                    if(!productBean.isOwn){
                        when(item.type){
                            "course"->{
                                Pdu.cmd.run(context,"openUnit://course?no=${item.no}")
                            }
                            "question_set"->{
                                Pdu.cmd.run(context,"openUnit://question_set?no=${item.no}")
                            }
                        }
                    }
                    when(item.source.type){
                        "vod"->{
                            Pdu.cmd.run(context,"openUnit://study?id=${item.source.no}&type=${item.source.type}&productType=${item.type}&productNo=${item.no}&productItemNo=${item.item_no}&live_status=${3}")
                        }
                        "live"->{
                            Pdu.cmd.run(context,"openUnit://study?id=${item.source.no}&type=${item.source.type}&productType=${item.type}&productNo=${item.no}&productItemNo=${item.item_no}&live_status=${3}")
                        }
                        "voice"->{
                            Pdu.cmd.run(context,"openUnit://study?id=${item.source.no}&type=${item.source.type}&productType=${item.type}&productNo=${item.no}&productItemNo=${item.item_no}&live_status=${3}")
                        }
                        "exam"->{
                            // The exam cover screen receives the source number as no and the
                            // product number as pno.
                            routeHelper.builder()
                                    .setCls(ExamCoverActivity::class.java)
                                    .addParams("no", item.source.no).addParams("pno", item.no).build().forward()
                        }
                        "practice"->{
                            // LinkedHashMap keeps the parameters in insertion order when they are
                            // handed to toExercise.
                            val params = LinkedHashMap<String, Any>()
                            params["type"] = "qv"
                            params["no"] = item.source.no
                            params["item_no"] = item.no
                            params["title"] = item.source.name
                            ApiHelper.getInstance(this@HistoryCourseActivity).toExercise(routeHelper, params)
                        }
                    }
                }

            }
        })

         // The loading view stays up until the callback replaces it with success, empty or
         // timeout.
         loadService.showCallback(LoadingCallback::class.java)
        doApi("history/listData",baseUnit.param,object :ApiErrorResult{
            override fun onSuccess(result: String) {
                // The payload is read from the rt.d.data path before parsing. A null parse result
                // falls through to the empty view at the elvis branch.
                val historyBean= JsonUtil.toJSONObject(JsonUtil.getJsonData(result,"rt.d.data"),HistoryBean::class.java)
                historyBean?.let {
                    // The empty view appears only when both lists are null or empty. One non-empty
                    // list is enough to show content.
                    if((historyBean.week.isNullOrEmpty()&&historyBean.other.isNullOrEmpty())){
                        loadService.showCallback(EmptyCallback::class.java)
                    }else{
                        loadService.showSuccess()
                        // With no week items, both labels and the week list are hidden and only
                        // the other list is filled. For example, week empty and other holding 3
                        // items shows just those 3 rows, with no heading.
                        if(historyBean.week.isNullOrEmpty()){
                            findViewById<TextView>(R.id.tv_week_label).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.recyclerView_week).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_other_label).visibility = View.GONE
                            otherAdapter.clear()
                            otherAdapter.addAll(historyBean.other)
                        }else{
                            // Clearing before addAll keeps a repeated successful response from
                            // duplicating rows.
                            weekAdapter.clear()
                            weekAdapter.addAll(historyBean.week)
                            // With week items but no other items, the other list and its label are
                            // hidden, leaving only the week section.
                            if(historyBean.other.isNullOrEmpty()){
                                findViewById<RecyclerView>(R.id.recyclerView_other).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_other_label).visibility = View.GONE
                            }else{
                                otherAdapter.clear()
                                otherAdapter.addAll(historyBean.other)
                            }
                        }
                    }
                }?:loadService.showCallback(EmptyCallback::class.java)
            }

            // Every failure shows the timeout view, whatever the error text says.
            override fun onError(error: String?) {
                loadService.showCallback(TimeoutCallback::class.java)
            }

        })
    }

    override fun bindLayout(): Int {
        return R.layout.activity_history
    }
}
