/*
 * Page of the code unit. It sends the entered code to code/exchange and runs the command returned
 * in rt.d.cmd through Pdu.cmd. Its texts come from CodeViewModel and are filled whenever the unit
 * data is constructed. Failures get the shared alert from doApi.
 */
package com.eldatia.kuaijiltg.app.units.code.page

import android.os.Bundle
import android.view.View

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.code.Code
import com.eldatia.kuaijiltg.app.units.code.viewmodel.CodeViewModel
import com.eldatia.kuaijiltg.app.utils.HUtil
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import kotlinx.android.synthetic.main.activity_exchange.*

/**
 * 兑换码: 提交后提示结果, 并执行服务器返回的命令
 */
class CodeActivity : BaseActivity() {
    lateinit var viewModel: CodeViewModel

    override fun unitInstance(): BaseUnit {
        return Code()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_exchange
    }

    override fun initData(bundle: Bundle?) {
        viewModel = CodeViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        btn_exchange.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary)).setUseShape()
        btn_exchange.setOnClickListener {
            val params = HashMap<String, String>()
            params["code"] = HUtil.ValueOf(et_code)
            // On success, ApiCalls also shows rt.d.msg and closes the loading dialog. Cmd.run
            // ignores a null or blank command, so a reply without one triggers nothing more.
            doApi("code/exchange", JSON.toJSONString(params), object : ApiResult {
                override fun onSuccess(result: String?) {
                    Pdu.cmd.run(context, JsonUtil.getJsonData(result, "rt.d.cmd"))
                }
            })
        }
    }

    override fun reload(options: String?) {

    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        titleBar.centerTextView.text = viewModel.title
        tv_explain_title.text = viewModel.description_label
        tv_explain.text = viewModel.getDescriptionTextContent()
        btn_exchange.text = viewModel.btn
    }
}
