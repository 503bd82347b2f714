/*
 * Shows a question set's details on the course page layout, using CourseActivity's shared helpers.
 * styleProductPage styles the page and returns the collect button; showProductPage fills the
 * title, the share option and the tabs, including the QuestionLogFragment. onConstructUnitData
 * loads the view model by the unit's no parameter and stops if no product is found. Otherwise it
 * sets the collect, coupon and bottom buttons, and for a mixed product case it requests
 * stores_product/mixedList. reload loads again by the stored product number, then refreshes the
 * bottom button and the log fragment.
 */
package com.eldatia.kuaijiltg.app.units.question_set.page

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.course.adapter.ProductMixedAdapter
import com.eldatia.kuaijiltg.app.units.course.page.CourseActivity
import com.eldatia.kuaijiltg.app.units.question_set.Question_set
import com.eldatia.kuaijiltg.app.units.question_set.viewmodel.QuestionSetViewModel
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentTitlePagerAdapter

/**
 * 题集详情: 介绍与章节页签, 收藏、分享、领券, 底部按钮领取、解锁、购买或拼团; 页面与课程详情相同
 */
class QuestionSetActivity : BaseActivity() {
    lateinit var viewModel: QuestionSetViewModel
    lateinit var buttonCollect: ImageView
    lateinit var mixedAdapter: ProductMixedAdapter
    private lateinit var adapter: FragmentTitlePagerAdapter

    override fun unitInstance(): BaseUnit = Question_set()

    override fun bindLayout(): Int = R.layout.activity_course

    override fun initData(bundle: Bundle?) {
        viewModel = QuestionSetViewModel(routeHelper)
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
        mixedAdapter = ProductMixedAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // The returned collect button is kept so that each later load can set its visibility,
        // image and click handler.
        buttonCollect = CourseActivity.styleProductPage(this, mixedAdapter)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load(JsonUtil.getJsonData(baseUnit.param, "no"))
        // Without a product nothing below runs, and the page keeps its styled but empty state.
        val product = viewModel.product ?: return
        CourseActivity.showProductPage(this, viewModel.title, viewModel.share, product, adapter, QuestionLogFragment.newInstance(product),
                viewModel.source)
        buttonCollect.visibility = if (viewModel.collect) View.VISIBLE else View.GONE
        buttonCollect.setImageBitmap(viewModel.collectBitmap)
        buttonCollect.setOnClickListener(QuestionSetActivityOnConstructUnitDataClosure(this))
        // The coupon row shows only when the view model allows taking a coupon; its text comes
        // from common.coupon.
        findViewById<LinearLayout>(R.id.linear_coupon).visibility = if (viewModel.getCoupon) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_coupon).text = viewModel.common.coupon
        findViewById<LinearLayout>(R.id.linear_coupon).setOnClickListener(QuestionSetActivityOnConstructUnitDataClosure3(this))
        findViewById<SuperButton>(R.id.btn_add).setOnClickListener(QuestionSetActivityOnConstructUnitDataClosure5(this))
        showButtonAdd()
        // Only a product whose case type is "mixed" needs the extra mixedList request, sent with
        // its product number.
        if (TextUtils.equals("mixed", DataStructureHelper.getInstance(context).buildProductCase(product).type)) {
            doApi("stores_product/mixedList", JSON.toJSONString(mapOf("no" to viewModel.productNo)), QuestionSetActivityDisposeMixedProductClosure(this))
        }
    }

    override fun reload(options: String?) {
        // Reloads by viewModel.productNo rather than the unit parameter, so the same set is loaded
        // again.
        viewModel.load(viewModel.productNo)
        if (viewModel.product == null) return
        showButtonAdd()
        (adapter.questionLogFragment as QuestionLogFragment?)?.refresh()
    }

    /**
     * 已拥有 (或从身份页进入) 时隐藏底部按钮
     */
    private fun showButtonAdd() {
        // isOwn is given the unit's jump parameter as well as the product, so the result can
        // depend on how the page was opened.
        val own = viewModel.product.isOwn(JsonUtil.getJsonData(baseUnit.param, "jump"))
        findViewById<SuperButton>(R.id.btn_add).visibility = if (own) View.GONE else View.VISIBLE
        // The text is set even while the button is hidden, so it is already correct if a later
        // reload shows the button.
        findViewById<SuperButton>(R.id.btn_add).text = viewModel.buttonAddText
    }

    /**
     * Reveals the mixed-purchase row and fills its label and right-hand text from viewModel.mixed,
     * which must already hold data when this is called.
     */
    fun disposeMixedPay() {
        findViewById<LinearLayout>(R.id.linear_mixed).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_mixed_label).text = viewModel.mixed.label
        findViewById<TextView>(R.id.tv_my_mixed).text = viewModel.mixed.right_text
    }
}
