/*
 * Drives a form of phone number, verification code and password that binds a mobile number through
 * the Binding unit. initView registers this activity as the text watcher and click listener and
 * applies theme colours. onConstructUnitData fills the labels from the unit data and from Pdu data
 * keys. Each text change re-evaluates which buttons are enabled. Clicks either request a code or
 * submit the binding through doApi, and the page goes back when the binding succeeds.
 */
package com.eldatia.kuaijiltg.app.units.binding.page

import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.binding.Binding
import com.eldatia.kuaijiltg.app.utils.HUtil.ValueOf
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.VerifyCodeTimerUtils
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import kotlinx.android.synthetic.main.activity_register.*

class BindingActivity : BaseActivity(), View.OnClickListener,
    TextWatcher {
    override fun unitInstance(): BaseUnit {
        return Binding()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_register
    }

    override fun initData(bundle: Bundle?) {}

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        et_phone!!.addTextChangedListener(this)
        et_password!!.addTextChangedListener(this)
        et_security_code!!.addTextChangedListener(this)
        btn_security_code!!.setOnClickListener(this)
        btn_register!!.setOnClickListener(this)
        tv_login_welcome!!.setTextColor(Theme.instance().color(R.color.common333))
        et_phone!!.setTextColor(Theme.instance().color(R.color.common333))
        et_phone!!.setHintTextColor(Theme.instance().color(R.color.placeholder))
        et_security_code!!.setTextColor(Theme.instance().color(R.color.common333))
        et_security_code!!.setHintTextColor(Theme.instance().color(R.color.placeholder))
        et_password!!.setTextColor(Theme.instance().color(R.color.common333))
        et_password!!.setHintTextColor(Theme.instance().color(R.color.placeholder))
        btn_security_code!!.setTextColor(Theme.instance().color(R.color.placeholder))
        btn_register!!.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setUseShape()
        tv_register_tip_label!!.setTextColor(Theme.instance().color(R.color.common333))
        tv_register_tip_name!!.setTextColor(Theme.instance().color(R.color.primary))
        // The checked state maps to ic_btn_select. The empty state set is added last because
        // StateListDrawable uses the first entry that matches, and an empty set matches every
        // state; added first, it would hide the checked image.
        val stateListDrawable = StateListDrawable()
        stateListDrawable.addState(
            intArrayOf(android.R.attr.state_checked),
            resources.getDrawable(R.drawable.ic_btn_select)
        )
        stateListDrawable.addState(intArrayOf(), resources.getDrawable(R.drawable.ic_btn_normal))
        checkBox!!.background = stateListDrawable
    }

    override fun reload(options: String?) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Submitting needs exactly 11 phone characters, a password of at least 6 and a non-empty
        // code. For example, a 10-character phone keeps the button disabled whatever the other
        // fields hold.
        btn_register!!.isEnabled =
            ValueOf(et_phone).length == 11 && ValueOf(et_password).length >= 6 && ValueOf(et_security_code).length > 0
        // This is skipped while the code button's text contains the character checked here, so
        // typing does not re-enable or recolour the button during that time. Otherwise the button
        // is enabled and coloured primary only for an 11-character phone.
        if (!ValueOf(btn_security_code).contains("秒")) {
            btn_security_code!!.isEnabled = ValueOf(et_phone).length == 11
            btn_security_code!!.setTextColor(Theme.instance()
                .color(if (ValueOf(et_phone).length == 11) R.color.primary else R.color.placeholder))
        }
    }

    override fun afterTextChanged(s: Editable?) {}
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // The heading and the submit text are read from paths in the unit's JSON. The tip texts
        // come from fixed Pdu data keys instead.
        tv_login_welcome!!.text = Pdu.dp.getJsonData(JSON.parseObject(unitData), "main.label")
        tv_register_tip_label!!.text = Pdu.dp["u.binding.common.lable"]
        tv_register_tip_name!!.text = Pdu.dp["u.binding.common.name"]
        btn_register!!.text = Pdu.dp.getJsonData(JSON.parseObject(unitData), "main.bottom.btn")
        // Tapping the agreement name runs a command string that opens the configured agreement URL
        // in a webview unit.
        tv_register_tip_name!!.setOnClickListener {
            Pdu.cmd.run(context,
                "openUnit://webview?url=" + Pdu.dp["c.other.agree.reg_url"])
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_security_code -> {
                val map: MutableMap<String, String> = HashMap()
                map["mobile"] = ValueOf(et_phone)
                map["type"] = "regist"
                // The request type is fixed to "regist". The timer on the code button is started
                // only in onSuccess, so a failed request leaves the button as it was.
                doApi("user_reg/sendCode", JSON.toJSONString(map), object : ApiResult {
                    override fun onSuccess(s: String?) {
                        VerifyCodeTimerUtils(btn_security_code)
                            .setColor(ContextCompat.getColor(context,
                                    R.color.placeholder),
                                ContextCompat.getColor(context,
                                    R.color.primary)).start()
                    }
                })
            }
            R.id.btn_register -> {
                // Binding is refused until the agreement checkbox is ticked. The alert quotes the
                // agreement name exactly as it is displayed.
                if (!checkBox!!.isChecked) {
                    Alert.open("请先仔细阅读并同意" + ValueOf(tv_register_tip_name!!))
                    return
                }
                val map: MutableMap<String, String> = HashMap()
                map["mobile"] = ValueOf(et_phone)
                map["code"] = ValueOf(et_security_code)
                map["password"] = ValueOf(et_password)
                // "from" is copied from the unit's param JSON so the server receives the caller's
                // origin along with the form values.
                map["from"] = JsonUtil.getJsonData(baseUnit.param, "from")
                doApi("binding/binding_mobile", JSON.toJSONString(map), object : ApiResult {
                    override fun onSuccess(s: String?) {
                        // After a successful binding, the page returns to the previous screen.
                        routeHelper.backward()
                    }


                })
            }
            else -> {
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
}
