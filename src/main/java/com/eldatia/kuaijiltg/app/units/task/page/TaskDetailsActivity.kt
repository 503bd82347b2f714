/*
 * Shows the details of one task passed in as a serialized TaskBean extra, and lets the user clock
 * in for today or make up earlier days. onConstructUnitData fills the static text from the view
 * model and the task, builds the schedule list and puts it in a six-column grid, then calls
 * loadData. loadData fetches the clock records from "task/task_record", marks them in the adapter,
 * updates the progress tip, picks the clock button's state and wires all click listeners. taskInfo
 * and schedulesAdapter are shared by every step. buildSchedules must run before the grid, the tip
 * and today's schedule use the schedule list.
 */
package com.eldatia.kuaijiltg.app.units.task.page

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.task.Task
import com.eldatia.kuaijiltg.app.units.task.adapter.TaskSchedulesAdapter
import com.eldatia.kuaijiltg.app.units.task.model.TaskBean
import com.eldatia.kuaijiltg.app.units.task.util.Utils
import com.eldatia.kuaijiltg.app.units.task.viewmodel.TaskDetailsViewModel
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.StringUtils
import com.eldatia.kuaijiltg.app.utils.toColorSpan
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils

import cn.net.liantigou.pdu.Pdu

class TaskDetailsActivity : BaseActivity() {

    private val viewModel: TaskDetailsViewModel by lazy(TaskDetailsActivityViewModelClosure2)
    /**
     * The cast throws if the "task" extra is missing or is another type. Because the property is
     * lazy, that happens on first use, not when the activity is created.
     */
    private val taskInfo by lazy {
        intent.getSerializableExtra("task") as TaskBean
    }
    private val schedulesAdapter by lazy {
        TaskSchedulesAdapter(context)
    }

