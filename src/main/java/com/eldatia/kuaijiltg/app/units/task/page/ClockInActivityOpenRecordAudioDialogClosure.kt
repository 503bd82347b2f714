/*
 * Receives the file from the audio recording dialog of ClockInActivity and uploads it through
 * CosxmlHelper. On success it turns the activity's audio frame into a small player for the
 * uploaded URL. The URL is stored in the frame's tag, and the activity's audioPlayerHelper is
 * bound to the seek bar and the time labels. A StarrySky event listener keeps the play button icon
 * in step with playback. Images and video are then cleared so the audio is the only attachment
 * left, while a failed upload only shows a toast.
 */
package com.eldatia.kuaijiltg.app.units.task.page

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.control.OnPlayerEventListener
import com.lzx.starrysky.provider.SongInfo
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.units.task.dialog.AudioRecordDialog
import com.eldatia.kuaijiltg.app.utils.CosxmlHelper
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.player.AudioPlayerHelper
import java.io.File

/**
 * 录音回调：录音完毕后上传音频
 */
internal class ClockInActivityOpenRecordAudioDialogClosure(private val activity: ClockInActivity) : AudioRecordDialog.OnCallBack {

    /**
     * The upload list holds just this one file, so only the first returned URL is used in the
     * success callback.
     */
    override fun onRecordFinish(file: File) {
        CosxmlHelper.newInstance(activity)
            .upload(mutableListOf(file), object : CosxmlHelper.OnCallBack {

                /**
                 * 上传结果
                 * @param fileUrls 文件地址列表
                 */
                override fun onSuccess(fileUrls: MutableList<String>?) {
                    activity.findViewById<FrameLayout>(R.id.frame_audio).visibility = View.VISIBLE
                    // The !! and the [0] expect a non-null, non-empty list, and either one missing
                    // throws here. The frame's tag keeps the uploaded URL on the view.
                    activity.findViewById<FrameLayout>(R.id.frame_audio).tag = fileUrls!![0]
                    val songInfo = SongInfo()
                    // The songId is fixed at "1" for every recording, and only the URL differs
                    // between uploads.
                    songInfo.songId = "1"
                    songInfo.songUrl = fileUrls[0]
                    activity.audioPlayerHelper
                        .bindSeekBar(activity.findViewById(R.id.seekBar_audio))
                        .bindProcessView(activity.findViewById(R.id.tv_audio_play_time))
                        .bindMaxView(activity.findViewById(R.id.tv_audio_total_time))
                        .bindAudio(songInfo)
                    // The total time label is filled from the URL through a separate call, apart
                    // from the bindMaxView binding above.
                    AudioPlayerHelper.setAudioDuration(fileUrls[0],
                        activity.findViewById<TextView>(R.id.tv_audio_total_time))
                    // Most callbacks of this listener only swap the play button between the stop
                    // and play icons; buffering and song switch do nothing.
                    StarrySky.with().addPlayerEventListener(object : OnPlayerEventListener {
                        override fun onPlayerStart() {                                          /*开始播放*/
                            activity.findViewById<ImageView>(R.id.btn_audio_play).setImageBitmap(
                                Theme.instance().icon(R.drawable.ic_task_audio_stop)
                            )
                        }

                        override fun onPlayerPause() {                                          /*播放暂停*/
                            activity.findViewById<ImageView>(R.id.btn_audio_play).setImageBitmap(
                                Theme.instance().icon(R.drawable.ic_task_audio_play)
                            )
                        }

                        override fun onPlayerStop() {                                           /*播放停止*/
                            activity.findViewById<ImageView>(R.id.btn_audio_play).setImageBitmap(
                                Theme.instance().icon(R.drawable.ic_task_audio_play)
                            )
                        }

                        // On completion the icon goes back to play, the bound seek bar and time
                        // views are reset through resetUi, and the player is then paused.
                        override fun onPlayCompletion(songInfo: SongInfo) {                     /*播放完毕*/
                            activity.findViewById<ImageView>(R.id.btn_audio_play).setImageBitmap(
                                Theme.instance().icon(R.drawable.ic_task_audio_play)
                            )
                            activity.audioPlayerHelper.resetUi()
                            StarrySky.with().pauseMusic()
                        }

                        override fun onBuffering() {                                            /*播放缓冲*/
                        }

                        // A playback error only restores the play icon; the error code and message
                        // are not shown.
                        override fun onError(errorCode: Int, errorMsg: String) {                /*播放错误*/
                            activity.findViewById<ImageView>(R.id.btn_audio_play).setImageBitmap(
                                Theme.instance().icon(R.drawable.ic_task_audio_play)
                            )
                        }

                        override fun onMusicSwitch(songInfo: SongInfo) {                        /*切歌*/
                        }
                    })
                    // Each tap goes by player state: paused resumes, playing pauses, and idle
                    // (isIdea) seeks to 0. Any other state does nothing.
                    activity.findViewById<ImageView>(R.id.btn_audio_play)
                        .setOnClickListener {                                                   /*添加点击事件*/
                            if (StarrySky.with().isPaused()) {
                                StarrySky.with().restoreMusic()
                            } else if (StarrySky.with().isPlaying()) {
                                StarrySky.with().pauseMusic()
                            } else if (StarrySky.with().isIdea()) {
                                StarrySky.with().seekTo(0)
                            }
                        }
                    // Only one attachment type is kept, so a successful audio upload removes any
                    // chosen images and video.
                    activity.clearImage()                                                       /*清空图像*/
                    activity.clearVideo()                                                       /*清空视频*/
                }

                /**
                 * 上传异常
                 * @param exception 异常信息
                 */
                override fun onError(exception: Exception?) {
                    // The toast is posted to the UI thread. A null exception or a null message
                    // falls back to the fixed failure text.
                    activity.runOnUiThread {
                        Toast.makeText(activity, exception?.message ?: "上传失败", Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

}
