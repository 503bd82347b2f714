/*
 * Shows a course's detail page. initData builds the view model with routeHelper, plus the pager
 * and mixed-list adapters. initView themes the page through styleProductPage and keeps the icon it
 * returns as the collect button. onConstructUnitData loads the product by the "no" value of the
 * unit parameters, fills the title, tabs, coupon row and buttons, and asks the server for groups
 * when the product is mixed. The companion methods take any BaseActivity, so another detail page
 * can share the same styling and tab setup.
 */
package com.eldatia.kuaijiltg.app.units.course.page

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.androidkun.xtablayout.XTabLayout
import com.lxj.xpopup.XPopup
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.base.WebFragment
import com.eldatia.kuaijiltg.app.model.ProductBean
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.course.Course
import com.eldatia.kuaijiltg.app.units.course.adapter.ProductMixedAdapter
import com.eldatia.kuaijiltg.app.units.course.dialog.JoinQQGroupDialog
import com.eldatia.kuaijiltg.app.units.course.viewmodel.CourseViewModel
import com.eldatia.kuaijiltg.app.units.download.page.DownloadPrepareActivity
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.NoScrollViewPager
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentTitlePagerAdapter
import com.eldatia.kuaijiltg.app.widget.dialog.ShareDialog

/**
 * 课程详情: 介绍与目录页签, 收藏、分享、领券, 底部按钮领取、解锁、购买或拼课
 */
class CourseActivity : BaseActivity() {
    /**
     * Built in initData and filled by load; the page methods read the product, texts and flags
     * from it.
     */
    lateinit var viewModel: CourseViewModel
    /**
     * lateinit and assigned only in initView, so reading it before initView has run throws.
     */
    lateinit var buttonCollect: ImageView
    lateinit var mixedAdapter: ProductMixedAdapter
    /**
     * Holds the intro tabs plus the catalog tab; reload reaches the catalog fragment through it.
     */
    private lateinit var adapter: FragmentTitlePagerAdapter

    override fun unitInstance(): BaseUnit = Course()

    override fun bindLayout(): Int = R.layout.activity_course

