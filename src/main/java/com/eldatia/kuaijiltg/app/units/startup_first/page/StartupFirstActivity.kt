/*
 * Shows a swipeable welcome carousel of four images with dot indicators, and a start button that
 * is set up once the unit data has loaded. initView builds the pages, dots and listeners, and
 * doBusiness prepares preferences before the base load runs. The result lands in
 * onConstructUnitData or failInfo. Both swap the progress spinner for the button.
 * onConstructUnitData also stores a server clock offset and, once the theme sync returns, fills
 * btnCmd so a later button tap runs that command.
 */
package com.eldatia.kuaijiltg.app.units.startup_first.page

import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import cn.net.liantigou.pdu.Pdu

import com.allen.library.SuperButton
import com.tencent.bugly.Bugly
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.startup_first.Startup_first
import com.eldatia.kuaijiltg.app.units.startup_first.adapter.ViewPagerAdapter
import com.eldatia.kuaijiltg.app.utils.DisplayUtil
import com.eldatia.kuaijiltg.app.utils.ImageLoad
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.SharedPreferencesHelper
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils

/**
 * 描述：展示欢迎界面和能力说明界面
 */
class StartupFirstActivity : BaseActivity() {
    /**
     * One indicator per page, in page order, so that index i matches ViewPager position i. It
     * stays empty when there is only one page.
     */
    private val dots: MutableList<View> = ArrayList()
    /**
     * Starts empty and is only filled by the theme sync callbacks. Until then, a tap on the loaded
     * path runs an empty command.
     */
    private var btnCmd = ""
    /**
     * Assigned in doBusiness, and it must be set before onConstructUnitData writes serverTime to
     * it.
     */
    private lateinit var sp: SharedPreferencesHelper
    override fun bindLayout() = R.layout.activity_start_up_first
    override fun unitInstance(): BaseUnit = Startup_first()
    override fun initData(savedInstanceState: Bundle?) {}
    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        val btnReload = findViewById<SuperButton>(R.id.btn_reload)
        // While loading, the button is hidden and the spinner shows; the load callbacks reverse
        // this.
        btnReload.visibility = View.GONE
        val progressCircular = findViewById<ProgressBar>(R.id.progress_circular)
        progressCircular.visibility = View.VISIBLE
        //图片轮播
        //图片真正要轮播的数据
        val dataList = mutableListOf<View>()
        val resIds = intArrayOf(R.drawable.log1, R.drawable.log2, R.drawable.log3, R.drawable.log4)
        // Each drawable gets its own inflated page view, so dataList and resIds share indices.
        for (i in resIds.indices) {
            val view = View.inflate(this, R.layout.item_welcome_page, null)
            val ivWelcome = view.findViewById<View>(R.id.iv_welcome) as ImageView
            ImageLoad.load(context, ivWelcome, resIds[i])
            dataList.add(view)
        }

