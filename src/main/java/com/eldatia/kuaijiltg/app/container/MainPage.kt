/*
 * Builds the app's main tabbed screen from a JSON container config, which is taken from the launch
 * bundle or else from the `Pdu.dp` store. `initData` must run before `initView` because
 * `structureUI` reads `container_config`. `structureUI` adds one tab and one fragment per
 * displayed entry, in the same order, so a tab index, adapter index and pager index always refer
 * to the same page. `locationFragment` then picks the page whose unit key matches the held
 * `baseUnit`. `doBusiness` starts the chat SDK, sets the push alias and tags, runs any pending
 * intent command, and schedules two dialogs about one second later. Back exits only when pressed
 * twice within 2000 ms.
 */
package com.eldatia.kuaijiltg.app.container

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSONObject
import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMSdkConfig
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseMainActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitFragment
import com.eldatia.kuaijiltg.app.pdu.utils.AtyManager
import com.eldatia.kuaijiltg.app.pdu.utils.LifeDialogHelper
import com.eldatia.kuaijiltg.app.pdu.utils.RegisterGiftHelper
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.course_list.Course_list
import com.eldatia.kuaijiltg.app.units.course_list.page.CourseListFragment
import com.eldatia.kuaijiltg.app.units.course_list.page.NewsFragment
import com.eldatia.kuaijiltg.app.units.course_list.page.StoresFragment
import com.eldatia.kuaijiltg.app.units.course_list.page.UserCenterFragment
import com.eldatia.kuaijiltg.app.units.home.Home
import com.eldatia.kuaijiltg.app.units.home.page.HomeFragment
import com.eldatia.kuaijiltg.app.units.news.News
import com.eldatia.kuaijiltg.app.units.stores.Stores
import com.eldatia.kuaijiltg.app.units.user_center.User_center
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.StatusBarHelper
import com.eldatia.kuaijiltg.app.utils.jpush.JPushHelper
import com.eldatia.kuaijiltg.app.widget.ControlGroup
import com.eldatia.kuaijiltg.app.widget.ControlTab
import com.eldatia.kuaijiltg.app.widget.NoScrollViewPager
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentPagerAdapter

import java.util.concurrent.TimeUnit

import kotlin.system.exitProcess

import kotlinx.android.synthetic.main.activity_main.*

import rx.Observable
import rx.schedulers.Schedulers

class MainPage : BaseMainActivity() {
    /**
     * JSON array string that describes the tabs; a non-empty bundle value takes priority over the
     * stored one.
     */
    private var container_config: String? = null
    /**
     * Assigned only in `structureUI`, after all fragments are built; the non-null branch of
     * `locationFragment` reads it.
     */
    private lateinit var adapter: FragmentPagerAdapter
    override fun bindLayout(): Int {
        StatusBarHelper.setStatusBar(this, StatusBarHelper.Translucent);
        return R.layout.activity_main
    }

    override fun initData(bundle: Bundle?) {
        container_config = bundle?.getString("container_config")
        // An empty string from the bundle counts as missing, so the stored config is used instead.
        if (container_config.isNullOrEmpty()) {
            container_config = Pdu.dp.get("c.container.main")
        }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View?) {
        // Tabs and pager are built only when some config string exists.
        if (!container_config.isNullOrEmpty()) structureUI(container_config!!)
        StatusBarHelper.setDarkStatusIcon(this, true)
        controlGroup.setOnTabSelectListener { tab, index ->

        }
    }


