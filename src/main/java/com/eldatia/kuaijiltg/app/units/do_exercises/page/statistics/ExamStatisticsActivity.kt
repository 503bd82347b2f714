/*
 * Shows the result of a submitted paper: the user's score, the summed maximum score, the time
 * used, an answer sheet grouped by question group, and a radar chart of correct rates per
 * knowledge point. The companion open() parses the config JSON and sends the raw string to this
 * screen or to ExerciseStatisticsActivity, depending on submit.type. initData builds the view
 * model, adapter and config from the "config" intent extra, and initView checks the config and
 * styles views. onConstructUnitData then fills the views and draws the chart. Tapping a sheet item
 * or the next button reopens DoExercisesActivity in analysis mode, built from the same mutated
 * config.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.page.statistics

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allen.library.SuperButton
import com.github.mikephil.charting.charts.RadarChart
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.do_exercises.Do_exercises
import com.eldatia.kuaijiltg.app.units.do_exercises.adapter.other.StatisticsSheetAdapter
import com.eldatia.kuaijiltg.app.units.do_exercises.model.AnalysisPageBuildHelper
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TKnowledge
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TPConfig
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestion
import com.eldatia.kuaijiltg.app.units.do_exercises.page.DoExercisesActivity
import com.eldatia.kuaijiltg.app.units.do_exercises.viewmodel.DoExerciseViewModel
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.RouteHelper
import com.eldatia.kuaijiltg.app.utils.StringUtils
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils

import java.math.BigDecimal

/**
 *
 * 统计页面
 */
class ExamStatisticsActivity : BaseActivity() {

    companion object {
        /**
         * Open.
         *
         * @param routeHelper the route helper
         * @param config      the config
         */
        fun open(routeHelper: RouteHelper, config: String) {
            // Only a submit.type equal to "exam" stays on this screen; any other value, null
            // included, routes to ExerciseStatisticsActivity. Both routes forward the unparsed
            // string under the same "config" key that initData reads.
            val paperConfig = JsonUtil.toJSONObject(config, TPConfig::class.java)
            if (paperConfig.submit.type != "exam") {
                routeHelper.builder()
                        .setCls(ExerciseStatisticsActivity::class.java)
                        .addParams("config", config)
                        .build()
                        .forward()
            } else {
                routeHelper.builder()
                        .setCls(ExamStatisticsActivity::class.java)
                        .addParams("config", config)
                        .build()
                        .forward()
            }

        }
    }

    override fun unitInstance(): BaseUnit {
        return Do_exercises()
    }

