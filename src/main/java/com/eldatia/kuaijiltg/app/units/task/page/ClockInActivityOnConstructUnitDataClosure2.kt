/*
 * Handles the check-in submit click by gathering the activity's id and time, the entered text and
 * any images, video and voice into an ordered map. The map is serialized to JSON and posted to
 * task/save, and on success the activity returns RESULT_OK and closes.
 */
package com.eldatia.kuaijiltg.app.units.task.page

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSON
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.utils.HUtil

/**
 * 打卡提交事件
 */
internal class ClockInActivityOnConstructUnitDataClosure2(private val activity: ClockInActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val data = LinkedHashMap<String, Any?>()
        data["id"] = activity.id                                                                    /*ID*/
        data["time"] = activity.time                                                                /*打卡时间*/
        data["content"] = HUtil.ValueOf(activity.findViewById<EditText>(R.id.edit_content))         /*打卡内容*/
        // Images are sent only when the adapter holds at least one; a null or empty list leaves
        // the key out.
        if (!activity.imageGridAdapter.allData.isNullOrEmpty()) {
            data["img"] = activity.imageGridAdapter.allData                                         /*打卡图像*/
        }
        // The tag must already hold a String, because the cast fails on any other value; an empty
        // tag leaves the video key out, and voice below works the same way.
        if ((activity.findViewById<RelativeLayout>(R.id.relative_video).tag as String).isNotEmpty()) {
            data["video"] = activity.findViewById<RelativeLayout>(R.id.relative_video).tag          /*打卡视频*/
        }
        if ((activity.findViewById<FrameLayout>(R.id.frame_audio).tag as String).isNotEmpty()) {
            data["voice"] = activity.findViewById<FrameLayout>(R.id.frame_audio).tag                /*打卡语音*/
        }
        activity.doApi("task/save", JSON.toJSONString(data),                                        /*保存数据*/
            object : ApiResult {
                /** 数据保存完毕之后，返回之前界面 */
                override fun onSuccess(result: String) {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            })
    }

}
