/*
 * Bottom popup that lists ProductBean search results under the searched keyword and reports a
 * tapped product to onItemClickListener. bindData may be called before or after onCreate. It
 * always stores keyword and products, but it can update the views only once onCreate has created
 * them, and onCreate replays the stored values. LoadSir wraps the RecyclerView so that an empty
 * result swaps the list for an icon and message. The popup is sized to the full window width and
 * the screen height minus the status and title bar.
 */
package com.eldatia.kuaijiltg.app.units.stores_product.dialog

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.lxj.xpopup.core.BottomPopupView
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.model.ProductBean
import com.eldatia.kuaijiltg.app.units.stores.adapter.StoresItemAdapter
import com.eldatia.kuaijiltg.app.utils.DisplayUtil
import com.eldatia.kuaijiltg.app.utils.StatusBarHelper
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport

class SearchResultDialog(context: Context) : BottomPopupView(context) {
    var tv_keywords: TextView? = null
    var recyclerView: RecyclerView? = null
    var adapter: StoresItemAdapter? = null
    var loadSir: LoadService<Any>? = null

    /**
     * These cached values let onCreate show data that was bound before the views existed.
     */
    var keyword: String? = null
    var products: List<ProductBean>? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_search_result
    }

    override fun onCreate() {
        super.onCreate()

        tv_keywords = findViewById(R.id.tv_keywords)
        recyclerView = findViewById(R.id.recyclerView)
        adapter = StoresItemAdapter(context)
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        recyclerView!!.addItemDecoration(
            StoresItemAdapter.SpaceItemDecoration(
                DisplayUtil.dip2px(
                    context,
                    8f
                )
            )
        )
        recyclerView!!.adapter = adapter
        tv_keywords?.setTextColor(Theme.instance().color(R.color.primary))

        // Registering replaces the RecyclerView's place with a LoadSir container, so later
        // showSuccess and showCallback calls toggle what is visible there.
        loadSir = LoadSir.getDefault().register(recyclerView!!)
        loadSir?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "没有搜索到相关内容"))

        // data may have been bound before the view was created
        tv_keywords?.setText(keyword)
        adapter?.clear()
        adapter?.addAll(products)
        // Success is shown first so that an earlier empty state is cleared; the empty callback
        // then overrides it only when no products were added.
        loadSir?.showSuccess()
        // If the adapter is null, null == 0 is false and the empty view is not shown.
        if (adapter?.count == 0) {
            loadSir?.showCallback(EmptyCallback::class.java)
        }
        adapter?.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // adapter is non-null here because the click listener is attached only after
                // onCreate assigns it. A null onItemClickListener makes the tap do nothing.
                onItemClickListener?.onItemClick(adapter!!.getItem(position))
            }
        })
    }


    /**
     * Before onCreate every view and adapter reference is null, so the safe calls skip the UI and
     * only the stored fields change. Returning this allows chained calls such as
     * bindData(...).show().
     */
    fun bindData(keyword: String?, products: List<ProductBean>?): SearchResultDialog {
        this.keyword = keyword
        this.products = products
        tv_keywords?.setText(keyword)
        adapter?.clear()
        adapter?.addAll(products)
        loadSir?.showSuccess()
        if (adapter?.count == 0) {
            loadSir?.showCallback(EmptyCallback::class.java)
        }
        return this
    }

    override fun getPopupWidth(): Int {
        return DisplayUtil.getWindowWidth(context)
    }

    override fun getPopupHeight(): Int {
        // With a 2340px screen and a 200px status and title bar, the popup is 2140px tall, so it
        // ends just below that bar.
        return DisplayUtil.getMobileHeight(context) - StatusBarHelper.getStatusTitleBarHeight(context)
    }

    /**
     * The maximum size matches the popup size, so the popup cannot grow past the window width or
     * below the bar.
     */
    override fun getMaxWidth(): Int {
        return DisplayUtil.getWindowWidth(context)
    }

    override fun getMaxHeight(): Int {
        return DisplayUtil.getMobileHeight(context) - StatusBarHelper.getStatusTitleBarHeight(context)
    }

    interface OnItemClickListener {
        fun onItemClick(productBean: ProductBean)
    }

    var onItemClickListener: OnItemClickListener? = null
}
