/*
 * Plays one study video in a tabbed page, using a completed local download when one matches and
 * the network stream otherwise. initData builds the view model and tab adapter, parses the unit
 * parameters and registers a phone-state receiver. onConstructUnitData then checks the download
 * cache, requests "study/baseInfo", prepares the progress subscriber and sets up the cache button.
 * The shared isLocal flag, set by the cache check, keeps the API result from replacing the local
 * source and hides the cache button. Once frames render, a five-second timer records the playback
 * position in a stored JSON record.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.androidkun.xtablayout.XTabLayout
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadEntity
import com.dl7.player.media.IjkPlayerView
import com.dl7.player.notchtools.NotchTools
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.base.WebFragment
import com.eldatia.kuaijiltg.app.model.IntroBean
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.receiver.PhoneReceiver
import com.eldatia.kuaijiltg.app.units.course.page.CourseLogFragment
import com.eldatia.kuaijiltg.app.units.download.model.DownloadModule
import com.eldatia.kuaijiltg.app.units.download.model.VCacheBean
import com.eldatia.kuaijiltg.app.units.download.page.DownloadPrepareActivity
import com.eldatia.kuaijiltg.app.units.study.Study
import com.eldatia.kuaijiltg.app.units.study.helper.PlayerHelper
import com.eldatia.kuaijiltg.app.units.study.model.StudyBaseBean
import com.eldatia.kuaijiltg.app.units.study.model.UnitParam
import com.eldatia.kuaijiltg.app.units.study.viewmodel.StudyViewModel
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.NoScrollViewPager
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentTitlePagerAdapter
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Implements PausePhoneListener so the registered PhoneReceiver can pause and resume the player
 * through isCallState.
 */
class VideoStudyActivity : BaseActivity(),PhoneReceiver.PausePhoneListener {
    lateinit var viewModel: StudyViewModel
    lateinit var adapter: FragmentTitlePagerAdapter
    lateinit var unitParam: UnitParam
    /**
     * Built in initProgressTask and subscribed to the timer when rendering starts; onDestroy
     * unsubscribes it.
     */
    private var subscriber: Subscriber<Long>? = null
    /**
     * Set only by canPlayCache when a completed download matches this unit; loadFormApi and
     * setVideoCache read it, so the cache check must run before them.
     */
    private var isLocal: Boolean=false
    var receiver: PhoneReceiver? = null
    override fun unitInstance(): BaseUnit {
        return Study()
    }

    override fun bindLayout(): Int {
        // Runs before the layout id is returned, so the window is put into full-screen mode
        // without the status bar before the content is shown.
        NotchTools.getFullScreenTools().fullScreenDontUseStatus(this);
        return R.layout.activity_video_study
    }

    override fun loadingTarget(): View? {
        return findViewById<LinearLayout>(R.id.loading_target)
    }

