/*
 * Lets the user change their nickname. The view model loads when unit data is constructed, and its
 * nickname fills the text field. The submit button sends the field's text as a one-key JSON object
 * to the settings API and leaves the page when the call succeeds. initData must run before
 * onConstructUnitData, because the view model is only created there.
 */
package com.eldatia.kuaijiltg.app.units.settings.page

import android.os.Bundle
import android.view.View

import com.alibaba.fastjson.JSON
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.settings.Settings
import com.eldatia.kuaijiltg.app.units.settings.viewmodel.UserInfoViewModel
import com.eldatia.kuaijiltg.app.utils.HUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import kotlinx.android.synthetic.main.activity_edit_nickname.*

import java.util.LinkedHashMap

class EditNicknameActivity : BaseActivity() {

    /**
     * This is lateinit, so reading it before initData assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: UserInfoViewModel

    override fun unitInstance(): BaseUnit {
        return Settings()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_edit_nickname
    }

    override fun initData(bundle: Bundle?) {
        viewModel = UserInfoViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        btn_submit.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                .setUseShape()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // load() is called before nickname is read, so the field shows the loaded value.
        viewModel.load()
        et_nickname.setText(viewModel.nickname)
        btn_submit.setOnClickListener {
            // An empty field shows an alert asking for a nickname, and nothing is sent.
            if(HUtil.ValueOf(et_nickname).isNullOrEmpty()){
                Alert.open("请填写您的昵称")
                return@setOnClickListener
            }
            val data = LinkedHashMap<String, String>()
            data["nickname"] = HUtil.ValueOf(et_nickname)
            // The body is {"nickname": value}. Only onSuccess is overridden here, so going back
            // happens just when the call succeeds.
            doApi("settings/upadteUserInfo",JSON.toJSONString(data), object : ApiResult {
                override fun onSuccess(data: String) {
                    routeHelper.backward()
                }
            })
        }
    }

    override fun reload(options: String?) {
    }
}
