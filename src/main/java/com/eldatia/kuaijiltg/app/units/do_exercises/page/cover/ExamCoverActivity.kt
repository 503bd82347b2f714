/*
 * Shows an exam's cover screen: it fetches the exam's name, score, time limit and explanation,
 * then overlays the user's saved progress and wires two buttons that open the exercise screen.
 * initData reads the exam numbers from the intent. onConstructUnitData requests
 * "do_exercises/examCover" and, on success, stores the payload in netData before calling
 * bindUserData. bindUserData also runs on every onResume, so saved progress is re-read after
 * coming back from an exercise. The confirm button's label, set in bindUserData, later chooses the
 * mode that is passed on.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.page.cover

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import cn.net.liantigou.pdu.Pdu
import com.alibaba.fastjson.JSON
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.do_exercises.Do_exercises
import com.eldatia.kuaijiltg.app.utils.ApiHelper
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.StringUtils
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback
import kotlinx.android.synthetic.main.activity_cover_exam.*

class ExamCoverActivity : BaseActivity() {

    private var no: String? = ""
    private var pno: String? = ""
    // Holds the "rt.d.data" object from the last successful examCover response and stays empty
    // until then, so the total in the progress text depends on that response.
    private var netData = ""

    override fun unitInstance(): BaseUnit = Do_exercises()

    override fun bindLayout(): Int = R.layout.activity_cover_exam

    // Either extra may be missing and leave null; later code unwraps no and pno with !!, which
    // throws, so callers must pass both.
    override fun initData(bundle: Bundle?) {
        no = intent.getStringExtra("no")
        pno = intent.getStringExtra("pno")
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        btn_confirm.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                .setUseShape()
        btn_analysis.setShapeSelectorNormalColor(Theme.instance().color(R.color.secondary))
                .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.secondary,0.9f))
                .setUseShape()
    }


    override fun loadingTarget(): View {
        return refreshLayout
    }

    override fun onResume() {
        super.onResume()
        bindUserData()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        val params: MutableMap<String, String> = mutableMapOf()
        params["no"] = no!!
        // Shows loading over refreshLayout (see loadingTarget) until the callback switches to
        // success or to the timeout view.
        loadService?.showCallback(LoadingCallback::class.java)
        doApi("do_exercises/examCover", JSON.toJSONString(params), object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                loadService?.showSuccess()
                netData = JsonUtil.getJsonData(result, "rt.d.data")
                titleBar.centerTextView.text = JsonUtil.getJsonData(netData, "name")
                tv_title.text = JsonUtil.getJsonData(netData, "name")
                tv_score.text = JsonUtil.getJsonData(netData, "score") + "分"
                tv_time.text = "共" + JsonUtil.getJsonData(netData, "test_time") + "分钟"
                tv_tips.text = JsonUtil.getJsonData(netData, "explanation")
                // Re-binds progress now that netData holds question_number, so the answered/total
                // text gets its total.
                bindUserData()
            }

            override fun onError(error: String?) {
                loadService?.showCallback(TimeoutCallback::class.java)
            }

        })

    }

    @SuppressLint("SetTextI18n")
    private fun bindUserData() {
        // Progress is kept per exam under the key p.user.progress.exam.<pno>_<no>; for example,
        // pno "A1" and no "7" read "p.user.progress.exam.A1_7". A null or empty entry is treated
        // as an exam never started.
        val examInfo = Pdu.dp.get("p.user.progress.exam.${pno}_${no}")
        if (examInfo.isNullOrEmpty()) {
            tab_progress.visibility = View.GONE
            tab_user_score.visibility = View.GONE
            tab_user_time.visibility = View.GONE
            btn_confirm.text = "开始答题"
        } else {
            val used = JsonUtil.getJsonData(examInfo, "answer_time")
            if (used.isNullOrEmpty() || used == "0") {
                tab_user_time.visibility = View.GONE
            } else {
                tab_user_time.visibility = View.VISIBLE
                // answer_time is in seconds and is scaled to milliseconds, so "90" becomes 90000;
                // a non-numeric value would make toLong throw.
                tv_user_time.text = StringUtils.generateTime(used.toLong() * 1000)
            }
            val progress = JsonUtil.getJsonData(examInfo, "answer_number")
            if (progress.isNullOrEmpty() || progress == "0") {
                tab_progress.visibility = View.GONE
            } else {
                tab_progress.visibility = View.VISIBLE
                tv_user_progress.text = "${progress}/${JsonUtil.getJsonData(
                        netData,
                        "question_number"
                )}"
            }

            val totalScore = JsonUtil.getJsonData(examInfo, "score")
            if (totalScore.isNullOrEmpty()) {
                tab_user_score.visibility = View.GONE
            } else {
                tab_user_score.visibility = View.VISIBLE
                tv_user_socre.text = "${totalScore}分"
            }

            // Status "1" shows the analysis button and labels confirm as restart; any other status
            // hides analysis and offers continue.
            btn_analysis.visibility = if (TextUtils.equals(JsonUtil.getJsonData(examInfo, "status"), "1")) View.VISIBLE else View.GONE
            btn_confirm.text = if (TextUtils.equals(JsonUtil.getJsonData(examInfo, "status"), "1")) "重新开始" else "继续答题"
        }

        // The listener is set again on each bindUserData call. Because the mode comes from the
        // label text, these labels must match the ones assigned above: start gives "1", restart
        // "0", continue "2", and any other text falls back to "0".
        btn_confirm.setOnClickListener {
            // The button label decides the exercise mode
            val mode = when (btn_confirm.text) {
                "开始答题" -> {
                    "1"
                }
                "重新开始" -> {
                    "0"
                }
                "继续答题" -> {
                    "2"
                }
                else -> {
                    "0"
                }
            }
            val params: MutableMap<String, Any> = mutableMapOf()
            params["type"] = "exam"
            params["no"] = no!!
            params["item_no"] = pno!!
            params["mode"] = mode
            // Before the first successful response, tv_title still shows whatever the layout gave
            // it.
            params["title"] = tv_title.text
            ApiHelper.getInstance(this).toExercise(routeHelper, params)
        }

        btn_analysis.setOnClickListener {
            val params: MutableMap<String, Any> = mutableMapOf()
            params["type"] = "exam"
            params["no"] = no!!
            params["item_no"] = pno!!
            // Mode "3" is sent only from this button, which is visible only when the saved status
            // is "1".
            params["mode"] = "3"
            params["title"] = tv_title.text
            ApiHelper.getInstance(this).toExercise(routeHelper, params)
        }

    }

    override fun reload(options: String?) {

    }
}
