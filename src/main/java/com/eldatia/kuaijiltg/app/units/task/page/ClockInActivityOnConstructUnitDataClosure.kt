/*
 * Handles taps on the clock-in type list of ClockInActivity. The tapped item's key picks one of
 * three paths: the photo gallery, the video gallery or the audio recorder. Gallery results go back
 * to the activity under request codes 1 and 2. Every tap, whatever the key, also sets the image
 * grid's handle listener and the click listeners that play the video and remove the video or
 * audio, so these listeners only exist once a type has been tapped.
 */
package com.eldatia.kuaijiltg.app.units.task.page

import android.Manifest
import android.widget.ImageView
import android.widget.RelativeLayout
import com.dl7.player.VideoPlayer
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.utils.GlideEngine
import pub.devrel.easypermissions.EasyPermissions

/**
 * 接管任务点击事件
 */
internal class ClockInActivityOnConstructUnitDataClosure(internal val activity: ClockInActivity)
    : RecyclerArrayAdapter.OnItemClickListener {
    /**
     * The key of the tapped item picks the branch. A key other than photo, video or audio opens
     * nothing but still reaches the listener setup after the when.
     */
    override fun onItemClick(position: Int) {
        activity.apply {
            when (clockTypeAdapter.getItem(position).key) {
                "photo" -> {
                    // The grid is cleared first, so the limit passed to maxSelectNum is read from
                    // surplus after the earlier images are gone.
                    imageGridAdapter.clear()
                    PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(imageGridAdapter.surplus)
                        .isGif(false)
                        .isCompress(true)
                        .forResult(1)
                }
                "video" -> {
                    // Request code 2 marks the result as a video. Single mode with direct return
                    // finishes on the first pick, and clips are capped at 180 seconds (60 * 3).
                    PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE)
                        .isSingleDirectReturn(true)
                        .videoMaxSecond(60 * 3)                                 /*视频最长三分钟*/
                        .isCompress(true)
                        .forResult(2)
                }
                "audio" -> {
                    // The recording dialog opens only when RECORD_AUDIO is already granted.
                    // Otherwise only the permission request goes out, with request code 1.
                    if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO))
                        openRecordAudioDialog()
                    else
                        EasyPermissions.requestPermissions(this,
                            "语音打卡需要获取录音权限，请允许程序获得相应权限",
                            1, Manifest.permission.RECORD_AUDIO)
                }
            }
            imageGridAdapter.setOnHandleListener(
                ClockInActivityOnConstructUnitDataClosure1x1(this@ClockInActivityOnConstructUnitDataClosure))
            // The video path is read from the tag at click time, so the tag must hold a String by
            // then, because a null or non-String tag makes the cast throw.
            findViewById<RelativeLayout>(R.id.relative_video)
                .setOnClickListener {                                           /*点击播放视频*/
                    VideoPlayer.play(
                        activity.context,
                        "",
                        activity.findViewById<RelativeLayout>(R.id.relative_video).tag as String
                    )
                }
            findViewById<ImageView>(R.id.btn_video_remove)
                .setOnClickListener { clearVideo() }                   /*清空视频*/
            findViewById<ImageView>(R.id.btn_audio_remove)
                .setOnClickListener { clearAudio() }                   /*清除音频*/
        }
    }
}
