/*
 * Shows a question's analysis block: rich-text explanation, audio and video entry rows, knowledge
 * labels, an error-correction button and, when the analysis needs payment, a purchase row in place
 * of the analysis. initView colors the controls from Theme, and loadTheme recolors most of the
 * same controls from ThemeModel exercise colors, so whichever runs later decides the final colors.
 * bindData fills everything from a TQuestion and wires the click handlers. Taps route to
 * VideoActivity, ErrorCorrectionActivity or a Pdu transaction command.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import cn.net.liantigou.pdu.Pdu
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.donkingliang.labels.LabelsView
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.do_exercises.model.ExercisePageBuildHelper
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TKnowledge
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestion
import com.eldatia.kuaijiltg.app.units.do_exercises.page.other.ErrorCorrectionActivity
import com.eldatia.kuaijiltg.app.units.do_exercises.page.other.VideoActivity
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper
import com.eldatia.kuaijiltg.app.utils.RouteHelper
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeModel
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils
import com.eldatia.kuaijiltg.app.widget.PhotoBrowse
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichText
import kotlinx.android.synthetic.main.view_do_exercise_analyze.view.*

class QAnalyzeView : QWidget {
    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun bindLayout(): Int = R.layout.view_do_exercise_analyze

    // The label background is the primary color at 0.1 alpha, from getTranColor, wrapped in a
    // rounded drawable from ThemeShapeUtils.
    override fun initView() {
        iv_analyze_ico.setImageBitmap(Theme.instance().icon(R.drawable.ic_exercises_analyze))
        btn_analyze_audio.setTextColor(Theme.instance().color(R.color.primary))
        btn_analyze_video.setTextColor(Theme.instance().color(R.color.primary))
        btn_analyze_correction.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape()
        btn_analyze_correction.setTextColor(Theme.instance().color(R.color.primary))
        labels.setLabelTextColor(Theme.instance().color(R.color.primary))
        labels.setLabelBackgroundDrawable(ThemeShapeUtils.getRoundDrawable(context, 20
                , ThemeShapeUtils.getTranColor(R.color.primary, .1f)))
        // Assigning flags replaces every paint flag with underline alone, which clears
        // anti-aliasing, so the next line must run after this one to turn it back on.
        btn_analyze_buy.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        btn_analyze_buy.paint.isAntiAlias = true //抗锯齿
    }

    override fun bindListener() {
    }

    // Overlaps initView for the audio, video, correction and label colors but reads
    // ThemeModel.exerciseColors instead of Theme, so calling it after initView replaces those
    // colors.
    override fun loadTheme() {
        ThemeModel.tintImage(iv_analyze_ico, ThemeModel.instance().exerciseColors.common333)
        tv_analyze_label.setTextColor(ThemeModel.instance().exerciseColors.common333)
        tv_analyze_audio_label.setTextColor(ThemeModel.instance().exerciseColors.common333)
        tv_analyze_video_label.setTextColor(ThemeModel.instance().exerciseColors.common333)
        btn_analyze_audio.setTextColor(ThemeModel.instance().exerciseColors.primary)
        btn_analyze_video.setTextColor(ThemeModel.instance().exerciseColors.primary)
        btn_analyze_correction.setTextColor(ThemeModel.instance().exerciseColors.primary)
        btn_analyze_correction.setShapeStrokeColor(ThemeModel.instance().exerciseColors.primary).setUseShape()
        labels.setLabelTextColor(ThemeModel.instance().exerciseColors.primary)
        view_border.setBackgroundColor(ThemeModel.instance().exerciseColors.divider)
        tv_analyze_text.setTextColor(ThemeModel.instance().exerciseColors.common666)
        tv_analyze_buy_tips.setTextColor(ThemeModel.instance().exerciseColors.common666)
        btn_analyze_buy.setTextColor(ThemeModel.instance().exerciseColors.primary)
    }

    override fun doBusiness() {
    }

    fun bindData(question: TQuestion) {
        // When analyze is null the whole block is skipped, so a reused view keeps the visibility,
        // text and click listeners from the previous question.
        question.analyze?.let { it ->
            tv_analyze_text.visibility = if (it.text?.isNotEmpty() == true) View.VISIBLE else View.GONE
            // Tapping an image inside the rich text opens PhotoBrowse on the URL at the tapped
            // index of the image list.
            RichText.from(ExercisePageBuildHelper.buildUrl(it.text ?: ""))
                    .scaleType(ImageHolder.ScaleType.center)
                    .size(Int.MIN_VALUE, Int.MIN_VALUE)
                    .resetSize(false)
                    .autoFix(false)
                    .fix(CusImageFixCallback.create(context))
                    .imageClick { urls, position: Int -> PhotoBrowse.showSingle(context, urls[position]).show() }
                    .into(tv_analyze_text)
            linear_analyze_audio.visibility = if (it.audio?.isNotEmpty() == true) View.VISIBLE else View.GONE
            linear_analyze_video.visibility = if (it.video?.isNotEmpty() == true) View.VISIBLE else View.GONE
            // Null or empty knowledges hide the labels; otherwise each label shows the value of
            // its TKnowledge.
            if (it.knowledges?.isNotEmpty() == true) {
                labels.visibility = View.VISIBLE
                labels.setLabels(it.knowledges, LabelsView.LabelTextProvider<TKnowledge> { label, position, data -> data.value })
            } else labels.visibility = View.GONE
            // These listeners are set even when their rows are hidden; the video row passes false
            // and the audio row true as the last VideoActivity argument.
            linear_analyze_video.setOnClickListener { _ -> VideoActivity.start(RouteHelper(context), "视频解析", it.video, false) }
            linear_analyze_audio.setOnClickListener { _ -> VideoActivity.start(RouteHelper(context), "音频解析", it.audio, true) }
            // The question id goes to ErrorCorrectionActivity under the key "qid".
            btn_analyze_correction.setOnClickListener { RouteHelper(context).builder().setCls(ErrorCorrectionActivity::class.java).addParams("qid", question.id).build().forward() }
            // Payment and analysis are exclusive: needPay shows the buy row and hides
            // linear_analyze, otherwise the reverse.
            if (it.needPay()) {
                linear_analyze_buy.visibility = View.VISIBLE
                linear_analyze.visibility = View.GONE
                btn_analyze_buy.setOnClickListener { _ ->
                    if (it.firstIdentity == null) {
                        Alert.open("身份信息获取错误，请联系客服")
                        return@setOnClickListener
                    }
                    // Builds a one-element array holding a map with no, case (the id from
                    // buildProductCase) and count 1, and places the array's JSON text in the
                    // products parameter, for example products=[{"no":…,"case":…,"count":1}].
                    val arr = JSONArray()
                    val product: Map<String, Any> = mutableMapOf(
                            Pair("no", it.firstIdentity!!.no),
                            Pair("case", DataStructureHelper.getInstance(context).buildProductCase(it.firstIdentity!!).id),
                            Pair("count", 1)
                    )
                    arr.add(JSON.toJSON(product))
                    Pdu.cmd.run(context, "openUnit://user_transaction?action=transaction&products=$arr")
                }
            } else {
                linear_analyze_buy.visibility = View.GONE
                linear_analyze.visibility = View.VISIBLE
            }
        }
    }

}
