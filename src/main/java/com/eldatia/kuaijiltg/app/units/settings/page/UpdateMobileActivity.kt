/*
 * Lets the user change their bound mobile number in two server steps: request a verification code
 * for the typed number, then submit the number and code together. The class is its own text
 * watcher and click listener; initView wires both input fields and both buttons to it. Every edit
 * in either field recomputes both buttons' enabled state. After a code is sent,
 * VerifyCodeTimerUtils drives the send button, and the text watcher stops touching that button
 * while its label contains 秒. A successful submit leaves the screen through
 * routeHelper.backward().
 */
package com.eldatia.kuaijiltg.app.units.settings.page

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.settings.Settings
import com.eldatia.kuaijiltg.app.utils.HUtil.ValueOf
import com.eldatia.kuaijiltg.app.utils.VerifyCodeTimerUtils
import com.eldatia.kuaijiltg.app.utils.theme.Theme

import kotlinx.android.synthetic.main.activity_update_mobile.*

class UpdateMobileActivity : BaseActivity(), View.OnClickListener, TextWatcher {

    override fun bindLayout(): Int {
        return R.layout.activity_update_mobile
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun unitInstance(): BaseUnit {
        return Settings()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        et_phone.addTextChangedListener(this)
        et_security_code.addTextChangedListener(this)
        btn_security_code.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
    }

    // Runs for edits in either field, since both share this watcher. Submit needs a phone of at
    // least 11 characters and a code of exactly 6: for example 11 and 6 enables it, while 11 and 5
    // disables it. Only lengths are checked, not content.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        btn_submit.isEnabled =
            (ValueOf(et_phone).length >= 11 && ValueOf(et_security_code).length == 6)

        val str = ValueOf(btn_security_code)
        // While the countdown label is showing, the timer owns the button, so it is not re-enabled
        // or recolored here. Otherwise the button is enabled and shown in the primary color only
        // when the phone has exactly 11 characters; with 12 the send button is disabled while
        // submit can still be enabled.
        if (!str.contains("秒")) {
            btn_security_code.isEnabled = ValueOf(et_phone).length == 11
            btn_security_code.setTextColor(
                Theme.instance().color(
                    if (ValueOf(et_phone).length == 11) R.color.primary else R.color.placeholder
                )
            )
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }


    // Both arguments are ignored; only Theme colors are applied to the fields and to the submit
    // button's normal and pressed shape.
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        et_phone.setTextColor(Theme.instance().color(R.color.common333))
        et_phone.setHintTextColor(Theme.instance().color(R.color.placeholder))
        et_security_code.setTextColor(Theme.instance().color(R.color.common333))
        et_security_code.setHintTextColor(Theme.instance().color(R.color.placeholder))

        btn_submit
            .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setUseShape()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Sends the phone and code as one JSON object. Only success is handled here, so the
            // screen stays open unless the request succeeds.
            R.id.btn_submit -> {
                val params = HashMap<String, String>();
                params.put("mobile", ValueOf(et_phone))
                params.put("code", ValueOf(et_security_code))
                doApi("settings/upadteUserInfo", JSON.toJSONString(params), object : ApiResult {
                    override fun onSuccess(result: String?) {
                        routeHelper.backward()
                    }
                })
            }
            // Sends only the phone number. The countdown starts only after the server reports
            // success, and its colors come from ContextCompat rather than Theme.
            R.id.btn_security_code -> {
                val params = HashMap<String, String>();
                params.put("mobile", ValueOf(et_phone))
                doApi("settings/sendCode", JSON.toJSONString(params), object : ApiResult {
                    override fun onSuccess(result: String?) {
                        VerifyCodeTimerUtils(btn_security_code).setColor(
                            ContextCompat.getColor(
                                context,
                                R.color.placeholder
                            ),
                            ContextCompat.getColor(
                                context,
                                R.color.primary
                            )
                        ).start()
                    }
                })
            }
        }
    }

    override fun reload(options: String?) {
    }
}