        //圆点指示器
        if (dataList.size > 1) {
            //圆点的宽高
            val lp = LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 7f), DisplayUtil.dip2px(context, 7f))
            //圆点的外边距
            lp.setMargins(DisplayUtil.dip2px(context, 3f), 0, DisplayUtil.dip2px(context, 3f), 0)
            //创建一堆点点
            for (i in dataList.indices) {
                // Every dot shares the same LayoutParams instance, with a 7dp size and 3dp side
                // margins.
                val view = TextView(this)
                view.layoutParams = lp
                //设置默认颜色
                if (i == 0) {
                    //设置为选中
                    view.background = ThemeShapeUtils.getRoundDrawable(context, 7, Theme.instance().color(R.color.primary))
                } else {
                    //设置未选中
                    view.background = ThemeShapeUtils.getRoundDrawable(context, 7, Color.parseColor("#e6e6e6"))
                }
                // Looked up again on each pass of the loop; each dot is appended to the same
                // container.
                val linearDots = findViewById<LinearLayout>(R.id.linear_dots)
                linearDots.addView(view)
                //添加到集合中
                dots.add(view)
            }
        }
        /**
         * 设置适配器
         */
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // The adapter gets the full page list, while dots only exists when there is more than one
        // page.
        viewPager.adapter = ViewPagerAdapter(dataList)
        //监听页面切换
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Only the last page shows fl_container and hides the dots. With 4 pages that is
            // position 3 (dots.size - 1). If there are no dots the target is -1, so this branch
            // never runs.
            override fun onPageSelected(position: Int) {
                //切换页面需要做的业务逻辑
                if (position == dots.size - 1) {
                    val flContainer = findViewById<FrameLayout>(R.id.fl_container)
                    flContainer.visibility = View.VISIBLE
                    val linearDots = findViewById<LinearLayout>(R.id.linear_dots)
                    linearDots.visibility = View.GONE
                } else {
                    val flContainer = findViewById<FrameLayout>(R.id.fl_container)
                    flContainer.visibility = View.INVISIBLE
                    val linearDots = findViewById<LinearLayout>(R.id.linear_dots)
                    linearDots.visibility = View.VISIBLE
                }
                // Repaints every dot so that only the one at the selected position is highlighted.
                for (i in dots.indices) {
                    //设置默认颜色
                    if (i == position) {
                        //设置为选中
                        dots[i].background = ThemeShapeUtils.getRoundDrawable(context, 7, Theme.instance().color(R.color.primary))
                    } else {
                        //设置未选中
                        dots[i].background = ThemeShapeUtils.getRoundDrawable(context, 7, Color.parseColor("#e6e6e6"))
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        //重新加载
        findViewById<SuperButton>(R.id.btn_reload).setOnClickListener {
            // An empty or "0" update time means the data has not loaded. In that case the tap
            // restarts loading instead of running btnCmd.
            val lastTime = Pdu.dp.get("c.dpstatus.updated")
            if (TextUtils.isEmpty(lastTime) || "0" == lastTime) {
                val btnReload = findViewById<SuperButton>(R.id.btn_reload)
                btnReload.visibility = View.GONE
                val progressCircular = findViewById<ProgressBar>(R.id.progress_circular)
                progressCircular.visibility = View.VISIBLE
                constructUnitData()
            } else {
                Pdu.cmd.run(this@StartupFirstActivity, btnCmd)
                // Runs the command from rt.d.cmd, then leaves this page through the route helper.
                routeHelper.backward()
            }
        }
    }

    override fun doBusiness() {
        //开始初始化bugly
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false)
        // Must be set before super.doBusiness(), because the data callbacks write through sp.
        sp = SharedPreferencesHelper(this, "common")
        // Stores the launch time in whole seconds.
        sp.put("reboot", System.currentTimeMillis() / 1000)
        super.doBusiness()
    }

    /**
     * Reads dpstatus.updated from the "c" JSON in Pdu.dp. Whether or not it is empty, the button
     * is revealed so that the user can retry or continue.
     */
    override fun onConstructUnitData(isRequestServer: Boolean, data: String?) {
        //从C中读取服务器的更新时间
        val serverTime: String = JsonUtil.getJsonData(JsonUtil.toJSONObject(Pdu.dp.get("c")), "dpstatus.updated")
        val btnReload = findViewById<SuperButton>(R.id.btn_reload)
        btnReload.visibility = View.VISIBLE
        val progressCircular = findViewById<ProgressBar>(R.id.progress_circular)
        progressCircular.visibility = View.INVISIBLE
        Log.e("ok", "serverTime = $serverTime")
        Log.e("ok", "unitData = $data")
        // An empty server time means the data is unusable. A busy alert opens, and the reload
        // button stays visible for a retry.
        if (TextUtils.isEmpty(serverTime)) {
            Alert.open("服务器忙")
            val btnReload = findViewById<SuperButton>(R.id.btn_reload)
            btnReload.visibility = View.VISIBLE
            val progressCircular = findViewById<ProgressBar>(R.id.progress_circular)
            progressCircular.visibility = View.INVISIBLE
        } else {
            // Turns server seconds into milliseconds and subtracts the device's elapsed time. For
            // example, 1000 s and 5000 ms give 995000. Adding elapsedRealtime later yields the
            // estimated server time. A non-numeric value makes toLong throw.
            sp.put("serverTime", serverTime.toLong() * 1000 - SystemClock.elapsedRealtime())
            val unitJson = JsonUtil.toJSONObject(data)
            // If data does not parse to JSON, nothing below runs, and the button keeps its old
            // label with btnCmd empty.
            unitJson?.let {
                // Both callbacks do the same work, so the button becomes usable whether or not the
                // theme sync succeeds.
                Theme.instance().sync(object : Theme.OnSyncCallback {
                    override fun onComplete() {
                        val rtD = unitJson.getJSONObject("rt").getJSONObject("d")
                        val btnReload = findViewById<SuperButton>(R.id.btn_reload)
                        btnReload.text = "立即开始"
                        btnCmd = rtD.getString("cmd")
                    }

                    override fun onError() {
                        val rtD = unitJson.getJSONObject("rt").getJSONObject("d")
                        val btnReload = findViewById<SuperButton>(R.id.btn_reload)
                        btnReload.text = "立即开始"
                        btnCmd = rtD.getString("cmd")
                    }
                })
            }
        }
    }

    override fun reload(reloadUri: String?) {}
    /**
     * Only restores the button and hides the spinner, so that the user can tap to retry loading.
     */
    override fun failInfo(errInfo: String?) {
        val btnReload = findViewById<SuperButton>(R.id.btn_reload)
        btnReload.visibility = View.VISIBLE
        val progressCircular = findViewById<ProgressBar>(R.id.progress_circular)
        progressCircular.visibility = View.INVISIBLE
    }
}
