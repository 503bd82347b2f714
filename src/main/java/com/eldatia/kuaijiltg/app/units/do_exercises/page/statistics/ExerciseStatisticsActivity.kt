/*
 * Shows the result screen after a practice round. A JSON TPConfig comes in through the "config"
 * intent extra. The screen counts correct answers across every question group and shows the count,
 * the total and a percentage, then lists the groups in a sheet. The analysis buttons and sheet
 * taps reopen DoExercisesActivity in analysis mode from the re-serialized config, while btn_next
 * either starts another point practice or goes back. The companion open routes special and exam
 * submissions to ExamStatisticsActivity and every other type here.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.page.statistics

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.liantigou.pdu.Pdu

import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.do_exercises.Do_exercises
import com.eldatia.kuaijiltg.app.units.do_exercises.adapter.other.StatisticsSheetAdapter
import com.eldatia.kuaijiltg.app.units.do_exercises.model.AnalysisPageBuildHelper
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TPConfig
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestion
import com.eldatia.kuaijiltg.app.units.do_exercises.page.DoExercisesActivity
import com.eldatia.kuaijiltg.app.units.do_exercises.viewmodel.DoExerciseViewModel
import com.eldatia.kuaijiltg.app.utils.ApiHelper
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.RouteHelper
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils

import kotlinx.android.synthetic.main.activity_statistics_exercise.*

class ExerciseStatisticsActivity:BaseActivity() {

    // Assigned only in initData when the extra holds usable JSON; the click handlers change
    // body.locationQuestion on this shared object before serializing it.
    private lateinit var config:TPConfig
    private lateinit var viewModel:DoExerciseViewModel
    private lateinit var sheetAdapter: StatisticsSheetAdapter


    override fun unitInstance(): BaseUnit = Do_exercises()

    override fun initData(bundle: Bundle?) {
        // The view model and adapter are created unconditionally, even when the config turns out
        // to be unusable.
        viewModel = DoExerciseViewModel(this)
        sheetAdapter = StatisticsSheetAdapter(this)

        // A missing extra becomes "", so one check covers both a missing extra and an empty one.
        val conf = intent.getStringExtra("config")?:""
        if(conf.isEmpty() || conf == "{}"){
            Alert.open("获取题目数据错误")
            // On this path config is left unassigned.
            routeHelper.backward()
        }else{
            config = JsonUtil.toJSONObject(conf,TPConfig::class.java)

        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Applies the theme's primary color to the header, the score texts and the button outlines
        // so the page matches the current theme.
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = sheetAdapter
        view_background.setBackgroundColor(Theme.instance().color(R.color.primary))
        tv_right_number.setTextColor(Theme.instance().color(R.color.primary))
        tv_right_rate.setTextColor(Theme.instance().color(R.color.primary))
        btn_analyze_error.setTextColor(Theme.instance().color(R.color.primary))
        btn_analyze_error.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape()
        btn_analyze_all.setTextColor(Theme.instance().color(R.color.primary))
        btn_analyze_all.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape()
        btn_next.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary,.9f)).setUseShape()

    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        titleBar.centerTextView.text = Pdu.dp["u.do_exercises.result.topbar.title"]

        // point practice continues with the next round, other types just go back
        if(config.submit.type == "point"){
            btn_next.setText("继续练习")
        }else{
            btn_next.setText("返回")
        }

        // Flattens all groups into one list, so the totals span every group rather than only the
        // first.
        val list = ArrayList<TQuestion>()
        config.questionGroups.forEach {
            list.addAll(it.questions)
        }
        var rightNumber = 0
        list.forEach {
            if(it.isRight)
                rightNumber++
        }

        // The result is truncated, not rounded: 7 right of 9 gives 77.7… and shows 77. With no
        // questions, 0/0 is NaN and toInt turns it into 0.
        val rightRate = (rightNumber.toDouble()/list.size.toDouble()*100).toInt()

        tv_right_number.text = rightNumber.toString()
        tv_all_number.text = "/"+list.size.toString()
        tv_right_rate.text = rightRate.toString()

        // Exactly 100 only when every question is right, since n/n*100 is exactly 100.0. In that
        // case there are no errors to analyze and the button is greyed out.
        if(rightRate==100){
            btn_analyze_error.isEnabled = false
            btn_analyze_error.setTextColor(Theme.instance().color(R.color.placeholder))
            btn_analyze_error.setShapeStrokeColor(Theme.instance().color(R.color.divider)).setUseShape()
        }else{
            btn_analyze_error.isEnabled = true
            btn_analyze_error.setTextColor(Theme.instance().color(R.color.primary))
            btn_analyze_error.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape()
        }

        // Clearing first keeps a repeated call from adding the groups twice.
        sheetAdapter.clear()
        sheetAdapter.addAll(config.questionGroups)

        btn_analyze_error.setOnClickListener {
            // Resets any question set by an earlier sheet tap, so the analysis does not open on a
            // stale question.
            config.body.locationQuestion = null
            DoExercisesActivity.open(routeHelper, AnalysisPageBuildHelper.analysis(config.toJson()).buildError())
        }

        btn_analyze_all.setOnClickListener {
            config.body.locationQuestion = null
            DoExercisesActivity.open(routeHelper, AnalysisPageBuildHelper.analysis(config.toJson()).buildAll())
        }

        sheetAdapter.setOnOperateListener(object :StatisticsSheetAdapter.OnOperateListener{
            override fun onItemClick(locationQuestion: TQuestion) {
                // Stores the tapped question in the config, so the full analysis is positioned on
                // that question.
                config.body.locationQuestion = locationQuestion
                DoExercisesActivity.open(routeHelper, AnalysisPageBuildHelper.analysis(config.toJson()).buildAll())
            }
        })

        btn_next.setOnClickListener {
            when(config.submit.type){
                "point" -> {
                    // LinkedHashMap keeps the parameters in insertion order: type, no, title.
                    val map = LinkedHashMap<String,Any>()
                    map["type"] = config.submit.type
                    map["no"] = config.submit.no
                    map["title"] = config.body.title
                    ApiHelper.getInstance(activity).toExercise(routeHelper, map ,true)
                }
                else -> routeHelper.backward()
            }
        }


    }

    override fun bindLayout(): Int =  R.layout.activity_statistics_exercise

    // Left empty, so a reload request changes nothing on this screen.
    override fun reload(options: String?) {

    }

    companion object{
        fun open(routeHelper:RouteHelper,config:String){
            // The config is parsed here only to read submit.type; the original string is forwarded
            // unchanged as the "config" extra.
            val submitType = JsonUtil.toJSONObject(config,TPConfig::class.java).submit.type
            when(submitType){
                "special","exam" ->
                    routeHelper.builder()
                    .setCls(ExamStatisticsActivity::class.java)
                    .addParams("config",config)
                    .build().forward()

                else ->
                    routeHelper.builder()
                        .setCls(ExerciseStatisticsActivity::class.java)
                        .addParams("config",config)
                        .build().forward()
            }


        }
    }

}
