/*
 * Shows a study progress report screen. initView themes the title bar, the continue row, the reset
 * button, the icons, the number fonts and the circular progress view. onConstructUnitData then
 * loads the view model, fills the labels, shows or hides the four shortcut cards and wires their
 * commands. It ends by calling loadDataFromApi, which requests the report and the continue data.
 * onResume calls loadDataFromApi again, so the figures refresh whenever the screen returns to the
 * foreground. The loading state is shown through loadService until the report request succeeds or
 * fails.
 */
package com.eldatia.kuaijiltg.app.units.progress.page

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.net.liantigou.pdu.Pdu
import com.allen.library.SuperButton
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.progress.Progress
import com.eldatia.kuaijiltg.app.units.progress.viewmodel.ProgressViewModel
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils
import com.eldatia.kuaijiltg.app.widget.CircleProgressView
import com.eldatia.kuaijiltg.app.widget.ShadowLayout
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback

class ProgressActivity : BaseActivity() {


    /**
     * Set in initData. Because it is lateinit, any read before that call throws
     * UninitializedPropertyAccessException, and both onConstructUnitData and the report callback
     * read it.
     */
    lateinit var viewModel: ProgressViewModel

    /**
     * Gives the refresh layout to the base class as the view that loadService covers with its
     * loading and timeout states.
     */
    override fun loadingTarget(): View {
        return findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    /**
     * Left empty, so a reload request from the base class does nothing on this screen.
     */
    override fun reload(options: String?) {

    }

    override fun unitInstance(): BaseUnit {
        return Progress()
    }

    override fun initData(bundle: Bundle?) {
        viewModel = ProgressViewModel()

    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // Shows the loading state at once. It stays until the report request in loadDataFromApi
        // reaches its success or error callback.
        loadService?.showCallback(LoadingCallback::class.java)

        findViewById<CommonTitleBar>(R.id.titleBar).apply {
            centerTextView.setTextColor(Theme.instance().color(R.color.common333))

        }

        // Tints the continue row with the primary color at 10% opacity and rounds it with radius
        // 10. Its shadow below uses the same color at 15%.
        findViewById<LinearLayout>(R.id.linear_continue).apply {
            background = ThemeShapeUtils.getRoundDrawable(
                this@ProgressActivity.context,
                10,
                ThemeShapeUtils.getTranColor(R.color.primary, 0.1f)
            )
        }

        findViewById<ShadowLayout>(R.id.shadow_continue).apply {
            setShadowColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.15f))
        }

        findViewById<TextView>(R.id.tv_continue).apply {
            setTextColor(Theme.instance().color(R.color.primary))
        }

        findViewById<SuperButton>(R.id.btn_reset).apply {
            setShapeStrokeColor(Theme.instance().color(R.color.divider)).setUseShape()
            setTextColor(Theme.instance().color(R.color.common999))

        }

        // Icons are taken as bitmaps from Theme rather than set straight from the drawable
        // resources.
        findViewById<ImageView>(R.id.iv_progress_collect).setImageBitmap(
            Theme.instance().icon(
                R.drawable.ic_progress_collect
            )
        )
        findViewById<ImageView>(R.id.iv_progress_mark).setImageBitmap(
            Theme.instance().icon(R.drawable.ic_progress_mark)
        )
        findViewById<ImageView>(R.id.iv_progress_mistake).setImageBitmap(
            Theme.instance().icon(R.drawable.ic_progress_mistake)
        )
        findViewById<ImageView>(R.id.iv_progress_questions).setImageBitmap(
            Theme.instance().icon(R.drawable.ic_progress_questions)
        )
        findViewById<ImageView>(R.id.iv_exercise_number).setImageBitmap(
            Theme.instance().icon(R.drawable.ic_progress_exercise_total)
        )
        findViewById<ImageView>(R.id.iv_right_rate).setImageBitmap(
            Theme.instance().icon(R.drawable.ic_progress_right_rate)
        )

        findViewById<TextView>(R.id.tv_exercise_number).setTextColor(
            Theme.instance().color(R.color.secondary)
        )
        findViewById<TextView>(R.id.tv_right).setTextColor(
            Theme.instance().color(R.color.primary)
        )

