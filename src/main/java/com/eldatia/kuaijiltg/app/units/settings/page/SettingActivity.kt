/*
 * Shows the settings screen: a header with the app's label and version name, a list of setting
 * rows from SettingViewModel, and a sign-out button. initData creates the view model and adapter,
 * initView attaches the adapter and fills the header, and onConstructUnitData loads the rows, sets
 * the title and wires the click handlers. Row clicks are dispatched on each item's type string.
 * Sign-out goes through a confirmation dialog and the "settings/loginOut" API before opening the
 * portal unit.
 */
package com.eldatia.kuaijiltg.app.units.settings.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.liantigou.pdu.Pdu

import com.tencent.bugly.beta.Beta
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.settings.Settings
import com.eldatia.kuaijiltg.app.units.settings.adapter.SettingLineButtonAdapter
import com.eldatia.kuaijiltg.app.units.settings.viewmodel.SettingViewModel
import com.eldatia.kuaijiltg.app.utils.KeyboardUtil
import com.eldatia.kuaijiltg.app.widget.dialog.HAlertDialog

import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {

    // Assigned in initData. Reading it before then throws UninitializedPropertyAccessException.
    lateinit var viewModel: SettingViewModel
    lateinit var adapter: SettingLineButtonAdapter

    override fun bindLayout(): Int {
        return R.layout.activity_setting
    }

    override fun unitInstance(): BaseUnit {
        return Settings()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter is lateinit, so initData must already have run before this line or it
        // throws.
        recyclerView.adapter = adapter

        // 获取APP名称和版本
        val pm = packageManager
        val packageInfo =
            pm.getPackageInfo(application.packageName, 0)
        val appname =
            packageInfo.applicationInfo.loadLabel(packageManager)
                .toString()
        val version: String = packageInfo.versionName
        tv_app_name.text = appname
        // A versionName of 2.3.1 is shown as "Version 2.3.1".
        tv_app_version.text = "Version $version"
    }

    override fun initData(bundle: Bundle?) {
        viewModel = SettingViewModel()
        adapter = SettingLineButtonAdapter(context)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // load runs first because the title and buttons are read from the view model right after.
        viewModel.load()

        titleBar.centerTextView.text = viewModel.title
        // Clearing before addAll keeps the rows from doubling if this method runs more than once.
        adapter.clear()
        adapter.addAll(viewModel.buttons)
        adapter.setOnItemClickListener {
            // Any type not listed below falls through, and the click does nothing.
            when (adapter.getItem(it).type) {
                "upgrade" -> {
                    Beta.checkUpgrade()
                    // If no upgrade info is available after the check, the user gets an alert
                    // instead.
                    val upgradeInfo = Beta.getUpgradeInfo();

                    if (upgradeInfo == null) {
                        Alert.open("暂无升级信息")
                        return@setOnItemClickListener
                    }
                }
                "password" -> {
                    routeHelper.forward(UpdatePasswordActivity::class.java)
                }
                "feedback" -> {
                    routeHelper.forward(FeedbackActivity::class.java)
                }
                "client_type" -> {
                    // Copies the client code to the clipboard, then confirms it with an alert.
                    KeyboardUtil.clip(context, Pdu.getClientCode(context))
                    Alert.open("已复制到粘贴板")
                }
                "webview" -> {
                    val item = adapter.getItem(it)
                    // Runs the row's own command string through Pdu's command runner.
                    Pdu.cmd.run(context, item.cmd)
                }
            }
        }

        btn_sign_out.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                HAlertDialog.Builder(context).setTitle("温馨提示").setMessage("是否确认退出当前账号？")
                    .setSubmitButton("安全退出", object : HAlertDialog.OnButtonClickListener {
                        override fun onClick(dialog: HAlertDialog) {
                            // The portal unit is opened only in onSuccess, so it is reached only
                            // after the logout call succeeds.
                            doApi(false, "settings/loginOut", object : ApiResult {
                                override fun onSuccess(result: String?) {
                                    Pdu.cmd.run(context, "openUnit://portal")
                                }
                            })
                        }
                    }).build().show()

            }
        })
    }

    override fun reload(options: String?) {
    }
}
