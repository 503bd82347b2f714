/*
 * Shows a centered popup that asks the user to accept a privacy policy before using the app.
 * Callers set the title, content, linked phrases, description and listener through chained
 * setters, and must do so before the popup is created. onCreate fills any empty field with a
 * default built from the app name, turns the phrases inside the content into links, and wires both
 * buttons. A button tap dismisses the popup first and then reports the choice, while a tap on a
 * linked phrase reports that phrase and leaves the popup open.
 */
package com.eldatia.kuaijiltg.app.units.startup.dialog

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

import com.allen.library.SuperButton
import com.lxj.xpopup.core.CenterPopupView
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.utils.DisplayUtil
import com.eldatia.kuaijiltg.app.utils.StringUtils
import com.eldatia.kuaijiltg.app.utils.theme.Theme

class PrivacyPolicyDialog(context: Context) : CenterPopupView(context) {
    /**
     * 标题
     */
    private lateinit var tvTitle: TextView

    /**
     * 内容
     */
    private lateinit var tvContent: TextView

    /**
     * 取消
     */
    private lateinit var btnCancel: TextView

    /**
     * 同意
     */
    private lateinit var btnAgree: SuperButton

    /**
     * Text line below the content that holds the closing description.
     */
    private lateinit var tvDesc: TextView

    /**
     * Optional listener; every place that calls it checks for null first, so without it the
     * buttons only dismiss and the links do nothing.
     */
    private var onButtonClickListener: OnButtonClickListener? = null

    /**
     * onCreate replaces null or empty text values with defaults, so a setter called after onCreate
     * has no visible effect.
     */
    private var title: String? = ""
    private var content: String? = ""
    /**
     * Phrases to turn into links; a phrase gets spans only where it appears exactly in the
     * content.
     */
    private var privacy: MutableList<String> = ArrayList()
    private var desc: String? = ""

    override fun onCreate() {
        super.onCreate()
        tvTitle = findViewById(R.id.tv_title)
        tvContent = findViewById(R.id.tv_content)
        btnCancel = findViewById(R.id.btn_passive)
        btnAgree = findViewById(R.id.btn_positive)
        tvDesc = findViewById(R.id.tv_desc)
        val app = StringUtils.getString(context, R.string.app_name)
        if (TextUtils.isEmpty(title)) {
            title = "${app}隐私政策"
        }
        // When the content falls back to the default, the two bracketed phrases are added after
        // any phrases already in privacy. Custom content leaves privacy as it was given.
        if (TextUtils.isEmpty(content)) {
            content =
                "欢迎使用“${app}”！我们非常重视您的个人信息和隐私保护。在您使用“${app}”服务之前，请仔细阅读${app}《隐私政策》与《用户协议》，我们将严格按照经您同意的各项条款使用您的个人信息，以便为您提供更好的服务。"
            privacy.add("《隐私政策》")
            privacy.add("《用户协议》")
        }
        if (TextUtils.isEmpty(desc)) {
            desc = "如您同意隐私政策，请点击“同意”并开始使用我们的产品和服务，我们尽全力保护您的个人信息安全。"
        }
        tvTitle.text = title
        // content cannot be null here, because the branch above fills it when it is empty.
        tvContent.text = getClickableSpan(content!!, privacy)
        // Without LinkMovementMethod, taps on the ClickableSpan never reach its onClick.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvDesc.text = desc
        btnCancel.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                this@PrivacyPolicyDialog.dismiss()
                if (onButtonClickListener != null) {
                    onButtonClickListener!!.onClickCancel()
                }
            }
        })
        btnAgree.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                this@PrivacyPolicyDialog.dismiss()
                if (onButtonClickListener != null) {
                    onButtonClickListener!!.onClickAgree()
                }
            }
        })
    }

    override fun onShow() {
        super.onShow()
    }

    override fun getPopupWidth(): Int {
        // The width is the window width divided by 1.2; for example, 1080 px gives 900.
        return (DisplayUtil.getWindowWidth(context) / 1.2).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_privacy_policy
    }

    /**
     * onClickPrivacy receives the exact phrase that was tapped, such as "《隐私政策》".
     */
    interface OnButtonClickListener {
        fun onClickAgree()
        fun onClickCancel()
        fun onClickPrivacy(title: String)
    }

    fun setOnButtonClickListener(onButtonClickListener: OnButtonClickListener): PrivacyPolicyDialog {
        this.onButtonClickListener = onButtonClickListener
        return this
    }

    fun setTitle(title: String): PrivacyPolicyDialog {
        this.title = title
        return this
    }

    fun setContent(content: String): PrivacyPolicyDialog {
        this.content = content
        return this
    }

    /**
     * Stores the list reference without copying it, so the defaults added in onCreate can end up
     * in the caller's list.
     */
    fun setPrivacy(privacy: MutableList<String>): PrivacyPolicyDialog {
        this.privacy = privacy
        return this
    }

    fun setDesc(desc: String): PrivacyPolicyDialog {
        this.desc = desc
        return this
    }

    /**
     * For each phrase, only its first occurrence in frontText gets the underline, click and
     * primary-color spans.
     */
    private fun getClickableSpan(
        frontText: String?,
        privacy: MutableList<String>
    ): SpannableString? {
        val sp = SpannableString(frontText)
        for (item in privacy) {
            val start: Int = frontText!!.indexOf(item)
            // indexOf returns 0 for an empty item, so the isEmpty check is what skips empty
            // phrases.
            if (start != -1 && !TextUtils.isEmpty(item)) {
                val end: Int = frontText.indexOf(item) + item.length
                sp.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        if (onButtonClickListener != null) {
                            onButtonClickListener!!.onClickPrivacy(item)
                        }
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The color is read from the current theme when the spans are built, not when the
                // text is drawn.
                sp.setSpan(ForegroundColorSpan(Theme.instance().color(R.color.primary)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return sp
    }
}