    override fun unitInstance(): BaseUnit {
        return Task()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_task_details
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<View>(R.id.view_task_bg).setBackgroundColor(Theme.instance().color(R.color.primary))
        findViewById<TextView>(R.id.tv_task_rank).setTextColor(Theme.instance().color(R.color.primary))
        ThemeShapeUtils.tintImage(findViewById<ImageView>(R.id.iv_task_rank), Theme.instance().color(R.color.primary))

        // The secondary button uses the primary colour at 0.2 alpha normally and 0.5 when pressed,
        // with its text in full primary colour.
        findViewById<SuperButton>(R.id.btn_clock_result).setShapeUseSelector(true)
            .setShapeSelectorNormalColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.2F))
            .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.5F))
            .setShapeSelectorDisableColor(ThemeShapeUtils.getTranColor(R.color.disable, 1F))
            .setUseShape()
        findViewById<SuperButton>(R.id.btn_clock_result).setTextColor(Theme.instance().color(R.color.primary))

        findViewById<SuperButton>(R.id.btn_clock).setShapeUseSelector(true)
            .setShapeSelectorNormalColor(ThemeShapeUtils.getTranColor(R.color.primary, 1F))
            .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.9F))
            .setShapeSelectorDisableColor(ThemeShapeUtils.getTranColor(R.color.disable, 1F))
            .setUseShape()
        findViewById<SuperButton>(R.id.btn_clock).setTextColor(Theme.instance().color(R.color.white))
        // The clock button starts disabled so it cannot be tapped before loadData has fetched the
        // records and chosen its real state.
        findViewById<SuperButton>(R.id.btn_clock).setEnabled(false)
    }

    override fun reload(options: String?) {
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        // This fills taskInfo.schedules, which the adapter at the end of this method and the tip
        // denominator in loadData both read, so it must come first.
        taskInfo.buildSchedules()

        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title

        findViewById<SuperButton>(R.id.btn_clock_result).text = viewModel.btn_left
        findViewById<SuperButton>(R.id.btn_clock).text = viewModel.btn_right

        findViewById<TextView>(R.id.tv_title).text = taskInfo.title
        findViewById<TextView>(R.id.tv_income).text = taskInfo.buildInCome()

        // Each info line gets the common333 colour over the range 0..5 at its start.
        findViewById<TextView>(R.id.tv_task_content).text =
            taskInfo.buildContent().toColorSpan(0..5, Theme.instance().color(R.color.common333))
        findViewById<TextView>(R.id.tv_task_frequency).text =
            taskInfo.buildFrequency().toColorSpan(0..5, Theme.instance().color(R.color.common333))
        findViewById<TextView>(R.id.tv_task_make_up).text =
            taskInfo.buildMakeUpTips().toColorSpan(0..5, Theme.instance().color(R.color.common333))

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Six columns, so the schedule days wrap into rows of six.
            layoutManager = GridLayoutManager(this@TaskDetailsActivity.context, 6)
            adapter = schedulesAdapter
        }
        schedulesAdapter.addAll(taskInfo.schedules)

        loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both pages are started with request code 0, so a RESULT_OK from either one re-fetches
        // the records and refreshes the button state.
        if (resultCode == RESULT_OK) {
            loadData()
        }
    }

    private fun loadData() {
        val params = mutableMapOf<String, String>()
        params["id"] = taskInfo.id

        doApi(
            "task/task_record",
            JSON.toJSONString(params),
            object : ApiErrorResult {
                override fun onSuccess(result: String?) {
                    // The records are read from the "rt.d.data" path of the response as a list of
                    // strings. The result may be null, which the count below treats as zero.
                    val datas =
                        JsonUtil.toJSONArray(JsonUtil.getJsonData(result, "rt.d.data"), String::class.java)

                    schedulesAdapter.buildClockData(datas)

                    val number = if (datas.isNullOrEmpty()) 0 else datas.size

                    // The colour span starts at index 5, just after the five-character prefix, and
                    // ends at 5 plus the number of digits in the count. For example, 12 clocked
                    // days gives the range 5..7.
                    findViewById<TextView>(R.id.tv_clock_tips).text =
                        "已累计打卡${number}/${taskInfo.schedules.size}天".toColorSpan(
                            5..5 + number.toString().length,
                            Theme.instance().color(R.color.primary)
                        )

                    // Branch order matters. The start and end date checks come first, so "任务异常"
                    // only appears inside the task's date window. The null check on
                    // todaySchedule() also has to come before the branch that applies !! to it.
                    when {
                        // Both dates are first converted with the "yyyy-MM-dd" pattern before
                        // being compared with the Utils date checks.
                        Utils.isAfter(StringUtils.conversionTime(taskInfo.starttime, "yyyy-MM-dd")) -> {
                            findViewById<SuperButton>(R.id.btn_clock).text = "任务未开始"
                            findViewById<SuperButton>(R.id.btn_clock).setEnabled(false)
                        }
                        Utils.isBefore(StringUtils.conversionTime(taskInfo.endtime, "yyyy-MM-dd")) -> {
                            findViewById<SuperButton>(R.id.btn_clock).text = "任务已结束"
                            findViewById<SuperButton>(R.id.btn_clock).setEnabled(false)
                        }
                        taskInfo.todaySchedule() == null -> {
                            findViewById<SuperButton>(R.id.btn_clock).text = "任务异常"
                            findViewById<SuperButton>(R.id.btn_clock).setEnabled(false)
                        }
                        taskInfo.todaySchedule()!!.clock -> {
                            findViewById<SuperButton>(R.id.btn_clock).text = "今日已完成"
                            findViewById<SuperButton>(R.id.btn_clock).setEnabled(false)
                        }
                        else -> {
                            findViewById<SuperButton>(R.id.btn_clock).text = "立即打卡"
                            findViewById<SuperButton>(R.id.btn_clock).setEnabled(true)
                        }
                    }

                    // The button is enabled only in the else branch, where todaySchedule() was
                    // non-null, so the !! calls below rely on that state. Each loadData call
                    // replaces the listener set on the previous run.
                    findViewById<SuperButton>(R.id.btn_clock).setOnClickListener {
                        // The clock-in page receives a month/day title, the schedule's millisecond
                        // value and the task id.
                        routeHelper.builder()
                            .setCls(ClockInActivity::class.java)
                            .addParams("title",  "${taskInfo.todaySchedule()!!.month}月${taskInfo.todaySchedule()!!.day}日打卡")
                            .addParams("time", taskInfo.todaySchedule()!!.millisecond)
                            .addParams("id", taskInfo.id)
                            .build()
                            .forward(0)
                    }

                    findViewById<SuperButton>(R.id.btn_clock_result).setOnClickListener {
                        routeHelper.builder()
                            .setCls(TaskResultActivity::class.java)
                            .addParams("id", taskInfo.id)
                            .build()
                            .forward(0)
                    }

                    findViewById<TextView>(R.id.tv_task_rank).setOnClickListener {
                        // The rank text and the rank icon run the same command, opening the view
                        // model's rank URL for this task in a webview unit.
                        Pdu.cmd.run(context, "openUnit://webview?url=${viewModel.buildRankUrl(taskInfo.id)}")
                    }

                    findViewById<ImageView>(R.id.iv_task_rank).setOnClickListener {
                        Pdu.cmd.run(context, "openUnit://webview?url=${viewModel.buildRankUrl(taskInfo.id)}")
                    }

                    // Past, not yet clocked days can be made up when the task allows it
                    schedulesAdapter.setOnItemClickListener {
                        // The item is read again on every tap. Future items, items already
                        // clocked, and tasks whose retroactive field is not exactly "1" all do
                        // nothing. A make-up sends the tapped day's own millisecond value, not
                        // today's.
                        if (!schedulesAdapter.getItem(it).isAfter() && taskInfo.retroactive == "1" && !schedulesAdapter.getItem(it).clock) {
                            routeHelper.builder()
                                .setCls(ClockInActivity::class.java)
                                .addParams(
                                    "title",
                                    "${schedulesAdapter.getItem(it).month}月${schedulesAdapter.getItem(it).day}日打卡"
                                )
                                .addParams("time", schedulesAdapter.getItem(it).millisecond)
                                .addParams("id", taskInfo.id)
                                .build()
                                .forward(0)
                        }
                    }
                }

                override fun onError(error: String?) {
                    // On a failed fetch only an alert is shown. On the first load the clock button
                    // stays disabled as set in initView, and no listeners are attached.
                    Alert.open("打卡数据获取失败，请退出重试")
                }

            }
        )
    }
}
