/*
 * Lets the user attach one kind of media to a task clock-in: images, a video or an audio
 * recording. The task id, title and a date formatted as yyyy-MM-dd are read lazily from intent
 * extras. The base class calls initData, which builds the type adapter, before initView attaches
 * it to the list, and onConstructUnitData then loads the view model and wires click handlers
 * through the closure classes. Picked files come back in onActivityResult and are uploaded with
 * CosxmlHelper. A successful upload shows its result and clears the other two media kinds, so only
 * one kind stays on screen.
 */
package com.eldatia.kuaijiltg.app.units.task.page

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.content.Intent

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allen.library.SuperButton
import com.luck.picture.lib.PictureSelector
import com.lxj.xpopup.XPopup
import com.lzx.starrysky.StarrySky
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.task.Task
import com.eldatia.kuaijiltg.app.units.task.adapter.ClockinTypeAdapter
import com.eldatia.kuaijiltg.app.units.task.adapter.ImageGridAdapter
import com.eldatia.kuaijiltg.app.units.task.dialog.AudioRecordDialog
import com.eldatia.kuaijiltg.app.units.task.viewmodel.TaskClockViewModel
import com.eldatia.kuaijiltg.app.utils.CosxmlHelper
import com.eldatia.kuaijiltg.app.utils.ImageLoad
import com.eldatia.kuaijiltg.app.utils.StringUtils
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils
import com.eldatia.kuaijiltg.app.widget.player.AudioPlayerHelper
import com.eldatia.kuaijiltg.app.widget.player.MediaPlayerHelper

import java.io.File

import kotlinx.android.synthetic.main.activity_clock_in.*

import pub.devrel.easypermissions.EasyPermissions

/**
 * 任务打卡
 */

class ClockInActivity : BaseActivity(),EasyPermissions.PermissionCallbacks{

    private val viewModel: TaskClockViewModel by lazy(ClockInActivityViewModelClosure2)
    internal val id: String? by lazy { intent.getStringExtra("id") }
    /**
     * A missing "time" extra falls back to 0L, which is formatted like any other timestamp.
     */
    internal val time: String? by lazy { StringUtils.conversionTime(intent.getLongExtra("time", 0L), "yyyy-MM-dd") }
    private val title: String? by lazy { intent.getStringExtra("title") }
    /**
     * Assigned in initData, and initView reads it, so initData must run first or the read throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var clockTypeAdapter:ClockinTypeAdapter
    /**
     * Built on first access, so that access must come after the layout is set, because the
     * constructor captures gridView.
     */
    internal val imageGridAdapter:ImageGridAdapter by lazy { ImageGridAdapter(context,gridView,6) }
    /**
     * Built on first use from the audio row's seek bar, play button and two time labels.
     */
    private val player:MediaPlayerHelper by lazy { MediaPlayerHelper(findViewById(R.id.seekBar_audio),findViewById(R.id.btn_audio_play),findViewById(R.id.tv_audio_play_time),findViewById(R.id.tv_audio_total_time)) }
    internal val audioPlayerHelper: AudioPlayerHelper by lazy { AudioPlayerHelper() }

    override fun unitInstance(): BaseUnit = Task()

    override fun initData(bundle: Bundle?) {
        clockTypeAdapter = ClockinTypeAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val seekBar:SeekBar = findViewById(R.id.seekBar_audio)
        // The cast throws ClassCastException if the progress drawable is not a LayerDrawable, and
        // the next three lines need at least three layers.
        val layerDrawable:LayerDrawable = seekBar.progressDrawable as LayerDrawable
        layerDrawable.getDrawable(0).setColorFilter(Color.parseColor("#50000000"), PorterDuff.Mode.SRC)//设置背景的颜色
        layerDrawable.getDrawable(1).setColorFilter(ThemeShapeUtils.getTranColor(R.color.primary,0.25f), PorterDuff.Mode.SRC)//设置第二个progress的颜色
        layerDrawable.getDrawable(2).setColorFilter(Theme.instance().color(R.color.primary), PorterDuff.Mode.SRC)//设置第一个progress的颜色
        findViewById<SeekBar>(R.id.seekBar_audio).thumb.setColorFilter(Theme.instance().color(R.color.common333), PorterDuff.Mode.SRC)//设置thumb的颜色
        // Redraws the bar so the new color filters show at once.
        findViewById<SeekBar>(R.id.seekBar_audio).invalidate()

        findViewById<SuperButton>(R.id.btn_clock_in)
                .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                .setShapeUseSelector(true).setUseShape()

        recyclerView.layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
        recyclerView.adapter = clockTypeAdapter
        gridView.setAdapter(imageGridAdapter)
    }

