/*
 * Shows a form for adding an entry with a name, mobile number and rate, then submits it to the
 * server. initView applies theme colors to the submit button. onConstructUnitData loads the view
 * model, fills the page's texts from it and attaches the submit handler. The handler checks each
 * field, sends them as JSON to "factor/add", and on success returns RESULT_OK to the caller and
 * goes back.
 */
package com.eldatia.kuaijiltg.app.units.factor.page

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.factor.Factor
import com.eldatia.kuaijiltg.app.units.factor.viewmodel.FactorViewModel
import com.eldatia.kuaijiltg.app.utils.HUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme

class FactorAddPromoteActivity : BaseActivity() {

    /**
     * Created on first use, which is the load() call in onConstructUnitData.
     */
    private val viewModel by lazy {
        FactorViewModel()
    }

    override fun bindLayout() = R.layout.activity_factor_add_promote

    override fun unitInstance(): BaseUnit = Factor()

    override fun initData(bundle: Bundle?) {}

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        val btnSubmit = findViewById<SuperButton>(R.id.btn_submit)
        // The button's normal and pressed colors come from the current theme, and setUseShape
        // applies the shape that uses them.
        btnSubmit.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setUseShape()
    }

    override fun reload(options: String?) {
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Must run before the view-model texts below are read for the title, button and rule
        // labels.
        viewModel.load()
        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        titleBar.centerTextView.text = viewModel.addPageTitle
        findViewById<SuperButton>(R.id.btn_submit).text = viewModel.addBottomButton
        findViewById<TextView>(R.id.tv_rule_label).text = viewModel.addTipsTitle
        findViewById<TextView>(R.id.tv_rule).text = viewModel.getAddTips()
        // Because the listener is attached here rather than in initView, the button does nothing
        // until unit data has been constructed.
        findViewById<SuperButton>(R.id.btn_submit).setOnClickListener {
            //表单验证
            val name = HUtil.ValueOf(findViewById(R.id.et_nickname))
            // Fields are checked in order, and only the first empty one is reported, with one
            // alert.
            if (name.isEmpty()) {
                Alert.open("请填写姓名")
                return@setOnClickListener
            }
            val mobile = HUtil.ValueOf(findViewById(R.id.et_mobile))
            if (mobile.isEmpty()) {
                Alert.open("请填写手机号码")
                return@setOnClickListener
            }
            val incomeRate = HUtil.ValueOf(findViewById(R.id.et_income_rate))
            if (incomeRate.isEmpty()) {
                Alert.open("请填写提成比")
                return@setOnClickListener
            }
            //发送数据到服务器
            val dataMap = mutableMapOf<String,String>()
            dataMap["name"] = HUtil.ValueOf(findViewById(R.id.et_nickname))
            dataMap["mobile"] = HUtil.ValueOf(findViewById(R.id.et_mobile))
            // The rate text is sent unchanged as a string under the key "scale".
            dataMap["scale"] = HUtil.ValueOf(findViewById(R.id.et_income_rate))
            doApi("factor/add", JSON.toJSONString(dataMap), object : ApiResult {
                override fun onSuccess(result: String) {
                    // RESULT_OK tells the opening screen that an entry was added.
                    setResult(RESULT_OK)
                    routeHelper.backward()
                }
            })
        }
    }
}
