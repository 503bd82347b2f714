/*
 * Runs the phone-and-password login screen for the Portal unit and sends either a password login
 * or a WeChat login to the backend. initView wires the clicks and text watchers and applies theme
 * colors. onConstructUnitData then fills the labels, the title-bar action and the WeChat button's
 * visibility from the unit's JSON. Each text change re-checks the field lengths to enable login.
 * Every successful reply in this class is handled the same way: its rt.d.cmd string is read and
 * run through Pdu.cmd.
 */
package com.eldatia.kuaijiltg.app.units.portal.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.net.liantigou.pdu.Pdu
import cn.net.liantigou.pdu.api.ApiCallBack

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.xw.repo.XEditText
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.portal.Portal
import com.eldatia.kuaijiltg.app.utils.HUtil
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.UmengHelper
import com.eldatia.kuaijiltg.app.utils.jpush.JPushHelper
import com.eldatia.kuaijiltg.app.utils.theme.Theme

/**
 * onError and onResponse from ApiCallBack are left empty here. Each request in this class reads
 * its reply in an ApiResult object passed to doApi.
 */
class LoginActivity : BaseActivity(), View.OnClickListener, TextWatcher, ApiCallBack {

    /**
     * A new Portal is supplied as the unit, the same one the register screen uses.
     */
    override fun unitInstance(): BaseUnit {
        return Portal()
    }

    override fun initData(intent: Bundle?) {

        // clear the push alias while logged out
        JPushHelper.getInstance(this).setAlias("", LinkedHashSet<String>())
    }

    override fun bindLayout(): Int {
        return R.layout.activity_login
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {

        // All four buttons share this activity as listener, and onClick tells them apart by view
        // id.
        findViewById<SuperButton>(R.id.btn_login).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_reset_password).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_login_wechat).setOnClickListener(this)
    findViewById<TextView>(R.id.btn_register).setOnClickListener(this)

        // Both fields share this activity as watcher, so an edit in either one re-runs
        // onTextChanged.
        findViewById<XEditText>(R.id.et_phone).addTextChangedListener(this)
        findViewById<XEditText>(R.id.et_password).addTextChangedListener(this)

        // Colors are set at runtime from Theme rather than from the layout, so these views follow
        // the current theme.
        findViewById<TextView>(R.id.tv_login_welcome).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<XEditText>(R.id.et_phone).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<XEditText>(R.id.et_phone).setHintTextColor(Theme.instance().color(R.color.placeholder))
        findViewById<XEditText>(R.id.et_password).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<XEditText>(R.id.et_password).setHintTextColor(Theme.instance().color(R.color.placeholder))

