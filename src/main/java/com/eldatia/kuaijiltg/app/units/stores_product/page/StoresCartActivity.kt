/*
 * Shows the shopping cart for the stores product unit: it lists cart products in a RecyclerView,
 * keeps the check-all icon and total price in step with item changes, and opens checkout with the
 * checked items. initData creates the adapter and view model, initView sets up the list, the
 * empty-state callback and theme colors, and onConstructUnitData loads the view model, refills the
 * adapter and wires the listeners. onResume calls constructUnitData each time the screen returns
 * to the foreground. cartSpecChange is the shared refresh run after every change to check state,
 * quantity or the item list.
 */
package com.eldatia.kuaijiltg.app.units.stores_product.page

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.allen.library.SuperButton
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.model.ProductBean
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.stores_product.Stores_product
import com.eldatia.kuaijiltg.app.units.stores_product.adapter.CartItemAdapter
import com.eldatia.kuaijiltg.app.units.stores_product.viewmodel.StroesCartViewModel
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper
import com.eldatia.kuaijiltg.app.utils.DisplayUtil
import com.eldatia.kuaijiltg.app.utils.StringUtils
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport

class StoresCartActivity : BaseActivity() {
    override fun bindLayout(): Int {
        return R.layout.activity_stores_cart
    }

    override fun unitInstance(): BaseUnit {
        return Stores_product()
    }

    /**
     * Returns the cart list, so the loading and empty-state views from loadService are shown over
     * the RecyclerView.
     */
    override fun loadingTarget(): View? {
        return findViewById<RecyclerView>(R.id.recyclerView)
    }

    /**
     * Both are lateinit and only assigned in initData, so they must not be touched before initData
     * has run.
     */
    lateinit var adapter: CartItemAdapter
    lateinit var viewModel: StroesCartViewModel

    override fun initData(savedInstanceState: Bundle?) {
        adapter = CartItemAdapter(context)
        viewModel = StroesCartViewModel(context)
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View?) {
        (findViewById<View>(R.id.recyclerView) as RecyclerView?)!!.setLayoutManager(LinearLayoutManager(context))
        (findViewById<View>(R.id.recyclerView) as RecyclerView?)!!.addItemDecoration(
            CartItemAdapter.SpaceItemDecoration(
                DisplayUtil.dip2px(
                    context,
                    16f
                )
            )
        )
        (findViewById<View>(R.id.recyclerView) as RecyclerView?)!!.adapter = adapter

        // Registers the empty-cart image and text, which are shown later by
        // showCallback(EmptyCallback) whenever the adapter holds no items.
        loadService?.setCallBack(
            EmptyCallback::class.java, EmptyTransport(
                R.drawable.ic_no_content, "把你喜爱的商品加入到购物车吧"
            )
        )
        findViewById<TextView>(R.id.tv_total).setTextColor(Theme.instance().color(R.color.secondary))
        findViewById<SuperButton>(R.id.btn_submit).setShapeSelectorNormalColor( Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setUseShape();
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // The view model is loaded before the title, button text and cartProducts are read below,
        // so those reads see its current data.
        viewModel.load()
        val titleBar: CommonTitleBar = findViewById<CommonTitleBar>(R.id.titleBar)

        val centerTextView: TextView = titleBar.centerTextView
        centerTextView.text = viewModel.title

        val btnSubmit: SuperButton = findViewById<SuperButton>(R.id.btn_submit)
        btnSubmit.text = viewModel.cart_buy

        // Clearing before addAll replaces the list rather than appending, which matters because
        // this runs again on each resume.
        adapter.clear()
        adapter.addAll(viewModel.cartProducts)
        if (adapter.count == 0) {
            loadService.showCallback(EmptyCallback::class.java)
        } else {
            loadService.showSuccess()
        }

        // Refreshes the check-all icon and total once for the freshly filled list, before any
        // listener fires.
        cartSpecChange()
        adapter.setCartOperateListener(object : CartItemAdapter.CartOperateListener {
            override fun onCheck(pb: ProductBean) {
                cartSpecChange()
            }

            // The total is recomputed first, then the changed product is passed to the view model
            // through add2Cart.
            override fun onQuantityChanged(isPlus: Boolean, pb: ProductBean) {
                cartSpecChange()
                viewModel.add2Cart(pb)
            }

            override fun onItemClick(data: ProductBean) {
                Pdu.cmd.run(
                    context, "openUnit://stores_product?no=" + data.no
                )
            }

            // Removes the product from the view model by its no, then from the adapter, so the
            // total and the empty-state check that follow see the shortened list.
            override fun onDelete(data: ProductBean) {
                viewModel.remove2Cart(data.no)
                adapter.remove(data)
                cartSpecChange()
                if (adapter.count == 0) {
                    loadService.showCallback(EmptyCallback::class.java)
                } else {
                    loadService.showSuccess()
                }
            }
        })
        findViewById<ImageView>(R.id.iv_check_all).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Acts as a toggle: if every item is already checked, all are unchecked; otherwise
                // all are checked.
                adapter.checkAll(!adapter.isCheckAll())
                cartSpecChange()
            }
        })
        findViewById<SuperButton>(R.id.btn_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // With no checked items, an alert is shown and no command runs.
                if (adapter.checks.size > 0) {
                    val products: JSONArray = JSONArray()
                    // One map is reused for every product; each loop sets the keys no, case and
                    // count in that insertion order before adding it to the array.
                    val data: MutableMap<String, Any> = LinkedHashMap()
                    for (product: ProductBean? in adapter.checks) {
                        data["no"] = product!!.no
                        // The case value is the id of the case built from the product by
                        // DataStructureHelper.
                        data["case"] = DataStructureHelper.getInstance(context)
                            .buildProductCase(product).id
                        data["count"] = product.buyNumber

                        products.add(JSON.toJSON(data))
                    }
                    // The JSON array of checked products is placed directly into the command
                    // string, together with the transaction action and jump=cart.
                    Pdu.cmd.run(
                        context, "openUnit://user_transaction?action=transaction&products=" + products.toString() + "&jump=cart"
                    )
                } else {
                    Alert.open("请选择需要结算的商品")
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        constructUnitData()
    }

    /**
     * Sets the check-all icon from adapter.isCheckAll(), then writes the adapter total, formatted
     * by double2String and buildStoresPrice, into tv_total.
     */
    private fun cartSpecChange() {
        val selected: Boolean = adapter.isCheckAll()
        findViewById<ImageView>(R.id.iv_check_all).setImageBitmap(
            Theme.instance().icon(
                if (selected) R.drawable.ic_btn_select else R.drawable.ic_btn_normal
            )
        )
        findViewById<TextView>(R.id.tv_total).setText(
            DataStructureHelper.getInstance(context).buildStoresPrice(
                StringUtils.double2String(
                    adapter.total()
                )
            )
        )
    }

    override fun reload(options: String?) {

    }
}
