/*
 * Plays a live study session in a full-screen IjkPlayerView, with a tab strip of pages built from
 * the server's label list. initData parses the unit's param into unitParam and registers a
 * PhoneReceiver. onConstructUnitData then calls loadFormApi, which requests "study/baseInfo" with
 * the id and type from unitParam. On success it fills the view model and pager and starts the
 * stream at the saved position. Call-state changes from the receiver pause or resume the player,
 * and key, back and configuration events reach the player before the activity.
 */
package com.eldatia.kuaijiltg.app.units.study.page

import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.androidkun.xtablayout.XTabLayout
import com.dl7.player.media.IjkPlayerView
import com.dl7.player.notchtools.NotchTools
import cn.net.liantigou.pdu.Pdu
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.base.WebFragment
import com.eldatia.kuaijiltg.app.model.IntroBean
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.receiver.PhoneReceiver
import com.eldatia.kuaijiltg.app.units.study.Study
import com.eldatia.kuaijiltg.app.units.study.helper.TIMHelper
import com.eldatia.kuaijiltg.app.units.study.model.StudyBaseBean
import com.eldatia.kuaijiltg.app.units.study.model.UnitParam
import com.eldatia.kuaijiltg.app.units.study.viewmodel.StudyViewModel
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils
import com.eldatia.kuaijiltg.app.widget.NoScrollViewPager
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentTitlePagerAdapter
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback
import rx.Subscriber

class LiveStudyActivity : BaseActivity(), PhoneReceiver.PausePhoneListener {
    override fun unitInstance(): BaseUnit {
        return Study()
    }

    override fun bindLayout(): Int {
        // Switches the window to full screen without the status bar before the layout id is handed
        // back.
        NotchTools.getFullScreenTools().fullScreenDontUseStatus(this)
        return R.layout.activity_live_study
    }

    override fun loadingTarget(): View? {
        return findViewById<LinearLayout>(R.id.loading_target)
    }

