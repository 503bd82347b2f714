/*
 * Runs a first-launch welcome screen with five Lottie animation pages in a ViewPager and a row of
 * dot indicators, while the base class builds unit data in the background. doBusiness must set up
 * the preferences helper before super.doBusiness, because onConstructUnitData writes the
 * server-time offset into it. When data arrives, the theme is synced and the reload button becomes
 * a launch button holding a command taken from the unit JSON. Clicking it runs that command if the
 * data-pool status "updated" is non-empty and not "0"; otherwise it shows the spinner and builds
 * the unit data again.
 */
package com.eldatia.kuaijiltg.app.units.startup_first.page

import android.animation.Animator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import cn.net.liantigou.pdu.Pdu

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.tencent.bugly.Bugly
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.startup_first.Startup_first
import com.eldatia.kuaijiltg.app.units.startup_first.adapter.ViewPagerAdapter
import com.eldatia.kuaijiltg.app.utils.DisplayUtil.dip2px
import com.eldatia.kuaijiltg.app.utils.JsonUtil.getJsonData
import com.eldatia.kuaijiltg.app.utils.JsonUtil.toJSONObject
import com.eldatia.kuaijiltg.app.utils.SharedPreferencesHelper
import com.eldatia.kuaijiltg.app.utils.StringUtils
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils.getRoundDrawable

import kotlinx.android.synthetic.main.activity_start_up_first_lottie.*

import java.util.ArrayList

class StartupFirstLottieActivity : BaseActivity() {

    /**
     * One indicator per page, kept in page order so onPageSelected can recolour them by position.
     */
    private val dots: MutableList<View> = ArrayList()
    private lateinit var sp: SharedPreferencesHelper

    override fun bindLayout(): Int =  R.layout.activity_start_up_first_lottie

    override fun initData(savedInstanceState: Bundle?) {
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?, view: View?) {
        shadow_reload.visibility = View.GONE
        progress_circular.visibility = View.VISIBLE
        val listItem = ArrayList<View>()
        for(i in 1..5){
            val item = View.inflate(this,R.layout.item_welcome_page_lottie,null)
            val lottieView = item.findViewById<LottieAnimationView>(R.id.lottieView)
            lottieView.setImageAssetsFolder("lottie/l$i/images")
            lottieView.setAnimation("lottie/l$i/data.json")
            // Pages 1 to 4 loop and page 5 plays once.
            lottieView.loop(i != 5)
            lottieView.setLayerType(View.LAYER_TYPE_HARDWARE,null)
            // Each repeat plays in reverse, so a looping page bounces back and forth inside the
            // clamped range.
            lottieView.repeatMode = LottieDrawable.REVERSE
            lottieView.setMinAndMaxProgress(0f,0.95f)
            // The first pass plays 0 to 0.95, and each repeat narrows the range to 0.5 to 0.95.
            // Start and cancel reset it to 0 to 0.95, so a page the user comes back to plays its
            // full opening again.
            lottieView.addAnimatorListener(object :Animator.AnimatorListener{
                override fun onAnimationEnd(animation: Animator?) {
                }
                override fun onAnimationCancel(animation: Animator?) {
                    lottieView.setMinAndMaxProgress(0.0f,0.95f)
                }
                override fun onAnimationStart(animation: Animator?) {
                    lottieView.setMinAndMaxProgress(0.0f,0.95f)
                }
                override fun onAnimationRepeat(animation: Animator?) {
                    lottieView.setMinAndMaxProgress(0.5f,0.95f)
                }
            })
            listItem.add(item)
        }
        //底部导航小圆点 流线图标数量需要和小圆点数量相等
        if (listItem.size > 1) {
            val layoutParams = LinearLayout.LayoutParams(
                dip2px(context, 7F),
                dip2px(context, 7F)
            )
            // Each dot is a 7dp square with 3dp of space on the left and right.
            layoutParams.setMargins(dip2px(context, 3F), 0, dip2px(context, 3F), 0)
            for (i in listItem.indices) {
                val view = TextView(this)
                view.layoutParams = layoutParams
                //默认第一个图标被选中
                if (i == 0) {
                    view.background = getRoundDrawable(
                        context,
                        7,
                        Theme.instance().color(R.color.primary)
                    )
                } else {
                    //默认其他图标未被选中
                    view.background = getRoundDrawable(context, 7, Color.parseColor("#e6e6e6"))
                }
                linear_dots!!.addView(view)
                dots.add(view)
            }
        }
        viewPager.adapter = ViewPagerAdapter(listItem)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            // Stops every page first so that only the selected one animates. Cancelling also
            // resets each range through the listener above.
            override fun onPageSelected(position: Int) {
                for(i in 0 until listItem.size){
                    val lottieView = listItem[i].findViewById<LottieAnimationView>(R.id.lottieView)
                    lottieView.cancelAnimation()
                }
                val lottieView = listItem[position].findViewById<LottieAnimationView>(R.id.lottieView)
                lottieView.playAnimation()

                // On the last dot, index 4, the button container is shown and the dots are hidden.
                // Other pages keep the container INVISIBLE, so it still takes up layout space.
                if (position == dots.size - 1) {
                    fl_container!!.visibility = View.VISIBLE
                    linear_dots!!.visibility = View.GONE
                } else {
                    fl_container!!.visibility = View.INVISIBLE
                    linear_dots!!.visibility = View.VISIBLE
                }
                for (i in dots.indices) {
                    if (i == position) {
                        dots[i].background =
                            getRoundDrawable(context, 7, Theme.instance().color(R.color.primary))
                    } else {
                        dots[i].background =
                            getRoundDrawable(context, 7, Color.parseColor("#e6e6e6"))
                    }
                }
            }
            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // onPageSelected does not fire for the first page at start, so page 0 is started here by
        // hand.
        var lottieView = listItem[0].findViewById<LottieAnimationView>(R.id.lottieView)
        lottieView.playAnimation()

        btn_reload.setOnClickListener {
            val updated = Pdu.dp["c.dpstatus.updated"]
            // Any non-empty "updated" value other than "0" counts as synced. The button then runs
            // btnCmd and leaves this screen.
            if (!TextUtils.isEmpty(updated) && "0" != updated) {
                Pdu.cmd.run(this, btnCmd)
                routeHelper.backward()
            } else {
                shadow_reload.visibility = View.GONE
                progress_circular.visibility = View.VISIBLE
                constructUnitData()
            }
        }

    }

