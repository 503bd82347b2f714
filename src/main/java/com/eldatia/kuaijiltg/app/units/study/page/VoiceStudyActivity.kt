/*
 * Plays a study audio item, shows its detail tabs, and saves the listening position locally. Setup
 * creates the view model, the pager adapter, the unit parameters and a phone-state receiver.
 * Startup then restores any saved position and fetches the item's base info. When the fetched
 * audio is prepared, playback starts, jumps to the restored second, and a five-second interval
 * begins writing the current second back to local storage. Teardown stops the timer, stops the
 * player and unregisters the receiver, in that order.
 */
package com.eldatia.kuaijiltg.app.units.study.page

import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.base.WebFragment
import com.eldatia.kuaijiltg.app.model.IntroBean
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.receiver.PhoneReceiver
import com.eldatia.kuaijiltg.app.units.course.page.CourseLogFragment
import com.eldatia.kuaijiltg.app.units.study.Study
import com.eldatia.kuaijiltg.app.units.study.model.StudyBaseBean
import com.eldatia.kuaijiltg.app.units.study.model.UnitParam
import com.eldatia.kuaijiltg.app.units.study.viewmodel.StudyViewModel
import com.eldatia.kuaijiltg.app.utils.ImageLoad
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentTitlePagerAdapter
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback
import com.eldatia.kuaijiltg.app.widget.player.MediaPlayerHelper

import kotlinx.android.synthetic.main.activity_voice_study.*

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers

class VoiceStudyActivity : BaseActivity(), PhoneReceiver.PausePhoneListener {

    /**
     * Registered in initData and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    var receiver: PhoneReceiver? = null
    lateinit var viewModel: StudyViewModel
    lateinit var adapter: FragmentTitlePagerAdapter
    lateinit var unitParam: UnitParam

    /**
     * Built in initView from the seek bar, the play, back and advance buttons and both time
     * labels, so it must not be used before initView runs.
     */
    lateinit var player: MediaPlayerHelper

    override fun unitInstance(): BaseUnit = Study()

    override fun loadingTarget(): View? = loading_target

    override fun bindLayout(): Int = R.layout.activity_voice_study

    override fun initData(bundle: Bundle?) {
        viewModel = StudyViewModel()
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
        // The unit's param string is JSON that supplies the id, type and product number used by
        // the request, the tabs and the saved progress.
        unitParam = JSON.parseObject(baseUnit.param, UnitParam::class.java)
        receiver = PhoneReceiver()
        val filter = IntentFilter()
        filter.addAction("android.intent.action.PHONE_STATE")
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL")
        registerReceiver(receiver, filter)
        // The activity is the pause listener, but isCallState is empty, so call events currently
        // change nothing.
        receiver!!.setPausePhoneListener(this)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        tv_name.setTextColor(Theme.instance().color(R.color.common333))

        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // State lists are matched in order and the empty state array matches everything, so the
        // selected tab gets common333 and every other tab falls back to common666.
        tabLayout.setTabTextColors(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(Theme.instance().color(R.color.common333), Theme.instance().color(R.color.common666))))
        btn_start.background = ThemeShapeUtils.getCircle(R.color.common333)
        player = MediaPlayerHelper(seekBar, btn_start, btn_back_15, btn_advance_15, tv_seek_progress, tv_seek_max)
        // This cast assumes the progress drawable is a layer list with at least three layers,
        // indexed 0 to 2 below.
        val layerDrawableSeekBar = seekBar.progressDrawable as LayerDrawable

        layerDrawableSeekBar.getDrawable(0).setColorFilter(Color.parseColor("#50000000"), PorterDuff.Mode.SRC)//背景
        layerDrawableSeekBar.getDrawable(1).setColorFilter(ThemeShapeUtils.getTranColor(R.color.primary, 0.25f), PorterDuff.Mode.SRC)//第二进度
        layerDrawableSeekBar.getDrawable(2).setColorFilter(Theme.instance().color(R.color.primary), PorterDuff.Mode.SRC)//进度

