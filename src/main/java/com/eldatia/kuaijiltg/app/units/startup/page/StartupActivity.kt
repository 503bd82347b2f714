/*
 * Boots the app on launch: initData starts the SDK core, theme, Aria, Umeng share, JPush, rich
 * text and location services, then picks either the first-run guide unit or load(). load() calls
 * the unit's init API, stores a clock offset, syncs the theme and then runs the command from the
 * response plus any command carried by a launching VIEW link. The link command is captured in
 * initData before load() runs, so it is ready when the sync finishes. A failed init call swaps the
 * spinner for a reload button that retries load().
 */
package com.eldatia.kuaijiltg.app.units.startup.page

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar

import cn.net.liantigou.pdu.Pdu

import com.allen.library.SuperButton
import com.arialyy.aria.core.Aria
import com.baidu.location.BDLocation
import com.orhanobut.logger.Logger
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.container.MainPage
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.utils.AtyManager
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.startup.Startup
import com.eldatia.kuaijiltg.app.utils.ApiHelper
import com.eldatia.kuaijiltg.app.utils.BDLocationHelper
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.PackageUtils
import com.eldatia.kuaijiltg.app.utils.SharedPreferencesHelper
import com.eldatia.kuaijiltg.app.utils.UmengHelper
import com.eldatia.kuaijiltg.app.utils.jpush.JPushHelper
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeModel
import com.zzhoujay.richtext.RichText

/**
 * @Desc    引导页面
 */
class StartupActivity : BaseActivity() {
    /**
     * load() writes through this lateinit field, so it must be assigned before load() runs;
     * initData assigns it ahead of its own call.
     */
    lateinit var sp: SharedPreferencesHelper
    private var scheme_cmd: String? = ""

    override fun unitInstance(): BaseUnit {
        return Startup()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_start_up
    }

    override fun initData(bundle: Bundle?) {
        //初始化SDK运行核心类
        var packageName: String = PackageUtils.getPackageName(this)
        // The SDK gets the app package name with ".units" appended, e.g. "a.b" becomes
        // "a.b.units".
        packageName += ".units"
        Pdu.init(applicationContext, "a_3.0.0.0", packageName)
        //初始化主题相关
        Theme.init(context)
        ThemeModel.init(context)
        //初始化  Aria
        Aria.init(this)
        //初始化友盟分享
        UmengHelper.initShare(context)
        //初始化极光推送
        JPushHelper.getInstance(context).initJpush()
        //初始化富文本
        RichText.initCacheDir(context)
        //获取scheme跳转数据
        disposeSchemeTo()
        //定位服务
        val bDLocationHelper = BDLocationHelper(context, object : BDLocationHelper.LocationListener {
            override fun getLocation(location: BDLocation) {
                ApiHelper.getInstance(this@StartupActivity).addLocationQueue(location)
            }

            override fun error(msg: String) {
                Logger.e(msg)
            }
        })
        bDLocationHelper.start()//启动定位
        sp = SharedPreferencesHelper(this, "common")


        // The launch time is stored in whole seconds, e.g. 5,500 ms becomes 5.
        sp.put("reboot", System.currentTimeMillis() / 1000);

        val packageManager = packageManager
        val packageInfo = packageManager.getPackageInfo(application.packageName, 0)
        val versionCode = packageInfo.versionCode
        val versionCode1 = sp.getSharedPreference("versionCode", 0)
        //1 表示第一次或版本升级  0表示都不是
        var fWC: Int
        // fWC is 1 when the stored code is absent (default 0), not an Int, or differs from the
        // installed code, e.g. stored 7 and installed 8.
        if (versionCode1 !is Int || versionCode != versionCode1) {
            fWC = 1
        } else {
            fWC = 0
        }
        // Cached update marker: an empty value or "0" sends the user to the first-run guide, the
        // same as a first run or an upgrade.
        val pcache = Pdu.dp.get("c.dpstatus.updated")
        //判断数据是是否下载 是则进入缓存更新  否则进入加载页
        if (!TextUtils.isEmpty(pcache)
                && !TextUtils.equals(pcache, "0")
                && fWC == 0) {
            load()
        } else {
            //存储版本号
            sp.put("versionCode", packageInfo.versionCode)
            //跳转到第一次引导页
            Pdu.cmd.run(
                    this, "openUnit://startup_first")
            // The version code is saved only on this branch, so the guide opens once per install
            // or upgrade, and this activity then closes.
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // The screen starts in the loading state, with reload hidden and the spinner shown.
        findViewById<SuperButton>(R.id.btn_reload).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progress_circular).visibility = View.VISIBLE
        // Retry restores the loading state before calling load() again.
        findViewById<SuperButton>(R.id.btn_reload).setOnClickListener { v ->
            findViewById<SuperButton>(R.id.btn_reload).visibility = View.GONE
            findViewById<ProgressBar>(R.id.progress_circular).visibility = View.VISIBLE
            load()
        }
    }

    override fun reload(options: String?) {

    }

    override fun onConstructUnitData(isServer: Boolean, ubitData: String?) {

    }

    private fun load() {
        doApi(baseUnit.unitKey + "/init", object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                // Offset is the "dpstatus.updated" value from the "c" cache in seconds, times
                // 1000, minus elapsedRealtime. For example, 2,000 s with 5,000 ms elapsed gives
                // 1,995,000. A non-numeric value makes toLong() throw NumberFormatException.
                val serverTime = JsonUtil.getJsonData(Pdu.dp["c"],
                        "dpstatus.updated").toLong() * 1000 - SystemClock.elapsedRealtime()
                sp.put("serverTime", serverTime)
                Theme.instance().sync(object : Theme.OnSyncCallback {
                    override fun onComplete() {
                        val d_cmd = JsonUtil.getJsonData(result, "rt.d.cmd")
                        // The response's rt.d.cmd is skipped when a MainPage activity already
                        // exists; the link command still runs afterwards.
                        if (!AtyManager.getInstance().isExistActivity(MainPage::class.java)) {
                            Pdu.cmd.run(context, d_cmd)
                        }
                        if (!TextUtils.isEmpty(scheme_cmd)) {
                            Pdu.cmd.run(context, scheme_cmd)
                        }
                        routeHelper.backward()
                    }

                    // A theme sync failure follows exactly the same steps as success, so
                    // navigation goes ahead either way.
                    override fun onError() {
                        val d_cmd = JsonUtil.getJsonData(result, "rt.d.cmd")
                        if (!AtyManager.getInstance().isExistActivity(MainPage::class.java)) {
                            Pdu.cmd.run(context, d_cmd)
                        }
                        if (!TextUtils.isEmpty(scheme_cmd)) {
                            Pdu.cmd.run(context, scheme_cmd)
                        }
                        routeHelper.backward()
                    }
                })
            }

            // On init failure, the reload button is shown, the spinner is hidden and the error
            // text is displayed.
            override fun onError(error: String?) {
                findViewById<SuperButton>(R.id.btn_reload).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progress_circular).visibility = View.GONE
                Alert.open(error)
            }
        })
    }

    /**调取schme  跳转单元界面
     */
    private fun disposeSchemeTo() {
        //获取scheme跳转数据
        if (Intent.ACTION_VIEW == intent.action) {
            val uri = intent.data
            if (uri != null) {
                val query = uri.query
                if (query != null && query.startsWith("openUnit://")) {
                    scheme_cmd = query
                }
                // This logs whenever the intent has data, even when no command was stored.
                Logger.d("scheme_cmd->${scheme_cmd}")
            }
        }
    }
}