    override fun initData(bundle: Bundle?) {
        viewModel = CourseViewModel(routeHelper)
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
        mixedAdapter = ProductMixedAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        buttonCollect = styleProductPage(this, mixedAdapter)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // The product number comes from the "no" key of the unit's JSON parameters.
        viewModel.load(JsonUtil.getJsonData(baseUnit.param, "no"))
        // Without a product the page stays unfilled and none of the steps below run.
        val product = viewModel.product ?: return
        // The catalog tab is a CourseLogFragment for this product, labelled with viewModel.source.
        showProductPage(this, viewModel.title, viewModel.share, product, adapter, CourseLogFragment.newInstance(product), viewModel.source)
        buttonCollect.visibility = if (viewModel.collect) View.VISIBLE else View.GONE
        buttonCollect.setImageBitmap(viewModel.collectBitmap)
        buttonCollect.setOnClickListener(CourseActivityOnConstructUnitDataClosure(this))
        // The coupon row is visible only when viewModel.getCoupon is true; its text is the common
        // coupon label.
        findViewById<LinearLayout>(R.id.linear_coupon).visibility = if (viewModel.getCoupon) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_coupon).text = viewModel.common.coupon
        findViewById<LinearLayout>(R.id.linear_coupon).setOnClickListener(CourseActivityOnConstructUnitDataClosure3(this))
        findViewById<SuperButton>(R.id.btn_add).setOnClickListener(CourseActivityOnConstructUnitDataClosure6(this))
        showButtonAdd()
        // Runs after the page is filled; for products that are not mixed it does nothing.
        disposeMixedProduct()
    }

    override fun reload(options: String?) {
        // Reloads by the product number already held instead of reading the unit parameters again.
        viewModel.load(viewModel.productNo)
        // If the reload yields no product, the views keep what they showed before.
        if (viewModel.product == null) return
        // Updates the add button for the new ownership state, then refreshes the catalog fragment
        // if the adapter holds one.
        showButtonAdd()
        (adapter.courseLogFragment as CourseLogFragment?)?.refresh()
    }

    /**
     * 已拥有: 用户的虚拟商品中有此课程, 或从身份页(jump=identity)进入
     */
    private fun isOwn(): Boolean = viewModel.product.isOwn(JsonUtil.getJsonData(baseUnit.param, "jump"))

    private fun showButtonAdd() {
        findViewById<SuperButton>(R.id.btn_add).visibility = if (isOwn()) View.GONE else View.VISIBLE
        findViewById<SuperButton>(R.id.btn_add).text = viewModel.buttonAddText
    }

    /**
     * 拼课商品: 向服务器取正在拼课的团与我的团
     */
    private fun disposeMixedProduct() {
        // The type of the product case decides; only "mixed" sends the request.
        if (TextUtils.equals("mixed", DataStructureHelper.getInstance(context).buildProductCase(viewModel.product).type)) {
            // Sends {"no": productNo} as JSON; the result is handled by a
            // CourseActivityDisposeMixedProductClosure built with this activity.
            doApi("stores_product/mixedList", JSON.toJSONString(mapOf("no" to viewModel.productNo)), CourseActivityDisposeMixedProductClosure(this))
        }
    }

    fun disposeMixedPay() {
        // Makes the mixed row visible and fills its two texts from viewModel.mixed.
        findViewById<LinearLayout>(R.id.linear_mixed).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_mixed_label).text = viewModel.mixed.label
        findViewById<TextView>(R.id.tv_my_mixed).text = viewModel.mixed.right_text
    }

    fun showOpenQQDialog() {
        // Products without qq data show no dialog.
        val qq = viewModel.product.qq ?: return
        val succeed = viewModel.common.succeed
        // A qq type of "group" picks the group button text and the group URI; any other type picks
        // the single-chat text and URI.
        val group = TextUtils.equals(qq.type, "group")
        XPopup.Builder(context).asCustom(JoinQQGroupDialog(context, succeed.text, if (group) succeed.btn.group else succeed.btn.qq)
                .setOnClickListener(object : JoinQQGroupDialog.OnClickListener {
                    override fun onClick() {
                        // The group URI carries qq.android inside an encoded query; the chat URI
                        // carries qq.value as uin.
                        val web = if (group) "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D${qq.android}"
                        else "mqqwpa://im/chat?chat_type=wpa&uin=${qq.value}&version=1"
                        // startActivity throws when no installed app handles the URI; the catch
                        // shows an alert instead of letting the page crash.
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(web)))
                        } catch (e: Exception) {
                            Alert.open("未安装手Q或安装的版本不支持")
                        }
                    }
                })).show()
    }

    /**
     * 已拥有且目录中有可下载的视频时, 显示缓存按钮
     */
    fun setVideoCache(isCache: Boolean) {
        // Visible only when the user owns the course and isCache is true; for example, owned but
        // isCache false hides it.
        findViewById<TextView>(R.id.btn_video_cache).visibility = if (isOwn() && isCache) View.VISIBLE else View.GONE
        // The listener is set even while the button is hidden; a click opens the download
        // preparation page with this productNo.
        findViewById<TextView>(R.id.btn_video_cache).setOnClickListener {
            routeHelper.builder().setCls(DownloadPrepareActivity::class.java).addParams("productNo", viewModel.productNo).build().forward()
        }
    }

    companion object {
        /**
         * 课程与题集详情共用的页面: 主题色、拼团列表, 返回标题栏的收藏按钮
         */
        fun styleProductPage(page: BaseActivity, mixedAdapter: ProductMixedAdapter): ImageView {
            val titleBar = page.findViewById<CommonTitleBar>(R.id.titleBar)
            // All colours and icons come from Theme.instance() at the moment of the call.
            titleBar.centerTextView.setTextColor(Theme.instance().color(R.color.common333))
            titleBar.rightCustomView.findViewById<ImageView>(R.id.iv_menu_right_2).setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_share))
            page.findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
            // Selected tabs use the primary colour; the empty state set matches every other state,
            // which gives common666.
            page.findViewById<XTabLayout>(R.id.tabLayout).tabTextColors = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                    intArrayOf(Theme.instance().color(R.color.primary), Theme.instance().color(R.color.common666)))
            page.findViewById<TextView>(R.id.tv_price).setTextColor(Theme.instance().color(R.color.secondary))
            page.findViewById<RecyclerView>(R.id.recyclerView_mixed).layoutManager = LinearLayoutManager(page)
            page.findViewById<RecyclerView>(R.id.recyclerView_mixed).adapter = mixedAdapter
            // The add button gets primary as its normal colour and primaryDark as its pressed
            // colour, and setUseShape applies them.
            page.findViewById<SuperButton>(R.id.btn_add).setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                    .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                    .setUseShape()
            // The first right-hand title bar icon is handed back for the caller to use as its
            // collect button.
            return titleBar.rightCustomView.findViewById(R.id.iv_menu_right_1)
        }

        /**
         * 标题、名称、页面所属单元的价格文字、分享按钮, 以及介绍页签和目录页签
         */
        fun showProductPage(page: BaseActivity, title: String, share: Boolean, product: ProductBean,
                            adapter: FragmentTitlePagerAdapter, logFragment: Fragment, label: String) {
            page.findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = title
            page.findViewById<TextView>(R.id.tv_name).text = product.name
            // The price text depends on both page.baseUnit and the product.
            page.findViewById<TextView>(R.id.tv_price).text = DataStructureHelper.getInstance(page).buildPrice(page.baseUnit, product)
            val buttonShare = page.findViewById<CommonTitleBar>(R.id.titleBar).rightCustomView.findViewById<ImageView>(R.id.iv_menu_right_2)
            // The share button is shown only when share is true; a click opens ShareDialog for
            // this product.
            buttonShare.visibility = if (share) View.VISIBLE else View.GONE
            buttonShare.setOnClickListener { XPopup.Builder(page).asCustom(ShareDialog(page, product)).show() }
            // One WebFragment tab is added per intro entry, titled with its name, before the
            // catalog, so the catalog is always the last tab. A null intro leaves only the catalog
            // tab.
            product.intro?.forEach { adapter.add(WebFragment.newInstance(it), it.name) }
            adapter.add(logFragment, label)
            val viewPager = page.findViewById<NoScrollViewPager>(R.id.viewPager)
            viewPager.adapter = adapter
            viewPager.setScroll(true)
            // A limit equal to the tab count keeps every tab's page alive once created; for
            // example, three intro entries plus the catalog keep four.
            viewPager.offscreenPageLimit = adapter.count
            // Tabs are linked after the adapter is set, so they take their titles from it.
            page.findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)
        }
    }
}