        //滑块颜色
        seekBar.thumb.setColorFilter(Theme.instance().color(R.color.primary), PorterDuff.Mode.SRC)
        seekBar.invalidate()
    }

    override fun onConstructUnitData(fromSaveInstance: Boolean, savedUnitData: String?) {
        // The title is read from the view model right after load(), before any network data
        // arrives.
        viewModel.load()
        titleBar.centerTextView.text = viewModel.voice_title

        loadFormApi()

        // This runs before loadFormApi's callback can fill in studyBase, so the restore and timer
        // code read whatever studyBase holds at that point.
        initProgressTask()
    }

    fun loadFormApi() {
        loadService.showCallback(LoadingCallback::class.java)
        val maps = HashMap<String, String>()
        maps.put("id", unitParam.id)
        maps.put("type", unitParam.type)
        // The body is a JSON object with only id and type, and a failed call switches the page to
        // the timeout state.
        doApi("study/baseInfo", JSON.toJSONString(maps), object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                val json = JSON.parseObject(result)
                // The study data sits at the rt.d.data path inside the response JSON.
                val item = Pdu.dp.getJsonData(json, "rt.d.data")
                val studyBase = JSON.parseObject(item, StudyBaseBean::class.java)
                viewModel.studyBase = studyBase

                tv_name.text = studyBase.base.name

                adapter.clear()
                // When a product can be built, a course-log tab titled with the view model's
                // source is placed before the label tabs.
                if (unitParam.buildProduct() != null) {
                    adapter.add(CourseLogFragment.newInstance(unitParam.buildProduct()!!, unitParam.id, unitParam.type), viewModel.source)
                }
                // Each label is itself a JSON string parsed into an IntroBean, and each one adds a
                // web tab named by that bean; a null label list throws here.
                for (text in studyBase.label!!) {
                    val intro = JSON.parseObject(text, IntroBean::class.java)
                    adapter.add(WebFragment.newInstance(intro), intro.name)
                }
                viewPager.adapter = adapter
                viewPager.setScroll(true)
                // Setting the limit to the page count keeps every tab alive, so switching tabs
                // never recreates a web page.
                viewPager.offscreenPageLimit = adapter.count
                tabLayout.setupWithViewPager(viewPager)

                player.playUrl(studyBase.base.url)
                player.mediaPlayer.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                    override fun onPrepared(mp: MediaPlayer?) {
                        player.onPrepared(mp)
                        mp?.start()
                        // The progress timer starts only once audio is prepared, so the interval
                        // never records a position before playback begins.
                        interval().subscribe(subscriber)
                        // The process value is stored in seconds and seekTo takes milliseconds, so
                        // a saved 90 becomes 90000.
                        player.mediaPlayer.seekTo(studyBase.base.process * 1000)
                    }
                })

                ImageLoad.loadRound(context, iv_cover, studyBase.base.img)
                // The cover is hidden whenever the audio URL is empty, even if an image URL
                // exists.
                iv_cover.visibility = if (TextUtils.isEmpty(studyBase.base.url)) View.GONE else View.VISIBLE

                loadService.showSuccess()
            }

            override fun onError(error: String?) {
                loadService.showCallback(TimeoutCallback::class.java)
            }
        })
    }

    override fun isCallState(call: Boolean) {
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        // The timer is stopped first so that no tick reads the player after it has been stopped
        // below.
        subscriber?.run { if (!subscriber!!.isUnsubscribed) subscriber!!.unsubscribe() }
        super.onDestroy()
        player.stop()
        unregisterReceiver(receiver)
    }

    /**
     * 观看时间监听
     */
    private var subscriber: Subscriber<Long>? = null

    /**
     * 判断本地是否有进度
     */
    private fun initProgressTask() {
        // A subscriber cannot be reused once unsubscribed, so the old one is cancelled and a fresh
        // one is built further down.
        subscriber?.unsubscribe()
        val progressData = Pdu.dp.get(viewModel.curSubmitProgressPath)
        if (!TextUtils.isEmpty(progressData)) {
            //解析
            val parseObject = JsonUtil.toJSONObject(progressData)
            val datas = parseObject.getJSONObject("datas")
            // Saved positions are stored under datas with the study id as key, and the times value
            // replaces process so playback resumes from there.
            val curTimes = datas.getJSONObject(viewModel.studyBase.base.id)
            if (curTimes != null)
                viewModel.studyBase.base.process = curTimes.getIntValue("times")
        }


        // The errors and completion of the interval are ignored, and only onNext does work, once
        // per tick.
        subscriber = object : Subscriber<Long>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
            }

            override fun onNext(t: Long?) {
                val progressData = Pdu.dp.get(viewModel.curSubmitProgressPath)
                // With no stored record, a new one is built with action submit_look_time and a
                // single datas entry for this item.
                if (TextUtils.isEmpty(progressData)) {
                    val innerMap = HashMap<String, Any>()
                    val map = HashMap<String, Any>()
                    val value = HashMap<String, Any>()
                    value.put("type", "voice")
                    // The position in milliseconds is divided down to whole seconds, so 125400 ms
                    // is stored as 125.
                    value.put("times", (player.mediaPlayer.currentPosition.toInt() / 1000))
                    value.put("item_no", unitParam.productNo)

                    map.put(viewModel.studyBase.base.id,  JSONObject(value))
                    innerMap.put("datas", JSONObject(map))
                    innerMap.put("action", "submit_look_time")
                    Pdu.dp.set(viewModel.curSubmitProgressPath, JSONObject(innerMap))
                } else {//更新
                    val parseObject = JsonUtil.toJSONObject(progressData)
                    val datas = parseObject.getJSONObject("datas")
                    val map = HashMap<String, Any>()
                    map.put("type", "voice")
                    map.put("item_no", unitParam.productNo)
                    map.put("times", (player.mediaPlayer.currentPosition.toInt() / 1000))
                    // Later ticks replace only this item's entry, keeping entries for other ids
                    // and the existing action field.
                    datas.put(viewModel.studyBase.base.id, JSONObject(map))
                    Pdu.dp.set(viewModel.curSubmitProgressPath, parseObject)
                }
            }

        }
    }

    internal fun interval(): Observable<Long> {
        // The interval emits every five seconds, and observeOn moves onNext onto the IO scheduler,
        // so the stored record is written off the main thread.
        return Observable.interval(5, TimeUnit.SECONDS)
            .observeOn(Schedulers.io())
    }

    override fun reload(dataBeanString: String?) {
    }
}
