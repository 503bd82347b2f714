/*
 * Plays one video or audio source full screen with IjkPlayerView, and pauses during phone calls.
 * start() packs the title, url and audio flag into route params. initData reads them back and
 * registers a PhoneReceiver for phone-state and outgoing-call broadcasts, with this activity as
 * its listener. onConstructUnitData configures the player, resets it and starts the url.
 * Configuration, key, back and destroy events are passed to the player first, and onDestroy
 * unregisters the receiver that initData registered.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.page.other

import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.dl7.player.media.IjkPlayerView
import com.dl7.player.notchtools.NotchTools
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.receiver.PhoneReceiver
import com.eldatia.kuaijiltg.app.units.do_exercises.Do_exercises
import com.eldatia.kuaijiltg.app.utils.RouteHelper
import com.eldatia.kuaijiltg.app.utils.theme.Theme

class VideoActivity : BaseActivity(), PhoneReceiver.PausePhoneListener {
    override fun unitInstance(): BaseUnit {
        return Do_exercises()
    }

    companion object {
        /**
         * audio may be null. initData reads it with getBooleanExtra defaulting to false, so when
         * the extra is absent the player runs in video mode.
         */
        fun start(
            routeHelper: RouteHelper,
            title: String?,
            url: String?,
            audio: Boolean?
        ) {
            routeHelper.builder().setCls(VideoActivity::class.java).addParams("title", title)
                .addParams("url", url).addParams("audio",audio).build()
                .forward()

        }
    }

    var url: String? = ""
    var videoTitle: String? = ""

    private var audioFlag=false
    /**
     * This is a plain pass-through to audioFlag. It is set in initData and read when the player is
     * configured.
     */
    var audio:Boolean
        get() = audioFlag
        set(value) {
            audioFlag=value
        }
     /**
      * This is created and registered in initData, and unregistered in onDestroy.
      */
     var receiver: PhoneReceiver?=null
    override fun bindLayout(): Int {
        // Sets up full-screen mode without the status bar for this activity before the layout id
        // is returned.
        NotchTools.getFullScreenTools().fullScreenDontUseStatus(this);
        return R.layout.activity_video
    }

    override fun reload(options: String?) {

    }

    override fun initData(bundle: Bundle?) {
        url = intent.getStringExtra("url")
        videoTitle = intent.getStringExtra("title")
        audio=intent.getBooleanExtra("audio",false)
        receiver= PhoneReceiver()
        var filter: IntentFilter = IntentFilter()
        // These actions cover phone-state changes and new outgoing calls. PhoneReceiver turns them
        // into calls to isCallState.
        filter.addAction("android.intent.action.PHONE_STATE")

        filter.addAction("android.intent.action.NEW_OUTGOING_CALL")
        registerReceiver(receiver, filter)
        receiver!!.setPausePhoneListener(this)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // The player is configured before a source is set: on-demand rather than live, audio mode
        // from the intent, and a theme color taken from primary.
        findViewById<IjkPlayerView>(R.id.player_view)
            .init()
            .isLive(false)
            .isAudio(audio)//是否是音频模式
            .setMediaQuality(1)
            .setThemeColor(Theme.instance().color(R.color.primary));
        // The player's own back button leaves through routeHelper, the same path other screens
        // use.
        findViewById<IjkPlayerView>(R.id.player_view).setBackListener(object : IjkPlayerView.BackListener{
            override fun back() {
                routeHelper.backward()
            }
        })

        // reset clears any earlier player state before the new title and source are applied. The
        // url is the only source argument passed.
        findViewById<IjkPlayerView>(R.id.player_view).reset()
        findViewById<IjkPlayerView>(R.id.player_view)
            .setTitle(videoTitle)
            .setVideoSource(null, url, null, null, null)
            .start()
    }

    override fun isCallState(IsPause: Boolean) {
        // Pause playback during a call, resume when it ends
        if (IsPause) {
            findViewById<IjkPlayerView>(R.id.player_view).onPause()
        } else {
            // When the call ends, start() runs unconditionally, so playback resumes even if it had
            // been paused before the call.
            findViewById<IjkPlayerView>(R.id.player_view).start()
        }

    }
    override fun initView(savedInstanceState: Bundle?, view: View?) {

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        findViewById<IjkPlayerView>(R.id.player_view).configurationChanged(newConfig);
    }
    override fun onKeyDown(keyCode:Int, event:KeyEvent?):Boolean {
        // If the player handles the volume key, the event is consumed here. Otherwise the default
        // handling applies.
        if (findViewById<IjkPlayerView>(R.id.player_view).handleVolumeKey(keyCode))
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    override fun onBackPressed() {
        // When the player consumes back, the activity stays open. Otherwise the normal back
        // handling finishes it.
        if (findViewById<IjkPlayerView>(R.id.player_view).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
    override fun onDestroy() {
        super.onDestroy();
        // The player is released here, and the receiver registered in initData is unregistered.
        findViewById<IjkPlayerView>(R.id.player_view).onDestroy();
        unregisterReceiver(receiver)
    }
}
