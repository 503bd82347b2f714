/*
 * Searches store products by keyword. The view model supplies the titles and hot keywords and
 * keeps the search history. Tapping a hot or history label or pressing the search button all go
 * through search. search ignores empty input, puts the keyword in the box, records it, redraws the
 * history and opens a result dialog whose items open their product unit.
 */
package com.eldatia.kuaijiltg.app.units.stores_product.page

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.net.liantigou.pdu.Pdu

import com.donkingliang.labels.LabelsView
import com.lxj.xpopup.XPopup
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.model.ProductBean
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.stores_product.Stores_product
import com.eldatia.kuaijiltg.app.units.stores_product.dialog.SearchResultDialog
import com.eldatia.kuaijiltg.app.units.stores_product.viewmodel.StroesSearchViewModel

/**
 * 商城搜索: 热门与历史关键词, 在商城的商品中按名称搜索, 结果弹窗中点开商品
 */
class StoresSearchActivity : BaseActivity() {
    lateinit var viewModel: StroesSearchViewModel

    override fun unitInstance(): BaseUnit = Stores_product()

    override fun bindLayout(): Int = R.layout.activity_stores_search

    override fun initData(bundle: Bundle?) {
        viewModel = StroesSearchViewModel(context)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // One listener serves both label views, and each label's data is taken as the keyword
        // string.
        val pick = LabelsView.OnLabelClickListener { _, data, _ -> search(data as String) }
        findViewById<LabelsView>(R.id.labels_hot).setOnLabelClickListener(pick)
        findViewById<LabelsView>(R.id.labels_history).setOnLabelClickListener(pick)
        // Input is trimmed first, so a box holding only spaces starts no search.
        findViewById<TextView>(R.id.btn_search).setOnClickListener { search(findViewById<EditText>(R.id.et_search).text.toString().trim()) }
        findViewById<TextView>(R.id.btn_clear).setOnClickListener {
            viewModel.clearHistory()
            showHistory()
        }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title
        findViewById<TextView>(R.id.tv_hot).text = viewModel.hot
        findViewById<TextView>(R.id.tv_history).text = viewModel.history
        // Each label shows the keyword itself as its text.
        findViewById<LabelsView>(R.id.labels_hot).setLabels(viewModel.hot_keywords) { _, _, data -> data }
        showHistory()
    }

    private fun showHistory() {
        findViewById<LabelsView>(R.id.labels_history).setLabels(viewModel.history_keywords) { _, _, data -> data }
    }

    private fun search(keyword: String) {
        // An empty keyword returns before anything is recorded or shown.
        if (keyword.isEmpty()) return
        findViewById<EditText>(R.id.et_search).setText(keyword)
        // History is updated before results are fetched, so a keyword that finds nothing is still
        // recorded.
        viewModel.addHistory(keyword)
        showHistory()
        // A new dialog is built for every search, bound to the keyword and the results the view
        // model finds for it.
        val dialog = SearchResultDialog(context).bindData(keyword, viewModel.getSearchResult(keyword))
        dialog.onItemClickListener = object : SearchResultDialog.OnItemClickListener {
            override fun onItemClick(productBean: ProductBean) {
                Pdu.cmd.run(context, "openUnit://stores_product?no=" + productBean.no)
            }
        }
        XPopup.Builder(context).asCustom(dialog).show()
    }

    override fun reload(options: String?) {
    }
}
