/*
 * Runs the registration form (phone, SMS code, password and an agreement checkbox) and posts it to
 * user_reg/register. onTextChanged enables register from the three field lengths and also controls
 * the send-code button from the phone length. Requesting a code calls user_reg/sendCode and, on
 * success, starts VerifyCodeTimerUtils on that button. onConstructUnitData fills the welcome and
 * agreement labels and makes the agreement name open its page in a web view. A successful
 * registration runs the reply's rt.d.cmd command through Pdu.cmd.
 */
package com.eldatia.kuaijiltg.app.units.portal.page

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.graphics.drawable.StateListDrawable

import androidx.core.content.ContextCompat

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.xw.repo.XEditText
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.portal.Portal
import com.eldatia.kuaijiltg.app.utils.HUtil
import com.eldatia.kuaijiltg.app.utils.VerifyCodeTimerUtils
import com.eldatia.kuaijiltg.app.utils.theme.Theme

/**
 * 注册
 */
open class RegisterActivity : BaseActivity(), View.OnClickListener, TextWatcher{
    override fun unitInstance(): BaseUnit {
        return Portal()
    }

    override fun initData(intent: Bundle?) {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_register
    }

    /**
     * All three fields share this activity as watcher, and the send-code and register buttons
     * share onClick.
     */
    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<XEditText>(R.id.et_phone).addTextChangedListener(this)
        findViewById<XEditText>(R.id.et_password).addTextChangedListener(this)
        findViewById<XEditText>(R.id.et_security_code).addTextChangedListener(this)
        findViewById<TextView>(R.id.btn_security_code).setOnClickListener(this)
        findViewById<SuperButton>(R.id.btn_register).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_login_welcome).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<XEditText>(R.id.et_phone).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<XEditText>(R.id.et_phone).setHintTextColor(Theme.instance().color(R.color.placeholder))
        findViewById<XEditText>(R.id.et_security_code).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<XEditText>(R.id.et_security_code).setHintTextColor(Theme.instance().color(R.color.placeholder))
        findViewById<XEditText>(R.id.et_password).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<XEditText>(R.id.et_password).setHintTextColor(Theme.instance().color(R.color.placeholder))
        // The send-code button starts in the placeholder color, and onTextChanged switches it to
        // primary once the phone reaches 11 characters.
        findViewById<TextView>(R.id.btn_security_code).setTextColor(Theme.instance().color(R.color.placeholder))

        findViewById<SuperButton>(R.id.btn_register).setShapeSelectorNormalColor(Theme.instance().color(R.color.primary)).setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark)).setUseShape()
        findViewById<TextView>(R.id.tv_register_tip_label).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<TextView>(R.id.tv_register_tip_name).setTextColor(Theme.instance().color(R.color.primary))

        // The checkbox look comes from this drawable: ic_btn_select while checked, ic_btn_normal
        // otherwise. The empty state set matches every state, so it must be added after the
        // checked one or it would always win.
        val drawable =  StateListDrawable()
        drawable.addState(intArrayOf(android.R.attr.state_checked),resources.getDrawable(R.drawable.ic_btn_select))
        drawable.addState(intArrayOf(),resources.getDrawable(R.drawable.ic_btn_normal))
        findViewById<CheckBox>(R.id.checkBox).background = drawable

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Needs an 11-character phone, a password of at least 6 characters and a non-empty code.
        // Example: phone 11, password 8, code 4 enables it; clearing the code disables it again.
        findViewById<SuperButton>(R.id.btn_register).isEnabled = (HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone)).length == 11
                && HUtil.ValueOf(findViewById<XEditText>(R.id.et_password)).length >= 6
                && (HUtil.ValueOf(findViewById<XEditText>(R.id.et_security_code)).length > 0))


        // While the button text contains 秒, its enabled state and color are left unchanged by
        // edits. Otherwise the button is enabled and colored primary only for an 11-character
        // phone, and uses the placeholder color otherwise.
        if (!HUtil.ValueOf(findViewById<TextView>(R.id.btn_security_code)).contains("秒")) {
            findViewById<TextView>(R.id.btn_security_code).isEnabled = HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone)).length == 11
            findViewById<TextView>(R.id.btn_security_code).setTextColor(Theme.instance()
                    .color(if (HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone)).length == 11)
                        R.color.primary
                    else
                        R.color.placeholder
                    ))
        }
    }

    override fun onConstructUnitData(isDpSuccess: Boolean, params: String?) {

        // The welcome text comes from the passed params. The agreement label and name are read
        // from Pdu.dp by global key.
        findViewById<TextView>(R.id.tv_login_welcome).text = Pdu.dp.getJsonData(JSON.parseObject(params), "regist.main.label")
        findViewById<TextView>(R.id.tv_register_tip_label).text = Pdu.dp.get("u.portal.common.lable")
        findViewById<TextView>(R.id.tv_register_tip_name).text = Pdu.dp.get("u.portal.common.name")
        findViewById<TextView>(R.id.tv_register_tip_name).setOnClickListener(View.OnClickListener {
            Pdu.cmd.run(context, "openUnit://webview?url=" + Pdu.dp.get("c.other.agree.reg_url"))
        })
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun reload(params: String?) {
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_register -> {
                // Registration stops here until the checkbox is checked. The alert quotes the
                // agreement name as currently shown.
                if(!findViewById<CheckBox>(R.id.checkBox).isChecked)
                {
                    Alert.open("请先仔细阅读并同意" +  HUtil.ValueOf(findViewById<TextView>(R.id.tv_register_tip_name)))
                    return
                }

                // Sent as a JSON object with mobile, code and password taken from the fields at
                // click time.
                var params = HashMap<String, String>()
                params["mobile"] = HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone))
                params["code"] = HUtil.ValueOf(findViewById<XEditText>(R.id.et_security_code))
                params["password"] = HUtil.ValueOf(findViewById<XEditText>(R.id.et_password))

                doApi("user_reg/register", JSON.toJSONString(params), object : ApiResult {
                    override fun onSuccess(params: String?) {
                        Pdu.cmd.run(context, Pdu.dp.getJsonData(JSON.parseObject(params), "rt.d.cmd"))
                    }


                })
            }
            R.id.btn_security_code -> {
                // Sends mobile together with type regist. The countdown starts only after a
                // successful reply.
                var params = HashMap<String, String>()
                params["mobile"] = HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone))
                params["type"] = "regist"
                doApi("user_reg/sendCode", JSON.toJSONString(params), object : ApiResult {
                    override fun onSuccess(params: String?) {
                        // A new VerifyCodeTimerUtils is built on each success. It uses placeholder
                        // and primary colors from ContextCompat rather than Theme.
                        VerifyCodeTimerUtils(findViewById(R.id.btn_security_code)).setColor(ContextCompat.getColor(context, R.color.placeholder), ContextCompat.getColor(context, R.color.primary)).start()
                    }
                })
            }
        }
    }
}
