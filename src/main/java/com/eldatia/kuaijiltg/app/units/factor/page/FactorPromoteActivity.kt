/*
 * Shows a paged list of promoters for the id passed in the "fid" extra, with pull-to-refresh, auto
 * load-more and an empty or timeout view. The first load and each refresh reset the shared page
 * counter, and loadData posts fid and page to "factor/lists". Its callback clears the adapter on
 * page 1, appends the new rows, then advances the page or marks the end of the data. After a
 * confirmation dialog, the bottom button calls "factor/del", sets RESULT_OK and navigates back.
 */
package com.eldatia.kuaijiltg.app.units.factor.page

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.factor.Factor
import com.eldatia.kuaijiltg.app.units.factor.adapter.PromoteItemAdapter
import com.eldatia.kuaijiltg.app.units.factor.model.FactorPromoterBean
import com.eldatia.kuaijiltg.app.units.factor.viewmodel.FactorViewModel
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.dialog.HAlertDialog
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback
import kotlinx.android.synthetic.main.activity_promote_list.*

class FactorPromoteActivity : BaseActivity() {

    override fun unitInstance(): BaseUnit = Factor()

    private val viewModel by lazy { FactorViewModel() }

    private val adapter by lazy { PromoteItemAdapter(context) }

    // Read lazily from the "fid" extra and sent both as the list filter and as the id for
    // deletion; it is null if the extra is absent.
    private val id by lazy { intent.getStringExtra("fid") }

    override fun bindLayout(): Int {
        return R.layout.activity_promote_list
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {


        btn_cancel_user.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape()
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnablePureScrollMode(false)
        // Load-more does not fire while the rows do not yet fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setEnableLoadMore(true)


        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content,"暂无推广信息"))
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Runs before the button text and visibility are read from the view model below.
        viewModel.load()

        titleBar.centerTextView.text = intent.getStringExtra("name") + "的团队"


        btn_cancel_user.text = viewModel.lowerBottomButton

        // The button is hidden when the view model gives null or empty text.
        btn_cancel_user.visibility = if (viewModel.lowerBottomButton.isNullOrEmpty()) View.GONE else View.VISIBLE


        // Goes through reload so the loading view shows and page starts at 1.
        reload("")

        refreshLayout.setOnRefreshListener {
            // Resetting to 1 makes the success handler clear the old rows before adding new ones.
            page = 1
            loadData()
        }

        refreshLayout.setOnLoadMoreListener {
            loadData()
        }

        btn_cancel_user.setOnClickListener {

            HAlertDialog.Builder(context)
                    .setTitle("温馨提示")
                    .setMessage("是否确认取消${intent.getStringExtra("name")}的推广资格")
                    .setSubmitButton {dialog->
                        val param = JSONObject()
                        // The deletion request sends the same fid value, under the key "id".
                        param["id"] = id
                        doApi("factor/del",param.toJSONString(), object : ApiResult {
                            override fun onSuccess(unitData: String?) {
                                // The calling screen receives RESULT_OK.
                                setResult(Activity.RESULT_OK)
                                routeHelper.backward()
                            }
                        })
                    }
                    .build()
                    .show()
        }

    }

    override fun loadingTarget(): View {
        return recyclerView
    }

    override fun reload(s: String) {
        loadService?.showCallback(LoadingCallback::class.java)
        page = 1
        loadData()
    }






    // Next page to request; it only grows after a response that has rows.
    var page = 1

    private fun loadData() {
        val params = LinkedHashMap<String, Any>()
        params["fid"] = id
        params["page"] = page

        doApi("factor/lists", JSON.toJSONString(params), object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                // Parses the array at path "rt.d.data" into beans; the result may be null.
                val users = JsonUtil.toJSONArray(JsonUtil.getJsonData(result, "rt.d.data"), FactorPromoterBean::class.java)

                if (page == 1) {
                    // 将适配器数据清空
                    adapter.clear()
                }

                // 将推广人员数据添加到 adapter 中
                adapter.addAll(users)

                loadService.showSuccess()
                refreshLayout.finishRefresh()

                refreshLayout.finishLoadMore()

                // For example, if pages 1 and 2 return rows, page becomes 3; if page 3 returns
                // nothing, load-more ends and page stays 3.
                if (users == null || users.size == 0) {
                    //  不存在更多数据
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    // 表明存在更多数据
                    page += 1
                }

                // Checks the total rows held by the adapter, not just this response, so an empty
                // later page keeps the list visible.
                if (adapter.count == 0) {
                    loadService.showCallback(EmptyCallback::class.java)
                } else {
                    loadService.showSuccess()
                }
                if (loadService.getCurrentCallback() == EmptyCallback::class.java) {
                    if (adapter.count > 0) {
                        loadService.showSuccess()
                    }
                }
            }

            override fun onError(error: String?) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // After a failed later page the rows already loaded stay on screen; only a failed
                // first page shows the timeout view.
                if (page == 1) {
                    loadService.showCallback(TimeoutCallback::class.java)
                }
            }
        })
    }

}