        // All eight number views share the theme's number font, so counts and percentages look
        // alike.
        findViewById<TextView>(R.id.tv_progress).apply {
            typeface  = Theme.instance().numberFont()
        }
        findViewById<TextView>(R.id.tv_exercise_number).apply {
            typeface  = Theme.instance().numberFont()
        }
        findViewById<TextView>(R.id.tv_exercise_total).apply {
            typeface  = Theme.instance().numberFont()
        }

        findViewById<TextView>(R.id.tv_right).apply {
            typeface  = Theme.instance().numberFont()
        }
        findViewById<TextView>(R.id.tv_mistake).apply {
            typeface  = Theme.instance().numberFont()
        }

        findViewById<TextView>(R.id.tv_mark).apply {
            typeface  = Theme.instance().numberFont()
        }
        findViewById<TextView>(R.id.tv_question).apply {
            typeface  = Theme.instance().numberFont()
        }
        findViewById<TextView>(R.id.tv_collect).apply {
            typeface  = Theme.instance().numberFont()
        }

        // Only the ring's look is set here: widths, shadow and a white 8f dot. The fill amount is
        // set later by the report callback.
        findViewById<CircleProgressView>(R.id.circleProgress).apply {
            setFirstProgressColor(ThemeShapeUtils.getTranColor(R.color.primary, 1f))
            setFirstProgressWidth(13f)
            setShadowWidth(3f)
            setMaxProgressWidth(5f)
            setDotColor(Theme.instance().color(R.color.white))
            setDotDiameter(8f)

        }
    }


    @SuppressLint("SetTextI18n")
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // load() has to run first, because the title, the button texts and the four card entries
        // below are all read from the view model after it.
        viewModel.load()

        findViewById<CommonTitleBar>(R.id.titleBar).apply {
            centerTextView.text = viewModel.title
        }

        findViewById<TextView>(R.id.tv_continue).apply {
            text = viewModel.continueBtn.text
        }
        findViewById<SuperButton>(R.id.btn_reset).apply {
            text = viewModel.resetBtn.text
        }

        // All four cards follow the same rule. A non-null entry sets the label, shows the card and
        // runs the entry's cmd through Pdu.cmd on a tap. A null entry hides the card and sets no
        // listener.
        if (viewModel.collect != null) {
            findViewById<TextView>(R.id.tv_collect_label).text = viewModel.collect.text
            findViewById<ShadowLayout>(R.id.fl_collect).visibility = View.VISIBLE
            findViewById<ShadowLayout>(R.id.fl_collect).setOnClickListener {
                Pdu.cmd.run(
                    context,
                    viewModel.collect.cmd
                )
            }

        } else {
            findViewById<ShadowLayout>(R.id.fl_collect).visibility = View.GONE

        }
        if (viewModel.mark != null) {
            findViewById<TextView>(R.id.tv_note_label).text = viewModel.mark.text
            findViewById<ShadowLayout>(R.id.fl_mark).visibility = View.VISIBLE
            findViewById<ShadowLayout>(R.id.fl_mark).setOnClickListener {
                Pdu.cmd.run(
                    context,
                    viewModel.mark.cmd
                )
            }

        } else {
            findViewById<ShadowLayout>(R.id.fl_mark).visibility = View.GONE

        }
        if (viewModel.mistake != null) {
            findViewById<TextView>(R.id.tv_wrong_label).text = viewModel.mistake.text
            findViewById<ShadowLayout>(R.id.fl_mistake).visibility = View.VISIBLE
            findViewById<ShadowLayout>(R.id.fl_mistake).setOnClickListener {
                Pdu.cmd.run(
                    context,
                    viewModel.mistake.cmd
                )
            }

        } else {
            findViewById<ShadowLayout>(R.id.fl_mistake).visibility = View.GONE

        }
        if (viewModel.question != null) {
            findViewById<TextView>(R.id.tv_questions_label).text = viewModel.question.text
            findViewById<ShadowLayout>(R.id.fl_question).visibility = View.VISIBLE
            findViewById<ShadowLayout>(R.id.fl_question).setOnClickListener {
                Pdu.cmd.run(
                    context,
                    viewModel.question.cmd
                )
            }

        } else {
            findViewById<ShadowLayout>(R.id.fl_question).visibility = View.GONE

        }

        // Reset and project taps are handled by separate listener classes that each receive this
        // activity.
        findViewById<SuperButton>(R.id.btn_reset).setOnClickListener(ProgressActivityOnConstructUnitDataClosure5(this))
        findViewById<TextView>(R.id.tv_project).setOnClickListener(ProgressActivityOnConstructUnitDataClosure6(this))
        // Shows the loading state again just before the report request, because only that
        // request's callbacks clear it.
        loadService?.showCallback(LoadingCallback::class.java)
        loadDataFromApi()

    }


    /**
     * Refetches on every resume, so counts changed on other screens show up when the user comes
     * back here.
     */
    override fun onResume() {

        super.onResume()

        loadDataFromApi()

    }

    /**
     * Sends two requests. The report callback below fills the counts, the progress ring and the
     * right rate. The getContinue result goes to ProgressActivityLoadDataFromApiClosure2.
     */
    fun loadDataFromApi() {


        doApi("progress/getReport", object : ApiErrorResult {
            override fun onSuccess(it: String) {
                loadService?.showSuccess()
                // The practised count arrives as a string from rt.d.data.exercise. Calling
                // toString on a null String? gives the text "null", so a missing value shows that
                // text.
                val exerciseNum = JsonUtil.getJsonData(it, "rt.d.data.exercise")
                findViewById<TextView>(R.id.tv_exercise_number).text =
                    exerciseNum.toString()
                findViewById<TextView>(R.id.tv_exercise_total).text =
                    "/" + viewModel.questionTotal
                //计算进度
                if (viewModel.questionTotal > 0 && !exerciseNum.isNullOrEmpty() && exerciseNum.toInt() > 0) {
                    // Works out the share of questions practised, truncated to an int. For
                    // example, 37 of 120 gives 37.0 / 120 * 100 = 30.83, which is shown as 30. The
                    // guard above means a zero total never reaches the division.
                    val firstProgressData =
                        (exerciseNum.toDouble() / viewModel.questionTotal * 100).toInt()

                    findViewById<CircleProgressView>(R.id.circleProgress).setFirstProgress(
                        firstProgressData
                    )
                    findViewById<TextView>(R.id.tv_progress).text =
                        firstProgressData.toString()

                } else {
                    // A zero total, or a missing or zero practised count, shows 0 and leaves the
                    // ring empty.
                    findViewById<TextView>(R.id.tv_progress).text = "0"
                    findViewById<CircleProgressView>(R.id.circleProgress).setFirstProgress(0)
                }
                val wrongNum = JsonUtil.getJsonData(it, "rt.d.data.wrong")
                //计算正确率
                if (!exerciseNum.isNullOrEmpty() && exerciseNum.toInt() > 0) {
                    if (!wrongNum.isNullOrEmpty() && wrongNum.toInt() > 0) {
                        // The right rate is 100 minus the truncated wrong percentage. For example,
                        // 7 wrong out of 40 gives 17.5, truncated to 17, so 83 is shown.
                        // Truncating the wrong share first makes the shown rate round up.
                        var rate =
                            (wrongNum.toDouble() / exerciseNum.toDouble() * 100).toInt()
                        findViewById<TextView>(R.id.tv_right).text =
                            (100 - rate).toString()
                    } else {
                        // When some questions were practised and none were wrong, the rate is 100.
                        // When none were practised at all, the else branch below shows 0.
                        findViewById<TextView>(R.id.tv_right).text = "100"
                    }
                } else {
                    findViewById<TextView>(R.id.tv_right).text = "0"
                }
                // The favorite, note and wrong counts are shown exactly as returned. The question
                // set total comes from the view model, not from this response.
                findViewById<TextView>(R.id.tv_collect).text =
                    JsonUtil.getJsonData(it, "rt.d.data.favorite")
                findViewById<TextView>(R.id.tv_mark).text =
                    JsonUtil.getJsonData(it, "rt.d.data.note")
                findViewById<TextView>(R.id.tv_mistake).text = wrongNum
                findViewById<TextView>(R.id.tv_question).text =
                    viewModel.questionSetTotal.toString()
            }

            override fun onError(error: String?) {

                // A failed report request replaces the page with the timeout state.
                loadService?.showCallback(TimeoutCallback::class.java)

            }
        })

        // The continue request's result goes to ProgressActivityLoadDataFromApiClosure2, which
        // gets this activity.
        doApi(false, "progress/getContinue", ProgressActivityLoadDataFromApiClosure2(this))

    }


    override fun bindLayout(): Int {
        return R.layout.activity_progress
    }
}