        // setUseShape is called last so it applies the normal and pressed colors set just before
        // it.
        findViewById<SuperButton>(R.id.btn_login).setShapeSelectorNormalColor(Theme.instance().color(R.color.primary)).setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark)).setUseShape()

        findViewById<CommonTitleBar>(R.id.titleBar).rightTextView.setTextColor(Theme.instance().color(R.color.common333))
        findViewById<TextView>(R.id.btn_reset_password).setTextColor(Theme.instance().color(R.color.common666))
        findViewById<TextView>(R.id.btn_register).setTextColor(Theme.instance().color(R.color.primary))
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        // Reads both fields on every edit, so the result does not depend on which field changed.
        // Example: an 11-character phone with a 5-character password leaves login disabled; typing
        // a sixth password character enables it. A 10- or 12-character phone disables it.
        findViewById<SuperButton>(R.id.btn_login).isEnabled = HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone)).length == 11 && HUtil.ValueOf(findViewById<XEditText>(R.id.et_password)).length >= 6
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun reload(params: String?) {
    }

    override fun onConstructUnitData(isDpSuccess: Boolean, params: String?) {
        // The two labels are joined with a newline into one welcome text. params is parsed again
        // for each lookup.
        findViewById<TextView>(R.id.tv_login_welcome).text = Pdu.dp.getJsonData(JSON.parseObject(params), "login.main.label1") + "\n" + Pdu.dp.getJsonData(JSON.parseObject(params), "login.main.label2")

        findViewById<CommonTitleBar>(R.id.titleBar).rightTextView.text = Pdu.dp.getJsonData(JSON.parseObject(params), "login.topbar.right.text")

        // The WeChat button shows only if login.other_login.btn_list converts to an object with a
        // weixin key. When the conversion yields null, the elvis falls back to false and the
        // button is hidden.
        val hasWeiXin = JsonUtil.toJSONObject(JsonUtil.getJsonData(params, "login.other_login.btn_list"))?.containsKey("weixin") ?: false

        findViewById<ImageView>(R.id.btn_login_wechat).visibility = if (hasWeiXin) View.VISIBLE else View.GONE

        // The listener captures params, so a right-text tap runs the command from the data passed
        // to this call. All other title-bar actions are ignored.
        findViewById<CommonTitleBar>(R.id.titleBar).setListener { v, action, extra ->
            when (action) {
                CommonTitleBar.ACTION_RIGHT_TEXT -> {
                    Pdu.cmd.run(context, Pdu.dp.getJsonData(JSON.parseObject(params), "login.topbar.right.cmd"))
                }
                else -> {

                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_login -> {

                // The values are taken from the fields at click time and sent as a JSON object
                // with mobile and password.
                var params = HashMap<String, String>()
                params["mobile"] = HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone))
                params["password"] = HUtil.ValueOf(findViewById<XEditText>(R.id.et_password))

                doApi("portal/login", JSON.toJSONString(params), object : ApiResult {
                    override fun onSuccess(params: String?) {
                        // Only the command at rt.d.cmd is used from the reply.
                        Pdu.cmd.run(context, Pdu.dp.getJsonData(JSON.parseObject(params), "rt.d.cmd"))
                    }


                })
            }
            R.id.btn_login_wechat -> {
                // onStart shows the loading indicator, and onCancel and onError close it.
                // onComplete does not call loading.finish itself before starting the next request.
                UmengHelper.getInstance(activity).login(this.activity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                    override fun onComplete(platform: SHARE_MEDIA?, arg1: Int, arg2: MutableMap<String, String>) {


                        var params = HashMap<String, String>()
                        // openid, screen_name and profile_image_url must all be in the returned
                        // map, because a missing key makes !! throw before the request is sent.
                        // They are renamed to openid, nickname and portrait for portal/user_wx.
                        params["openid"] = arg2.get("openid")!!
                        params["nickname"] = arg2.get("screen_name")!!
                        params["portrait"] = arg2.get("profile_image_url")!!

                        doApi("portal/user_wx", JSON.toJSONString(params), object : ApiResult {
                            override fun onSuccess(params: String?) {
                                Pdu.cmd.run(context, Pdu.dp.getJsonData(JSON.parseObject(params), "rt.d.cmd"))
                            }
                        });


                    }

                    override fun onCancel(arg0: SHARE_MEDIA?, arg1: Int) {
                        loading.finish()
                    }

                    override fun onError(platform: SHARE_MEDIA?, arg1: Int, arg2: Throwable?) {
                        loading.finish()
                        // The message passed to Alert is null when arg2 or its message is absent.
                        Alert.open(arg2?.message)
                    }

                    override fun onStart(arg0: SHARE_MEDIA?) {
                        loading.start()
                    }

                });


            }
            R.id.btn_reset_password -> {
                // Both links only navigate; no data is passed to the next screen.
                routeHelper.forward(ResetPasswordActivity::class.java)
            }
            R.id.btn_register->
            {
                routeHelper.forward(RegisterActivity::class.java)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forwards the result to UMShareAPI so the WeChat authorization started in onClick can
        // reach its UMAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    override fun onError(response: String?) {
    }

    override fun onResponse(response: String?, isDpSuccess: Boolean) {
    }

    /**
     * content must be a JSON object with a url field. If parsing returns null, only the base
     * postApi runs. Otherwise the API at that url is called with no body. Its rt.d.cmd is run on
     * the UI thread against the activity argument rather than this screen.
     */
    override fun postApi(activity: Activity?, content: String?) {
        super.postApi(activity, content)

        var jsonParams = JSON.parseObject(content);
        if (jsonParams == null) {
            return
        }
        doApi(jsonParams!!.getString("url"), object : ApiResult {
            override fun onSuccess(params: String?) {
                runOnUiThread {
                    Pdu.cmd.run(activity, Pdu.dp.getJsonData(JSON.parseObject(params), "rt.d.cmd"))
                }

            }
        })
    }
}
