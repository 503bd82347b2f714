/*
 * Shows a question's stem as rich text with tappable images, plus audio and video buttons that
 * open VideoActivity. bindData does all of the work; loadTheme only tints the text and the
 * buttons.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.units.do_exercises.model.ExercisePageBuildHelper
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TPConfig
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestion
import com.eldatia.kuaijiltg.app.units.do_exercises.page.other.VideoActivity
import com.eldatia.kuaijiltg.app.utils.RouteHelper
import com.eldatia.kuaijiltg.app.utils.theme.ThemeModel
import com.eldatia.kuaijiltg.app.widget.PhotoBrowse
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichText
import kotlinx.android.synthetic.main.view_do_exercise_topic.view.*

/**
 * 题干: 文字与图片, 题目音频、视频
 */
class QTopicView : QWidget {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun bindLayout(): Int = R.layout.view_do_exercise_topic

    override fun initView() {
    }

    override fun bindListener() {
    }

    override fun loadTheme() {
        tv_topic.setTextColor(ThemeModel.instance().exerciseColors.common333)
        btn_topic_audio.setTextColor(ThemeModel.instance().exerciseColors.primary)
        btn_topic_video.setTextColor(ThemeModel.instance().exerciseColors.primary)
    }

    override fun doBusiness() {
    }

    fun bindData(question: TQuestion) {
        // The base size of 16 sp is multiplied by the font scale from TPConfig.Menu; for example,
        // a scale of 1.25 gives 20 sp.
        tv_topic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * TPConfig.Menu.getFontScale(context))
        // The title goes through ExercisePageBuildHelper.buildUrl first, and a null title is
        // treated as empty. Tapping an image shows that single image in PhotoBrowse.
        RichText.from(ExercisePageBuildHelper.buildUrl(question.title ?: ""))
                .scaleType(ImageHolder.ScaleType.center)
                .size(Int.MIN_VALUE, Int.MIN_VALUE)
                .resetSize(false)
                .autoFix(false)
                .fix(CusImageFixCallback.create(context))
                .imageClick { urls, position: Int -> PhotoBrowse.showSingle(context, urls[position]).show() }
                .into(tv_topic)
        // Each media row is hidden when its URL is null or empty.
        linear_topic_audio.visibility = if (question.audio.isNullOrEmpty()) View.GONE else View.VISIBLE
        linear_topic_video.visibility = if (question.video.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Audio opens with the last flag true and video with it false, each with its own title and
        // a new RouteHelper on this context.
        btn_topic_audio.setOnClickListener { VideoActivity.start(RouteHelper(context), "题目音频", question.audio, true) }
        btn_topic_video.setOnClickListener { VideoActivity.start(RouteHelper(context), "题目视频", question.video, false) }
    }
}