    override fun initData(savedInstanceState: android.os.Bundle?) {
        viewModel = StudyViewModel()
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
        // The unit's param JSON supplies id, type and productNo, used both for the API request and
        // for matching cached downloads.
        unitParam = JSON.parseObject(baseUnit.param, UnitParam::class.java)
        receiver = PhoneReceiver()
        var intentFilter = IntentFilter()
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL)
        // Unregistered in onDestroy; the listener is attached right after so call-state changes
        // reach isCallState.
        registerReceiver(receiver, intentFilter)
        receiver!!.setPausePhoneListener(this)

    }

    override fun initView(savedInstanceState: android.os.Bundle?, contentView: View?) {
        findViewById<TextView>(R.id.tv_name).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<ImageView>(R.id.iv_video_cache).setImageBitmap(Theme.instance().icon(R.drawable.ic_video_cache))
        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // The first matching state wins, so selected tabs use common333 and every other tab falls
        // through to the empty state set and uses common666.
        findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(
                ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected),intArrayOf()),
                        intArrayOf(Theme.instance().color(R.color.common333), Theme.instance().color(R.color.common666))
                    ))
        findViewById<IjkPlayerView>(R.id.player_view)
                .init()
                .isLive(false)
                .setMediaQuality(1)
                .setThemeColor(Theme.instance().color(R.color.primary))

        findViewById<IjkPlayerView>(R.id.player_view).setBackListener(object :IjkPlayerView.BackListener{
            override fun  back(){
                routeHelper.backward()
            }
        })
        // Only the rendering-start event is acted on; returning true marks every info event as
        // handled.
        findViewById<IjkPlayerView>(R.id.player_view).setOnInfoListener(object : IMediaPlayer.OnInfoListener{
            override fun  onInfo(iMediaPlayer:IMediaPlayer?, i:Int,  i1:Int):Boolean{
                when (i) {
                    IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                        // The progress timer starts only when the first video frame renders, so no
                        // position is saved before playback really begins.
                        var observable = interval()
                        observable.subscribe(subscriber)
                    }
                }
                return true
            }
        })
    }

    override fun onConstructUnitData(isConstruct: Boolean, unitData: String?) {
        viewModel.load()
        loadService.showCallback(LoadingCallback::class.java)
        // Order matters: canPlayCache sets isLocal before loadFormApi and setVideoCache read it.
        canPlayCache()
        loadFormApi()
        initProgressTask()
        setVideoCache(false)
    }

    fun loadFormApi(){
        // Request body is a JSON object with the unit's id and type.
        var data = hashMapOf("id" to unitParam.id, "type" to unitParam.type)
        doApi("study/baseInfo", JSON.toJSONString(data), object : ApiErrorResult {
            override fun onSuccess(data: String?) {
                // The payload sits under the rt.d.data path of the response.
                val studyBaseBean = JSON.parseObject(Pdu.dp.getJsonData(JSON.parseObject(data), "rt.d.data"), StudyBaseBean::class.java)
                viewModel.studyBase = studyBaseBean
                findViewById<TextView>(R.id.tv_name).text = studyBaseBean.base.name
                adapter.clear()
                // A course log tab, titled with viewModel.source, comes first only when
                // buildProduct gives a product; each label string then adds one web tab.
                if (unitParam.buildProduct() != null) {
                    adapter.add(CourseLogFragment.newInstance(unitParam.buildProduct(), unitParam.id, unitParam.type), viewModel.source)
                }
                for (label in studyBaseBean.label) {
                    val bean = JSON.parseObject(label, IntroBean::class.java)
                    adapter.add(WebFragment.newInstance(bean), bean.name)
                }
                val viewPager = findViewById<NoScrollViewPager>(R.id.viewPager)
                viewPager.adapter = adapter
                viewPager.setScroll(true)
                // Keeping all pages offscreen means no tab fragment is destroyed and recreated
                // while switching.
                viewPager.offscreenPageLimit = adapter.count
                findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)

                // When a local file is already playing, the network URLs are not loaded, so the
                // stream never replaces the cached video.
                if (!isLocal) {
                    findViewById<IjkPlayerView>(R.id.player_view).reset()
                    findViewById<IjkPlayerView>(R.id.player_view).setTitle(studyBaseBean.base.name)
                            .setVideoSource(null, studyBaseBean.base.url, studyBaseBean.base.sd_url, null, null)
                            .start()
                }
                // process is in seconds and seekTo takes milliseconds, so a process of 75 seeks to
                // 75000; this also runs for local playback.
                findViewById<IjkPlayerView>(R.id.player_view).seekTo(studyBaseBean.base.process * 1000)
                loadService.showSuccess()
            }

            override fun onError(error: String?) {
                // During local playback the timeout page stays hidden, because canPlayCache has
                // already shown the content.
                if (!isLocal){
                    loadService.showCallback(TimeoutCallback::class.java)
                }
            }
        })
    }
    override  fun reload(data: String?) {}

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        findViewById<IjkPlayerView>(R.id.player_view).configurationChanged(newConfig)
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Volume keys go to the player first; other keys fall through to the default handling.
        if (findViewById<IjkPlayerView>(R.id.player_view).handleVolumeKey(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    override fun onBackPressed() {
        // If the player consumes the back press, the activity stays open.
        if (findViewById<IjkPlayerView>(R.id.player_view).onBackPressed()) {
            return;
        }
        super.onBackPressed()
    }

    override  fun onDestroy(){
        // The timer is stopped before the player is released, because onNext reads the player's
        // position.
        if (subscriber != null && !subscriber!!.isUnsubscribed){
            subscriber!!.unsubscribe()
        }
        findViewById<IjkPlayerView>(R.id.player_view).onDestroy()
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    /**
     * true pauses the player; false resumes it by calling start again.
     */
    override fun isCallState(callState: Boolean) {
        if (callState){
            findViewById<IjkPlayerView>(R.id.player_view).onPause()
        }else{
            findViewById<IjkPlayerView>(R.id.player_view).start()
        }
    }
    /**
     * Scans completed downloads for one whose stored productNo, no and type equal the unit's
     * productNo, id and type; the first match plays and the loop stops.
     */
    fun canPlayCache(){
        var list = DownloadModule.getInstance().getAllCompleteTask()
        if (list.isNullOrEmpty()){
            return
        }
        for (item:DownloadEntity in list){
            var bean = JsonUtil.toJSONObject(Aria.download(this).load(item.id).getExtendField(), VCacheBean::class.java)
            if (TextUtils.equals(bean?.productNo, unitParam.productNo) && TextUtils.equals(bean?.no, unitParam.id) &&
                TextUtils.equals(bean?.type, unitParam.type)  ){
                val isCanPlay = true
                isLocal = isCanPlay
                findViewById<TextView>(R.id.tv_name).text = bean?.name
                findViewById<TextView>(R.id.tv_cached).visibility= View.VISIBLE
                // The folder and file name are joined with no separator added, so cacheFolder must
                // already end with one.
                var filePath = (bean?.cacheFolder?:null)+"v.f230.m3u8"
                // The playlist from the stored m3u8 is written to filePath before the player opens
                // that path.
                PlayerHelper().creatM3U8File(bean!!.m3u8,bean.cacheFolder,filePath)
                findViewById<IjkPlayerView>(R.id.player_view).reset()
                findViewById<IjkPlayerView>(R.id.player_view).setTitle(bean.name)
                        .isLocalVideo(isCanPlay)
                        .setVideoSource(null, filePath, null, null, null)
                        .start()
                findViewById<IjkPlayerView>(R.id.player_view)._setControlBarVisible(false)
                loadService.showSuccess()
                break
            }
        }
    }
    /**
     * onConstructUnitData passes false, so the button is made invisible but keeps its layout
     * space; for local playback it is removed entirely.
     */
    fun setVideoCache(isCache:Boolean){
        if (findViewById<LinearLayout>(R.id.btn_video_cache) == null){
            return
        }
        if (isLocal){
            findViewById<LinearLayout>(R.id.btn_video_cache).visibility = android.view.View.GONE
            return
        }
        findViewById<LinearLayout>(R.id.btn_video_cache).visibility = if (isCache) android.view.View.VISIBLE else android.view.View.INVISIBLE
        findViewById<LinearLayout>(R.id.btn_video_cache).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The download page receives the product number and the current study id as
                    // checkId.
                    routeHelper.builder().setCls(DownloadPrepareActivity::class.java)
                            .addParams("productNo", unitParam.productNo)
                            .addParams("checkId",viewModel.studyBase.base.id)
                            .build().forward()
                }
            }
        )
    }
    /**
     * Any earlier subscriber is dropped so only one writer updates the progress record.
     */
    private fun initProgressTask() {
        subscriber?.unsubscribe()
        var str = Pdu.dp.get(viewModel.curSubmitProgressPath)
        // A saved entry for this study id restores its times value into base.process.
        if (!TextUtils.isEmpty(str)){
            var jsonObject = JsonUtil.toJSONObject(str)!!
            val  item =  jsonObject.getJSONObject("datas").getJSONObject(viewModel.studyBase.base.id)
            if (item!=null){
                viewModel.studyBase.base.process = item.getIntValue("times")
            }
        }
        // The stored record has the shape {"action":"submit_look_time","datas":{<study
        // id>:{"type","item_no","times"}}}.
        subscriber = object : Subscriber<Long>() {
            override fun onCompleted() {

            }
            override fun onError(e: Throwable) {}
            override fun onNext(currentCount: Long?) {
                val item = JSONObject()
                var str = Pdu.dp.get(viewModel.curSubmitProgressPath)
                // With nothing stored yet, a new record holding only this study's entry is
                // created.
                if (TextUtils.isEmpty(str)){
                    item["action"] = "submit_look_time"
                    val childMap = mutableMapOf<String, Any>()
                    childMap[viewModel.studyBase.base.id] = JSONObject(
                            mapOf("type" to unitParam.type,
                                    "item_no" to unitParam.productNo,
                                    "times" to findViewById<IjkPlayerView>(R.id.player_view).curPosition/1000
                            )
                    )
                    item["datas"]= JSONObject(childMap)
                    Pdu.dp.set(viewModel.curSubmitProgressPath, JSONObject(item))
                }else{
                    val json = JsonUtil.toJSONObject(str)
                    // An existing record keeps entries for other ids and replaces only this
                    // study's entry.
                    json!!.getJSONObject("datas")
                            .put(viewModel.studyBase.base.id, JSONObject(
                                    mapOf("type" to unitParam.type,
                                            "item_no" to unitParam.productNo,
                                            "times" to findViewById<IjkPlayerView>(R.id.player_view).curPosition/1000
                                    )))
                    Pdu.dp.set(viewModel.curSubmitProgressPath, json)
                }

            }
        }
    }
    private fun interval(): Observable<Long> {
        // Emits 0, 1, 2 and so on every five seconds; observeOn moves onNext to the io scheduler,
        // so the position is read and stored off the main thread.
        return Observable.interval(5, TimeUnit.SECONDS) //每5S发送一个数
                .observeOn(Schedulers.io())
    }
}
