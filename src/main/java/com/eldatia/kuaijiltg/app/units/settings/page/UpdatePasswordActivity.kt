/*
 * Lets the user change their password by entering the old password and the new one twice. The
 * class listens to its own three fields and the submit button. Edits enable submit by length
 * alone; whether the two new entries match is checked only on click. The request goes to the same
 * settings/upadteUserInfo call used by the mobile screen, and success returns to the previous
 * screen.
 */
package com.eldatia.kuaijiltg.app.units.settings.page

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.alibaba.fastjson.JSON
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.settings.Settings
import com.eldatia.kuaijiltg.app.utils.HUtil.ValueOf
import com.eldatia.kuaijiltg.app.utils.theme.Theme

import kotlinx.android.synthetic.main.activity_update_passowrd.*

class UpdatePasswordActivity : BaseActivity(), View.OnClickListener, TextWatcher {

    override fun bindLayout(): Int {
        return R.layout.activity_update_passowrd
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun unitInstance(): BaseUnit {
        return Settings()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        et_old_password.addTextChangedListener(this)
        et_password.addTextChangedListener(this)
        et_re_password.addTextChangedListener(this)
        btn_submit.setOnClickListener(this)
    }

    // All three fields share this watcher, so each edit rechecks them all. Submit is enabled only
    // when each has at least 6 characters: lengths 6, 8 and 8 enable it, while 6, 8 and 5 do not.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        btn_submit.isEnabled =
            (ValueOf(et_old_password).length >= 6 &&
                ValueOf(et_password).length >= 6 && ValueOf(et_re_password).length >= 6
                )
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }


    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        et_old_password.setTextColor(Theme.instance().color(R.color.common333))
        et_old_password.setHintTextColor(Theme.instance().color(R.color.placeholder))
        et_password.setTextColor(Theme.instance().color(R.color.common333))
        et_password.setHintTextColor(Theme.instance().color(R.color.placeholder))
        et_re_password.setTextColor(Theme.instance().color(R.color.common333))
        et_re_password.setHintTextColor(Theme.instance().color(R.color.placeholder))

        btn_submit
            .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setUseShape()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_submit -> {
                // The new password must match its confirmation character for character. A mismatch
                // shows an Alert and returns before any request is sent.
                if (!TextUtils.equals(
                        ValueOf(et_password),
                        ValueOf(et_re_password),
                    )
                ) {
                    Alert.open("两次输入的新密码不一致")
                    return;
                }

                // Only the old and new passwords are sent. The confirmation field is used only for
                // the check above.
                val params = HashMap<String, String>();
                params.put("old_password", ValueOf(et_old_password))
                params.put("password", ValueOf(et_password))
                doApi("settings/upadteUserInfo", JSON.toJSONString(params), object : ApiResult {
                    override fun onSuccess(result: String?) {
                        routeHelper.backward()
                    }
                })
            }
        }
    }

    override fun reload(options: String?) {
    }
}