    lateinit var adapter: FragmentTitlePagerAdapter
    override fun initView(savedInstanceState: Bundle?, v: View?) {
        findViewById<TextView>(R.id.tv_name).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // ColorStateList takes the first state set that matches, so the selected entry has to come
        // before the empty array, which matches every state. Selected tabs get plain white and all
        // others a translucent white derived with factor 0.8f.
        val colorStateList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
            intArrayOf(
                Theme.instance().color(R.color.white),
                ThemeShapeUtils.getTranColor(R.color.white, 0.8f)
            )
        )
        findViewById<XTabLayout>(R.id.tabLayout).tabTextColors = colorStateList
        // Marks the player as a live stream and applies the theme's primary color to its controls.
        findViewById<IjkPlayerView>(R.id.player_view).init().isLive(true)
            .setMediaQuality(1)
            .setThemeColor(Theme.instance().color(R.color.primary))
        // The player's own back control leaves the page through routeHelper rather than
        // onBackPressed.
        findViewById<IjkPlayerView>(R.id.player_view).setBackListener(object : IjkPlayerView.BackListener{
            override fun back() {
                routeHelper.backward()
            }
        })
    }

    lateinit var viewModel: StudyViewModel
    lateinit var unitParam: UnitParam
    override fun initData(savedInstanceState: Bundle?) {
        viewModel = StudyViewModel()
        adapter = FragmentTitlePagerAdapter(
            context,
            supportFragmentManager
        )
        // loadFormApi reads id and type from unitParam, so this parse has to happen before any
        // load.
        unitParam = JSON.parseObject(baseUnit.param, UnitParam::class.java)

        // Listens for phone-state changes and outgoing calls so isCallState can pause playback.
        // The same receiver instance is unregistered in onDestroy.
        receiver = PhoneReceiver()
        //设置接收广播的类型
        val intentFilter = IntentFilter()
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL)
        //调用Context的registerReceiver（）方法进行动态注册
        registerReceiver(receiver, intentFilter)
        receiver!!.setPausePhoneListener(this)
    }

    /**
     * authorization and unitData are not used; both the view model and the API fetch start on
     * every construction.
     */
    override fun onConstructUnitData(authorization: Boolean, unitData: String?) {
        viewModel.load()
        loadFormApi()
    }

    fun loadFormApi() {
        // The loading view stays up until the callback below replaces it with showSuccess or with
        // the timeout page on error.
        loadService.showCallback(LoadingCallback::class.java)
        val params = HashMap<String, String>()
        params["id"] = (unitParam.id)
        params["type"] = (unitParam.type)
        doApi("study/baseInfo", JSON.toJSONString(params), object : ApiErrorResult {
            override fun onSuccess(data: String?) {
                // The payload sits at "rt.d.data" inside the response, and only that object is
                // mapped to StudyBaseBean.
                val json = Pdu.dp.getJsonData(JSON.parseObject(data), "rt.d.data")
                val studyBase = JSON.parseObject(json, StudyBaseBean::class.java)
                viewModel.studyBase = studyBase
                findViewById<TextView>(R.id.tv_name).text = studyBase.base.name
                // Clearing first keeps a repeated load from adding the same tabs twice.
                adapter.clear()
                // Each label is a JSON string. Entries JsonUtil cannot turn into an object are
                // skipped. A "chatroom" entry becomes a chat fragment and sets up TIMHelper with
                // its data, and every other type is shown as a WebFragment built from IntroBean.
                for (kv in studyBase.label) {
                    val js = JsonUtil.toJSONObject(kv)
                    if (js != null) {
                        if (TextUtils.equals(js.getString("type"), "chatroom")) {
                            val chatRoom = JSON.parseObject(kv, StudyBaseBean.ChatRoom::class.java)
                            adapter.add(LiveChatRoomFragment.newInstance(chatRoom.data), chatRoom.name)
                            TIMHelper.init(context, chatRoom.data)
                            TIMHelper.getInstance().refreshGroupNumber()
                            TIMHelper.getInstance()
                                .setOnGroupMemberChangedListener(object :
                                    TIMHelper.OnGroupMemberChangedListener {
                                    override fun onChanged(count: Long) {
                                        // Rewrites the title of tab 0, the page of the first label
                                        // kept, with the member count. For example, name "Chat"
                                        // and count 12 give "Chat (12)".
                                        findViewById<XTabLayout>(R.id.tabLayout).getTabAt(0)!!.text =
                                            chatRoom.name + " (" + count + ")"
                                    }
                                })
                        } else {
                            val intro = JSON.parseObject(kv, IntroBean::class.java)
                            adapter.add(WebFragment.newInstance(intro), intro.name)
                        }
                    }
                }
                findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
                findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
                // Setting the limit to the page count keeps every created page alive, so switching
                // tabs does not rebuild the chat or web pages.
                findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count
                findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))

                // Resetting before setting the new source makes a second load replace the stream
                // that was playing.
                findViewById<IjkPlayerView>(R.id.player_view).reset()
                findViewById<IjkPlayerView>(R.id.player_view).setTitle(studyBase.base.name)
                    .setVideoSource(null, studyBase.base.url, studyBase.base.sd_url, null, null)
                    .start()
                // process is multiplied by 1000 before seeking, so a stored value of 90 seeks to
                // 90000.
                findViewById<IjkPlayerView>(R.id.player_view).seekTo(studyBase.base.process * 1000)
                loadService.showSuccess()
            }

            override fun onError(error: String?) {
                loadService.showCallback(TimeoutCallback::class.java)
            }
        })
    }


    override fun reload(options: String?) {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        findViewById<IjkPlayerView>(R.id.player_view).configurationChanged(newConfig)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Volume keys the player handles are consumed here, and every other key falls through to
        // the default handling.
        return if (findViewById<IjkPlayerView>(R.id.player_view).handleVolumeKey(keyCode)) true else super.onKeyDown(
            keyCode,
            event
        )
    }

    override fun onBackPressed() {
        // The player gets the first chance at a back press, and when it reports true the activity
        // stays open.
        if (findViewById<IjkPlayerView>(R.id.player_view).onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    private var subscriber: Subscriber<Long>? = null

    override fun onDestroy() {
        // Cancels the subscription only if it exists and is still active.
        if (subscriber != null && !subscriber!!.isUnsubscribed) {
            subscriber!!.unsubscribe()
        }
        super.onDestroy()
        // The player is released and the phone receiver unregistered after the base teardown has
        // run.
        findViewById<IjkPlayerView>(R.id.player_view).onDestroy()
        unregisterReceiver(receiver)
    }

    var receiver: PhoneReceiver? = null

    /**
     * true means a call is in progress, so the stream pauses. false calls start again rather than
     * resuming from a stored state.
     */
    override fun isCallState(isCall: Boolean) {
        if (isCall) {
            findViewById<IjkPlayerView>(R.id.player_view).onPause()
        } else {
            findViewById<IjkPlayerView>(R.id.player_view).start()
        }
    }
}