    /**
     * isServer and unitData are ignored here.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        titleBar.centerTextView.text = title
        clockTypeAdapter.setOnItemClickListener(ClockInActivityOnConstructUnitDataClosure(this))
        btn_clock_in.setOnClickListener(ClockInActivityOnConstructUnitDataClosure2(this))
    }

    override fun reload(options: String?) {}

    override fun bindLayout(): Int = R.layout.activity_clock_in

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and request codes other than 1 and 2 change nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Request code 1 comes from the multi-image gallery opened in the image grid's
                // onAdd.
                1 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val localMedia = arrayListOf<File>()
                    for (i in selectList.indices){
                        val media = selectList[i]
                        // A compressed copy is preferred when one exists. For example, an empty
                        // compressPath with realPath "/a.jpg" uploads /a.jpg.
                        if (media.compressPath.isNullOrEmpty()){
                            localMedia.add(File(media.realPath))
                        }else{
                            localMedia.add(File(media.compressPath))
                        }
                    }
                    CosxmlHelper.newInstance(this).upload(localMedia,object : CosxmlHelper.OnCallBack{
                        override fun onError(exception: Exception?) {
                        }

                        // Uploaded strings are added to the grid, and video and audio are cleared
                        // so that only images remain.
                        override fun onSuccess(list: List<String>?) {
                            imageGridAdapter.addAllToString(list)
                            gridView.isVisible = true
                            clearVideo()
                            clearAudio()
                        }

                    })
                }
                2 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val localMedia = arrayListOf<File>()
                    for (i in selectList.indices){
                        val media = selectList[i]
                        if (media.compressPath.isNullOrEmpty()){
                            localMedia.add(File(media.realPath))
                        }else{
                            localMedia.add(File(media.compressPath))
                        }
                    }
                    // The cover is shown from the first local file before the upload finishes.
                    ImageLoad.load(context,iv_video_cover,localMedia[0])
                    CosxmlHelper.newInstance(this).upload(localMedia,object : CosxmlHelper.OnCallBack{

                        override fun onError(exception: Exception?) {

                        }

                        override fun onSuccess(list: List<String>?) {
                            relative_video.isVisible = true
                            // The view's tag holds the first uploaded result for the video.
                            relative_video.tag = list!![0]
                            clearImage()
                            clearAudio()
                        }

                    })
                }
            }
        }
    }


    /**
     * Hides the grid and empties its adapter.
     */
    internal fun clearImage(){
        gridView.isVisible = false
        imageGridAdapter.clear()
    }
    /**
     * An empty tag marks that no video is attached.
     */
    internal fun clearVideo(){
        relative_video.isVisible = false
        relative_video.tag = ""
    }
    /**
     * Besides hiding the audio row, this stops StarrySky playback and removes the song info with
     * id "1".
     */
    internal fun clearAudio(){
        frame_audio.isVisible = false
        frame_audio.tag = ""
        StarrySky.with().stopMusic()
        StarrySky.with().removeSongInfo("1")
    }

    override fun onDestroy() {
        // The progress task is removed before super.onDestroy(). This access creates the helper if
        // it was never used.
        audioPlayerHelper.timerTask.removeUpdateProgressTask()
        super.onDestroy()
    }

    /**
     * Any grant opens the recorder, whatever the request code.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        openRecordAudioDialog()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this)
    }

    internal fun openRecordAudioDialog(){
        // The dialog gets ClockInActivityOpenRecordAudioDialogClosure as its callback, with this
        // activity passed in.
        XPopup.Builder(context).asCustom(AudioRecordDialog(context).setCallBack(ClockInActivityOpenRecordAudioDialogClosure(this))).show()
    }
}