    /**
     * 初始化 Bugly 并记录启动时间
     */
    override fun doBusiness() {
        Bugly.init(this,"YOUR_BUGLY_APP_ID",false)
        sp = SharedPreferencesHelper(this,"common")
        // Stores the launch time in whole seconds under "reboot".
        sp.put("reboot",System.currentTimeMillis()/1000)
        super.doBusiness()
    }

    /** 同步逻辑 **/
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Reads the server's "updated" time, in seconds, from the data-pool object "c".
        val serverTime = getJsonData(toJSONObject(Pdu.dp["c"]),"dpstatus.updated")
        shadow_reload.visibility = View.VISIBLE
        progress_circular.visibility = View.INVISIBLE
        if (!TextUtils.isEmpty(serverTime)) {
            // Saves the server time minus device uptime, both in milliseconds. For example,
            // 1,700,000,000 s with 60,000 ms of uptime stores 1,699,999,940,000, so adding a later
            // elapsedRealtime gives an estimate of server time.
            sp.put("serverTime",serverTime.toLong()*1000- SystemClock.elapsedRealtime())
            // If unitData does not parse, this returns with the button shown but btnCmd left
            // unchanged.
            val unitJson = toJSONObject(unitData) ?: return
            // Both callbacks do the same work, so a failed theme sync still enables the launch
            // button.
            Theme.instance().sync(object : Theme.OnSyncCallback {
                override fun onComplete() {
                    val rt = unitJson.getJSONObject("rt")
                    val data = rt.getJSONObject("d")
                    btn_reload!!.text = "开启" + StringUtils.getString(context, R.string.app_name)
                    // The command comes from rt.d.cmd and is what the button later runs.
                    btnCmd = data.getString("cmd")
                }
                override fun onError(){
                    val rt = unitJson.getJSONObject("rt")
                    val data = rt.getJSONObject("d")
                    btn_reload!!.text = "开启" + StringUtils.getString(context, R.string.app_name)
                    btnCmd = data.getString("cmd")
                }
            })
        } else {
            // With no server time, the user is told the server is busy and can retry through the
            // reload button.
            Alert.open("服务器忙")
            btn_reload.text = "重新加载"
            shadow_reload.visibility = View.VISIBLE
            progress_circular.visibility = View.INVISIBLE
        }

    }

    /**
     * On failure, the spinner gives way to the reload button so the user can retry.
     */
    override fun failInfo(failInfo: String?) {
        btn_reload.text = "重新加载"
        shadow_reload.visibility = View.VISIBLE
        progress_circular.visibility = View.INVISIBLE
    }

    override fun reload(options: String?) {
    }

    override fun unitInstance(): BaseUnit {
        return Startup_first()
    }

    /**
     * Stays empty until onConstructUnitData reads a command from the unit data.
     */
    private var btnCmd = ""

}
