/*
 * Shows one store product and lets the user add it to the cart or buy it. initView applies the
 * theme colours and sets up the horizontal package list, whose items open their own product unit.
 * onConstructUnitData loads the view model by the unit's st_id and no parameters and stops if no
 * product is found. Otherwise it fills the image, name, price, coupon row, package list, intro
 * tabs and bottom buttons. Adding to the cart loads a fresh StroesCartViewModel on each tap;
 * buying sends a one-item list to the transaction unit.
 */
package com.eldatia.kuaijiltg.app.units.stores_product.page

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.androidkun.xtablayout.XTabLayout
import com.lxj.xpopup.XPopup
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.stores_product.Stores_product
import com.eldatia.kuaijiltg.app.units.stores_product.adapter.RecommendItemAdapter
import com.eldatia.kuaijiltg.app.units.stores_product.viewmodel.ProductViewModel
import com.eldatia.kuaijiltg.app.units.stores_product.viewmodel.StroesCartViewModel
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper
import com.eldatia.kuaijiltg.app.utils.ImageLoad
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.NoScrollViewPager
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentTitlePagerAdapter
import com.eldatia.kuaijiltg.app.widget.dialog.ShareDialog

/**
 * 商品详情: 图片、价格、领券、套餐内商品、介绍页签(含推荐), 底部客服、购物车、加入购物车与立即购买
 */
class ProductActivity : BaseActivity() {
    lateinit var viewModel: ProductViewModel
    private lateinit var adapter: FragmentTitlePagerAdapter
    private lateinit var packageAdapter: RecommendItemAdapter

    override fun unitInstance(): BaseUnit = Stores_product()

    override fun bindLayout(): Int = R.layout.activity_product

    override fun initData(bundle: Bundle?) {
        viewModel = ProductViewModel(routeHelper)
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
        packageAdapter = RecommendItemAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<CommonTitleBar>(R.id.titleBar).rightCustomView.findViewById<ImageView>(R.id.iv_menu_right_2)
                .setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_share))
        findViewById<TextView>(R.id.tv_price).setTextColor(Theme.instance().color(R.color.secondary))
        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        findViewById<RecyclerView>(R.id.recyclerView_package).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView_package).adapter = packageAdapter
        // it is the tapped position; each package item opens as its own stores_product unit.
        packageAdapter.setOnItemClickListener { Pdu.cmd.run(context, "openUnit://stores_product?no=" + packageAdapter.getItem(it).no) }
        findViewById<SuperButton>(R.id.btn_add).setShapeSelectorNormalColor(Theme.instance().color(R.color.secondary)).setUseShape()
        findViewById<SuperButton>(R.id.btn_buy).setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                .setUseShape()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.productCate = JsonUtil.getJsonData(baseUnit.param, "st_id")
        viewModel.load(JsonUtil.getJsonData(baseUnit.param, "no"))
        // Without a product nothing below runs, and the title, tabs and buttons keep their initial
        // state.
        val product = viewModel.product ?: return
        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        titleBar.centerTextView.text = viewModel.title
        val buttonShare = titleBar.rightCustomView.findViewById<ImageView>(R.id.iv_menu_right_2)
        buttonShare.visibility = if (viewModel.share) View.VISIBLE else View.GONE
        // The share dialog is built on each tap from the loaded product.
        buttonShare.setOnClickListener { XPopup.Builder(context).asCustom(ShareDialog(this, product)).show() }
        ImageLoad.load(context, findViewById(R.id.iv_cover), product.img)
        findViewById<TextView>(R.id.tv_name).text = product.name
        findViewById<TextView>(R.id.tv_price).text = DataStructureHelper.getInstance(context).buildStoresPrice(product)

        findViewById<LinearLayout>(R.id.linear_coupon).visibility = if (viewModel.getCoupon) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_coupon).text = viewModel.common.coupon
        findViewById<LinearLayout>(R.id.linear_coupon).setOnClickListener(ProductActivityOnConstructUnitDataClosure3(this))

        findViewById<LinearLayout>(R.id.linear_package).visibility = if (viewModel.productPackage.show) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_package_label).text = viewModel.productPackage.title
        // Cleared before adding, so a repeated onConstructUnitData does not append a second copy
        // of the package items.
        packageAdapter.clear()
        packageAdapter.addAll(viewModel.productPackage.products)

        // Each intro entry becomes one tab titled by its name and built with the view model's
        // recommend data; a null intro list adds no tabs.
        product.intro?.forEach { adapter.add(PackageOnceFragment.newInstance(it, viewModel.recommend), it.name) }
        val viewPager = findViewById<NoScrollViewPager>(R.id.viewPager)
        viewPager.adapter = adapter
        // The limit equals the tab count, so every intro page stays created and is not rebuilt
        // when the user switches tabs. With zero tabs, ViewPager falls back to its default limit
        // of one.
        viewPager.offscreenPageLimit = adapter.count
        findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)

        findViewById<TextView>(R.id.btn_service).text = viewModel.service
        findViewById<TextView>(R.id.btn_service).setOnClickListener {
            // ACTION_DIAL opens the dialer with serviceValue filled in and leaves placing the call
            // to the user.
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + viewModel.serviceValue)))
        }
        findViewById<TextView>(R.id.btn_cart).text = viewModel.cart
        findViewById<TextView>(R.id.btn_cart).setOnClickListener { routeHelper.forward(StoresCartActivity::class.java) }
        findViewById<SuperButton>(R.id.btn_add).text = viewModel.common.usability.add
        findViewById<SuperButton>(R.id.btn_add).setOnClickListener {
            // 购物车中已有此商品时, 给它的数量加一
            val cart = StroesCartViewModel(context)
            cart.load()
            // The cart is loaded fresh on each tap. add2Cart receives the cart's own entry with
            // the same no if there is one, otherwise this page's product; with an empty cart the
            // page product is used.
            cart.add2Cart(true, cart.cartProducts.find { it.no == product.no } ?: product)
            Alert.open("已加入购物车")
        }
        findViewById<SuperButton>(R.id.btn_buy).text = viewModel.common.usability.buy
        findViewById<SuperButton>(R.id.btn_buy).setOnClickListener {
            // The list holds one map with the product no, the case id chosen by buildProductCase
            // and a count of 1. It is serialised to JSON and appended after products= in the
            // transaction command.
            val products = listOf(mapOf("no" to product.no, "case" to DataStructureHelper.getInstance(context).buildProductCase(product).id, "count" to 1))
            Pdu.cmd.run(context, "openUnit://user_transaction?action=transaction&products=" + JSON.toJSONString(products))
        }
    }

    /**
     * Reload does nothing, so the page keeps what the last onConstructUnitData set.
     */
    override fun reload(options: String?) {
    }
}
