package com.eldatia.kuaijiltg.app.widget.player

import android.media.MediaPlayer
import android.widget.SeekBar
import android.widget.TextView

import com.eldatia.kuaijiltg.app.utils.StringUtils
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.provider.SongInfo
import com.lzx.starrysky.utils.TimerTaskManager

/**
 * 把进度条和时间文字绑定到 StarrySky 正在播放的音频
 */
class AudioPlayerHelper {

    val timerTask = TimerTaskManager()
    private var seekBar: SeekBar? = null
    private var processView: TextView? = null
    private var maxView: TextView? = null
    private var songInfo: SongInfo? = null

    init {
        timerTask.setUpdateProgressTask { updateUi() }
    }

    fun bindSeekBar(seekBar: SeekBar): AudioPlayerHelper {
        this.seekBar = seekBar
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) StarrySky.with().seekTo(progress.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        return this
    }

    fun bindProcessView(processView: TextView): AudioPlayerHelper {
        this.processView = processView
        return this
    }

    fun bindMaxView(maxView: TextView): AudioPlayerHelper {
        this.maxView = maxView
        return this
    }

    /** 加入播放列表并开始播放 */
    fun bindAudio(songInfo: SongInfo): AudioPlayerHelper {
        this.songInfo = songInfo
        StarrySky.with().addSongInfo(songInfo)
        StarrySky.with().playMusicById(songInfo.songId)
        timerTask.startToUpdateProgress()
        return this
    }

    fun resetUi() {
        seekBar?.progress = 0
        processView?.text = longTimeToString(0)
    }

    private fun updateUi() {
        val song = songInfo ?: return
        if (!StarrySky.with().isCurrMusicIsPlaying(song.songId)) return
        val duration = StarrySky.with().duration
        val position = StarrySky.with().playingPosition
        seekBar?.max = duration.toInt()
        seekBar?.progress = position.toInt()
        seekBar?.secondaryProgress = StarrySky.with().bufferedPosition.toInt()
        processView?.text = longTimeToString(position)
        maxView?.text = longTimeToString(duration)
    }

    companion object {

        fun longTimeToString(time: Long): String = StringUtils.generateTime(time)

        /** 读出音频的时长显示在 view 上 */
        fun setAudioDuration(url: String, view: TextView) {
            setAudioDuration(url) { view.text = it }
        }

        /** 同上, 并把时长记在 songName 里, 下次直接显示 */
        fun setAudioDuration(songInfo: SongInfo, view: TextView) {
            setAudioDuration(songInfo.songUrl) {
                songInfo.songName = it
                view.text = it
            }
        }

        private fun setAudioDuration(url: String, onDuration: (String) -> Unit) {
            val player = MediaPlayer()
            player.setOnPreparedListener {
                onDuration(longTimeToString(it.duration.toLong()))
                it.release()
            }
            player.setOnErrorListener { mp, _, _ ->
                mp.release()
                true
            }
            try {
                player.setDataSource(url)
                player.prepareAsync()
            } catch (e: Exception) {
                player.release()
            }
        }
    }
}