    /**
     * These three lateinit fields are assigned only in initData, so reading them from initView or
     * onConstructUnitData before initData has run would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: DoExerciseViewModel
    private lateinit var sheetAdapter: StatisticsSheetAdapter
    private lateinit var config: TPConfig

    override fun initData(bundle: Bundle?) {
        viewModel = DoExerciseViewModel(this)
        sheetAdapter = StatisticsSheetAdapter(this)
        config = JsonUtil.toJSONObject(intent.getStringExtra("config"), TPConfig::class.java)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // A null or empty action aborts before the RecyclerView gets its layout manager and
        // adapter: it shows an alert and navigates back.
        if (config.action.isNullOrEmpty()) {
            Alert.open("获取题目数据错误")
            routeHelper.backward()
            return
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = sheetAdapter
        findViewById<TextView>(R.id.tv_user_score).setTextColor(Theme.instance().color(R.color.primary))
        // The pressed state uses the primary color passed through getTranColor with 0.9f, while
        // the normal state uses the plain primary color.
        findViewById<SuperButton>(R.id.btn_next).setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.9f)).setUseShape()
        findViewById<SuperButton>(R.id.btn_status).setShapeStrokeColor(Theme.instance().color(R.color.primary))
                .setUseShape()
        findViewById<SuperButton>(R.id.btn_status).setTextColor(Theme.instance().color(R.color.primary))

    }

    override fun bindLayout() = R.layout.activity_statistics_exam

    @SuppressLint("SetTextI18n")
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        // Flattens every group's questions in group order; this list feeds only the radar chart,
        // while the adapter receives the groups themselves.
        val total = ArrayList<TQuestion>()
        config.questionGroups.forEach {
            total.addAll(it.questions)
        }
        findViewById<TextView>(R.id.tv_user_score).text = config.submit.score
        // Adds up each question's maximum score as a float and rounds half-up to a whole number,
        // e.g. 2.5 + 2.5 + 0.6 = 5.6 becomes 6, and 42.5 becomes 43.
        var totalScore = 0f
        config.questionGroups.forEach {
            it.questions.forEach {
                totalScore += it.score
            }
        }
        val totalScoreRounded = BigDecimal(totalScore.toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP)
                .toFloat()
        // Both branches hide btn_status and build the same tip text, apart from the spacing after
        // 总分. answer_time is multiplied by 1000 before generateTime, so 90 becomes 90000.
        if (config.submit.type != "exam") {
            findViewById<SuperButton>(R.id.btn_status).visibility = View.GONE
            findViewById<SuperButton>(R.id.btn_status).text = "考试进行中"
            findViewById<TextView>(R.id.tv_score_tips).text = "总分  " + StringUtils.double2String("##0", totalScoreRounded) + "    用时 " + StringUtils.generateTime(config.submit.answer_time.toLong() * 1000)
        } else {
            findViewById<SuperButton>(R.id.btn_status).visibility = View.GONE
            findViewById<TextView>(R.id.tv_score_tips).text = "总分 " + StringUtils.double2String("##0", totalScoreRounded) + "    用时 " + StringUtils.generateTime(config.submit.answer_time.toLong() * 1000)
        }
        // Clearing first keeps a repeated call from appending the groups a second time.
        sheetAdapter.clear()
        sheetAdapter.addAll(config.questionGroups)
        initChart(total)
        sheetAdapter.setOnOperateListener(object : StatisticsSheetAdapter.OnOperateListener {
            override fun onItemClick(questionModel: TQuestion) {
                // The clicked question is written into the shared config before it is serialized,
                // so the analysis page is built around that question.
                config.body.locationQuestion = questionModel
                DoExercisesActivity.open(routeHelper, AnalysisPageBuildHelper.analysis(config.toJson()).buildAll())
            }
        })


        findViewById<SuperButton>(R.id.btn_next)
                .setOnClickListener {
                    // Resets the target so that a question stored by an earlier item click on this
                    // same config does not carry over into the full analysis.
                    config.body.locationQuestion = null
                    DoExercisesActivity.open(routeHelper, AnalysisPageBuildHelper.analysis(config.toJson()).buildAll())
                }
    }

    /**
     * Merges knowledge points across questions. indexOf relies on TKnowledge.equals, and counters
     * accumulate on the first stored instance. For example, if two questions share point K and the
     * first is right and the second wrong, K ends with questionNumber 2, right 1 and error 1.
     */
    private fun initChart(questions: List<TQuestion>) {
        val knowledges = ArrayList<TKnowledge>()
        questions.forEach { question ->
            question.analyze?.knowledges?.let {
                if (it.isNotEmpty()) {
                    it.forEach { it1 ->
                        val index = knowledges.indexOf(it1)
                        if (index != -1) {
                            knowledges[index].questionNumber++
                            if (question.isRight) {
                                knowledges[index].right++
                            } else {
                                knowledges[index].error++
                            }
                        } else {
                            // A point not yet listed is counted on the question's own object. It
                            // is only kept if its key is non-empty, so keyless points are counted
                            // but never charted.
                            it1.questionNumber++
                            if (question.isRight) {
                                it1.right++
                            } else {
                                it1.error++
                            }
                            if (!it1.key.isNullOrEmpty()) {
                                knowledges.add(it1)
                            }
                        }
                    }
                }
            }
        }
        // Only the container is hidden; the chart below is still configured and given the padded
        // zero data.
        if (knowledges.isEmpty()) {
            findViewById<LinearLayout>(R.id.linear_chart).visibility = View.GONE
        }
        val yValues = ArrayList<RadarEntry>()
        // The sort is ascending by questionNumber, so the points with the fewest questions come
        // first, and only the first eight become radar entries.
        knowledges.sortBy { it.questionNumber }
        knowledges.forEach {
            if (yValues.size < 8) {
                yValues.add(RadarEntry(it.rightRate()))
            }
        }
        //至少补足5个坐标
        if (yValues.size < 5) {
            // Pads with zero entries until there are five axes, e.g. two knowledge points get
            // three zero entries.
            val loop = 5 - yValues.size
            for (index in 0 until  loop) {
                yValues.add(RadarEntry(0.00f))
            }
        }


        findViewById<RadarChart>(R.id.chart).webColorInner = Color.BLACK
        findViewById<RadarChart>(R.id.chart).webColor = Color.BLACK//蜘蛛网颜色

        findViewById<RadarChart>(R.id.chart).webAlpha = 50//蜘蛛网透明度
        val xAxis = findViewById<RadarChart>(R.id.chart).xAxis  //获取X轴
        xAxis.textSize = 12f  //设置X轴字体大小
        // Maps an axis index to the knowledge label at that position; indices at or beyond the
        // list size, such as padded axes, get an empty label.
        xAxis.valueFormatter = object : ValueFormatter() {   //返回标签
            override fun getFormattedValue(value: Float): String {
                return if (knowledges.size > value.toInt()) {
                    knowledges[value.toInt()].label()
                } else {
                    ""
                }
            }
        }
        val yAxis = findViewById<RadarChart>(R.id.chart).yAxis
        yAxis.setLabelCount(5, true)  //设置为5个刻度，内部会有校准，使数值能固定在某个范围
        yAxis.axisMinimum = 0f  //控制最小值从0开始
        yAxis.setDrawTopYLabelEntry(false)  //顶部Y轴数值隐藏
        yAxis.textSize = 0f   //隐藏Y轴字体大小
        yAxis.setTextColor(0)     //设置Y轴字体颜色（透明）
        findViewById<RadarChart>(R.id.chart).setDrawWeb(true)   //设置是否绘制网格线

        /*******隐藏变量  */
        val description = findViewById<RadarChart>(R.id.chart).description
        description.isEnabled = false//隐藏右下角描述
        val l = findViewById<RadarChart>(R.id.chart).legend
        l.isEnabled = false      //隐藏左下角的图例

        // An empty label is used because the legend is disabled above.
        val radarDataSet = RadarDataSet(yValues, "")
        radarDataSet.setDrawValues(false)//设置不显示数值
        radarDataSet.fillColor = Theme.instance().color(R.color.primary)//填充颜色
        radarDataSet.fillAlpha = 40//填充颜色透明度
        radarDataSet.setDrawFilled(true)//设置包括的范围区域填充颜色
        radarDataSet.highlightCircleFillColor = 0////点击后中间点的颜色
        radarDataSet.isDrawHighlightCircleEnabled = false//点击后显示圆圈
        radarDataSet.highlightCircleStrokeAlpha = 40//透明程度
        radarDataSet.highlightCircleInnerRadius = 20f//内圈范围
        radarDataSet.highlightCircleOuterRadius = 10f//外圈范围
        val data = RadarData(radarDataSet)
        findViewById<RadarChart>(R.id.chart).setData(data)//将数据加入视图中
        // Forces a redraw so the newly set data appears.
        findViewById<RadarChart>(R.id.chart).invalidate()
    }


    /**
     * Options are ignored; this screen takes all of its data from the intent config.
     */
    override fun reload(options: String?) {

    }
}