    override fun doBusiness() {
        initTencentIM()
        LifeDialogHelper.getInstance().update()
        //标签初始化
        val profile_group = Pdu.dp.get("p.user.profile.group")
        val arr = JsonUtil.toJSONArray(profile_group, String::class.java)
        // The alias is the user's unique code in both branches; only the tag set differs, and it
        // is an empty set when the groups are missing or empty.
        if (!arr.isNullOrEmpty()) {
            JPushHelper.getInstance(this).setAlias(Pdu.dp.get("p.user.profile.uniquecode"),arr.toSet())
        }else{
            JPushHelper.getInstance(this).setAlias(Pdu.dp.get("p.user.profile.uniquecode"),mutableSetOf())
        }
        // The timer fires on an io thread, so the dialog call is posted back to the UI thread
        // before any view work happens.
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe { runOnUiThread { LifeDialogHelper.getInstance().open(this) } }
        // A command passed in the intent runs once; overwriting it with an empty string makes the
        // `isNullOrEmpty` check skip it when `doBusiness` runs again on the same intent.
        val cmd = intent.getStringExtra("cmd")
        if(!cmd.isNullOrEmpty()){
            Pdu.cmd.run(this,cmd)
            intent.putExtra("cmd","")
        }
        Observable.timer(1000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe { runOnUiThread { RegisterGiftHelper.getInstance(this).open() } }

    }

    /**
     * The base class handles the change first; the pager and tab are then moved to the matching
     * page.
     */
    override fun changeFragment(baseUnit: BaseUnit?) {
        super.changeFragment(baseUnit)
        locationFragment(baseUnit)
    }

    /**
     * Records the unit, then selects its page; a null unit selects the first tab.
     */
    private fun locationFragment(baseUnit: BaseUnit?) {
        this.baseUnit = baseUnit
        if (baseUnit==null) {
            viewPager.currentItem = 0
            val controlTab = controlGroup.getTab(0)
            controlTab.setCheck(true)
        } else {
            var pos = 0
            // Scans every fragment, and the last one whose unit key equals the incoming key wins.
            // For example, with pages home, news and user_center, a `News` unit gives pos 1. With
            // no match, pos stays 0 and the first fragment receives the unit.
            for (i in 0 until adapter.fragments.size) {
                val fragmentUnit = adapter.fragments[i].baseUnit
                if (fragmentUnit != null && TextUtils.equals(fragmentUnit.unitKey, baseUnit.unitKey)) {
                    pos = i
                }
            }
            // Hands the incoming unit to the chosen fragment, replacing the unit it was built
            // with.
            adapter.getItem(pos).setBaseUnit(baseUnit)
            viewPager.currentItem = pos
            val controlTab = controlGroup.getTab(pos)
            controlTab.setCheck(true)
        }
    }

    override fun reload(options: String?) {

    }

    /**
     * Time of the previous back press in milliseconds; starting at 0 makes the first press always
     * show the prompt.
     */
    var startTime: Long = 0
    override fun onBackPressed() {
        // Example: a press at t followed by one at t+1500 exits, while one at t+2500 shows the
        // prompt again and restarts the window. On exit, all activities are finished first and the
        // process ends about 300 ms later.
        if (System.currentTimeMillis() - startTime < 2000) {
            AtyManager.getInstance().finishAllActivity()
            Observable.timer(300, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe {
                        exitProcess(0)
                    }
        } else {
            this.startTime = System.currentTimeMillis()
            Alert.open("再按一次退出")
        }
    }

    /**
     * Clears existing tabs, then walks each array element; every element is an object whose
     * entries map a tab key to an object holding `display`, `label` and `cmd`.
     */
    private fun structureUI(container_config: String) {
        controlGroup.clear()
        val fragments = ArrayList<BaseUnitFragment>();
        JsonUtil.toJSONArray(container_config)?.let {
            for (i in 0 until it.size) {
                val entries = it.getJSONObject(i).entries
                for (entry in entries) {
                    val key = entry.key
                    val value = entry.value
                    // Entries whose value is not a JSON object are ignored.
                    if (value is JSONObject) {
                        val display = value.getBoolean("display")
                        val title = value.getString("label")
                        value.getString("cmd")
                        if (display)
                            // Keys not listed here add neither a tab nor a fragment, so the tab
                            // and fragment lists stay the same length.
                            when (key) {
                            //首页
                                "home" -> {
                                    controlGroup.addTab(ControlTab(this)
                                            .build(ControlTab.Build()
                                                    .setIcon(R.drawable.ic_main_home_normal, R.drawable.ic_main_home_focus)
                                                    .setTextColor(R.color.placeholder, R.color.primary)
                                                    .setText(title)))
                                    fragments.add(HomeFragment().setBaseUnit(Home()))
                                }
                                //资讯
                                "news" -> {
                                    controlGroup.addTab(ControlTab(this)
                                            .build(ControlTab.Build()
                                                    .setIcon(R.drawable.ic_main_news_normal, R.drawable.ic_main_news_focus)
                                                    .setTextColor(R.color.placeholder, R.color.primary)
                                                    .setText(title)))
                                    fragments.add(NewsFragment().setBaseUnit(News()))
                                }
                                //课程列表
                                "course_list" -> {
                                    controlGroup.addTab(ControlTab(this)
                                            .build(ControlTab.Build()
                                                    .setIcon(R.drawable.ic_main_course_list_normal, R.drawable.ic_main_course_list_focus)
                                                    .setTextColor(R.color.placeholder, R.color.primary)
                                                    .setText(title)))
                                    fragments.add(CourseListFragment().setBaseUnit(Course_list()))
                                }
                                //门店
                                "stores" -> {
                                    controlGroup.addTab(ControlTab(this)
                                            .build(ControlTab.Build()
                                                    .setIcon(R.drawable.ic_main_stores_normal, R.drawable.ic_main_stores_focus)
                                                    .setTextColor(R.color.placeholder, R.color.primary)
                                                    .setText(title)))
                                    fragments.add(StoresFragment().setBaseUnit(Stores()))
                                }
                                //个人中心
                                "user_center" -> {
                                    controlGroup.addTab(ControlTab(this)
                                            .build(ControlTab.Build()
                                                    .setIcon(R.drawable.ic_main_user_center_normal, R.drawable.ic_main_user_center_focus)
                                                    .setTextColor(R.color.placeholder, R.color.primary)
                                                    .setText(title)))
                                    fragments.add(UserCenterFragment().setBaseUnit(User_center()))
                                }
                            }
                    }
                }
            }
        } ?: run {
            finish()
            return
        }

        adapter = FragmentPagerAdapter(this, supportFragmentManager)
        adapter.fragments = fragments
        // Setting the limit to the page count keeps every tab's fragment alive, so switching tabs
        // does not rebuild pages.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.setScroll(true)
        viewPager.adapter = adapter
        // Binding links tab selection to the pager; it relies on tab order matching the fragment
        // order.
        controlGroup.bindViewPager(viewPager)
        // Selects the page for whatever unit is currently held, or the first tab when none is
        // held.
        locationFragment(baseUnit)
    }

    /**
     * Does nothing when no app id is stored. A non-numeric id makes `toInt` throw
     * `NumberFormatException`. The init result is only logged, and nothing branches on it.
     */
    private fun initTencentIM(){
        val appid = Pdu.dp.get("c.other.chat.tencent.appid")
        if(appid.isNullOrEmpty()) return
        val sdkAppId = appid!!.toInt()
        val config = TIMSdkConfig(sdkAppId).enableLogPrint(true).setLogLevel(3)
        val initResult = TIMManager.getInstance().init(this,config)
        Logger.d("im->$initResult")
    }
}
