/*
 * Shows a bottom popup that records audio into an AAC file on external storage and passes that
 * file to a registered callback. onCreate prepares the recorder and wires the button: the first
 * tap calls updateState to start recording and the timer, and a tap while recording finishes and
 * reports the file. A timer listener does the same once 180000 ms have run. Every dismissal
 * cancels the timer and stops the recorder, so the finish paths reach stopRecord both directly and
 * through onDismiss.
 */
package com.eldatia.kuaijiltg.app.units.task.dialog

import android.content.Context
import android.media.MediaRecorder
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.github.piasy.rxandroidaudio.AudioRecorder
import com.lxj.xpopup.core.BottomPopupView
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.TimeRunTextView
import java.io.File

class AudioRecordDialog (context: Context) :BottomPopupView(context) {

    override fun getImplLayoutId(): Int=R.layout.dialog_audio_record

    private var recording=false
    private val audioRecorder:AudioRecorder by lazy {
        AudioRecorder.getInstance()
    }
    /**
     * The name comes from System.nanoTime, fixed on first access, so prepareRecord, startRecord
     * and the callback all use one path.
     */
    private val audioFile:File by lazy {
        File(Environment.getExternalStorageDirectory().absolutePath + File.separator+System.nanoTime()+".aac")
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.iv_record_left).setImageBitmap(Theme.instance().icon(R.drawable.ic_dialog_audio_left))
        findViewById<ImageView>(R.id.iv_record_left).setImageBitmap(Theme.instance().icon(R.drawable.ic_dialog_audio_right))
        // Passing false shows the idle UI without starting the recorder.
        updateState(false)
        // Runs before any tap, so the recorder is prepared when updateState first starts it.
        audioRecorder.prepareRecord(MediaRecorder.AudioSource.DEFAULT, MediaRecorder.OutputFormat.DEFAULT, MediaRecorder.AudioEncoder.AAC, audioFile)
        findViewById<ImageView>(R.id.btn_record_start).setOnClickListener {
            if (recording){
                // dismiss runs onDismiss, which also stops the recorder.
                dismiss()
                audioRecorder.stopRecord()
                callBack?.onRecordFinish(audioFile)
            }else{
                updateState()
            }
        }
        findViewById<TimeRunTextView>(R.id.tv_record_time).setOnTimeRunningListener(object :TimeRunTextView.OnTimeRunningListener{
            override fun onRunning(time: Long) {
                if (time >= 180000){//录制时长大于180秒则关闭录音弹窗
                    findViewById<TimeRunTextView>(R.id.tv_record_time).cancle()
                    audioRecorder.stopRecord()
                    callBack?.onRecordFinish(audioFile)
                    dismiss()
                }
            }
        })
    }

    override fun onDismiss() {
        findViewById<TimeRunTextView>(R.id.tv_record_time).cancle()
        audioRecorder.stopRecord()
        super.onDismiss()
    }

    /**
     * With no argument the state flips, so each call from the button toggles it.
     */
    private fun updateState(recording: Boolean = !this.recording){
        this.recording = recording
        if (recording){
            audioRecorder.startRecord(MediaRecorder.AudioSource.DEFAULT, MediaRecorder.OutputFormat.DEFAULT, MediaRecorder.AudioEncoder.AAC, 8000, 8000, audioFile)
            findViewById<TimeRunTextView>(R.id.tv_record_time).startTime()
            findViewById<LinearLayout>(R.id.linear_record).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_tips).visibility=View.GONE
            findViewById<ImageView>(R.id.btn_record_start).setImageBitmap(Theme.instance().icon(R.drawable.ic_dialog_audio_pause))
        }else{
            findViewById<LinearLayout>(R.id.linear_record).visibility=View.GONE
            findViewById<TextView>(R.id.tv_tips).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.btn_record_start).setImageBitmap(Theme.instance().icon(R.drawable.ic_dialog_audio_start))
        }
    }

    /**
     * Finish paths use a safe call, so without setCallBack the file is still written but never
     * reported.
     */
    private var callBack:OnCallBack?=null
    /**
     * Returns the dialog so setup calls can be chained.
     */
    fun setCallBack(callBack: OnCallBack):AudioRecordDialog{
        this.callBack=callBack
        return this
    }


    interface OnCallBack{
        fun onRecordFinish(file: File)
    }
}
