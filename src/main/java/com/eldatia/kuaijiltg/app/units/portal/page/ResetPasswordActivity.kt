/*
 * Reuses the registration screen to reset a password. It keeps RegisterActivity's view setup,
 * hides the agreement checkbox and its tip texts, takes the heading and button text from the unit
 * data, and replaces the click handling. The main button sends the phone, code and new password to
 * user_reg/resetPassword and goes back on success. The code button asks user_reg/sendCode for a
 * reset code and starts the countdown.
 */
package com.eldatia.kuaijiltg.app.units.portal.page

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.xw.repo.XEditText
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.utils.HUtil
import com.eldatia.kuaijiltg.app.utils.VerifyCodeTimerUtils

/**
 * 找回密码: 与注册同一页面, 不需同意协议
 */
class ResetPasswordActivity : RegisterActivity() {

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        super.initView(savedInstanceState, contentView)
        findViewById<CheckBox>(R.id.checkBox).visibility = View.GONE
        findViewById<TextView>(R.id.tv_register_tip_label).visibility = View.GONE
        findViewById<TextView>(R.id.tv_register_tip_name).visibility = View.GONE
    }

    override fun onConstructUnitData(isDpSuccess: Boolean, params: String?) {
        // Both texts are read from the params JSON, at paths under reset.main.
        findViewById<TextView>(R.id.tv_login_welcome).text = Pdu.dp.getJsonData(JSON.parseObject(params), "reset.main.label")
        findViewById<SuperButton>(R.id.btn_register).text = Pdu.dp.getJsonData(JSON.parseObject(params), "reset.main.bottom.btn")
    }

    override fun onClick(v: View) {
        val params = HashMap<String, String>()
        // The mobile number is put into the request whichever of the two buttons was clicked.
        params["mobile"] = HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone))
        when (v.id) {
            R.id.btn_register -> {
                params["code"] = HUtil.ValueOf(findViewById<XEditText>(R.id.et_security_code))
                params["password"] = HUtil.ValueOf(findViewById<XEditText>(R.id.et_password))
                // A click on any other view falls through the when block without sending a
                // request.
                doApi("user_reg/resetPassword", JSON.toJSONString(params), object : ApiResult {
                    override fun onSuccess(params: String?) {
                        routeHelper.backward()
                    }
                })
            }
            R.id.btn_security_code -> {
                // Marks the code request as a reset one, so it is not sent as a registration code.
                params["type"] = "reset"
                doApi("user_reg/sendCode", JSON.toJSONString(params), object : ApiResult {
                    override fun onSuccess(params: String?) {
                        // The countdown starts only inside onSuccess, after the code request
                        // succeeded. It switches the code button between the placeholder and
                        // primary colours.
                        VerifyCodeTimerUtils(findViewById(R.id.btn_security_code)).setColor(ContextCompat.getColor(context, R.color.placeholder), ContextCompat.getColor(context, R.color.primary)).start()
                    }
                })
            }
        }
    }
}
