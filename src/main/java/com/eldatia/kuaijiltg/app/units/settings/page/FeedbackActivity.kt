/*
 * Shows customer service contacts and a feedback form. After FeedbackViewModel loads, its online
 * and phone entries fill the contact rows. Its list, if not empty, becomes selectable labels with
 * the first one preselected. The contact buttons open a QQ chat or the phone dialer when a number
 * is set. Submit posts the content, plus the first selected label's type, as JSON and goes back on
 * success. initData must run before onConstructUnitData because it creates the view model.
 */
package com.eldatia.kuaijiltg.app.units.settings.page

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.alibaba.fastjson.JSON
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.settings.Settings
import com.eldatia.kuaijiltg.app.units.settings.viewmodel.FeedbackViewModel
import com.eldatia.kuaijiltg.app.utils.HUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseActivity() {

    lateinit var viewModel: FeedbackViewModel

    override fun unitInstance(): BaseUnit {
        return Settings()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_feedback
    }

    override fun initData(bundle: Bundle?) {
        viewModel = FeedbackViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        iv_cs_online.setImageBitmap(Theme.instance().icon(R.drawable.ic_feedback_online))
        iv_cs_phone.setImageBitmap(Theme.instance().icon(R.drawable.ic_feedback_phone))
        btn_submit.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                .setUseShape()
        // Labels are drawn in primary when selected and in common999 otherwise, using the state
        // list built by createColorStateList.
        labels.setLabelTextColor(createColorStateList(Theme.instance().color(R.color.common999), Theme.instance().color(R.color.primary)))
        labels.setLabelBackgroundDrawable(ThemeShapeUtils.getFeedBackLabel(context))
        // All three callbacks write the same counter. beforeTextChanged gives the length before an
        // edit, and the other two overwrite it with the new length. For example, typing one
        // character into 12 characters shows 12/500, then 13/500.
        et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tv_content_max.text = "${s?.length}/500"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                tv_content_max.text = "${s?.length}/500"
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tv_content_max.text = "${s?.length}/500"

            }
        })
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        tv_cs_online.text = viewModel.online.label
        tv_cs_online_time.text = viewModel.online.text
        tv_cs_phone.text = viewModel.call.label
        tv_cs_phone_time.text = viewModel.call.text
        // With a null or empty list the label row is hidden instead of showing nothing.
        if (viewModel.list != null && viewModel.list.isNotEmpty()) {
            labels.visibility = View.VISIBLE;
            labels.setLabels(viewModel.list) { _, _, content -> content.text }
            // Index 0 is preselected, so by default the first entry's type is sent.
            labels.setSelects(*intArrayOf(0))
        } else {
            labels.visibility = View.GONE;
        }

        btn_cs_online.setOnClickListener {
            if (viewModel.online.number.isNullOrEmpty()) {
                Alert.open("${viewModel.online.label}尚未开通")
                return@setOnClickListener
            }

            // open a QQ chat with the customer service number
            val web = "mqqwpa://im/chat?chat_type=wpa&uin=${viewModel.online.number}&version=1"

            // startActivity throws when no app handles the mqqwpa scheme. The catch turns that
            // into an alert that mobile QQ is missing or its version does not support this.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(web)))
            } catch (e: Exception) {
                Alert.open("未安装手Q或安装的版本不支持")
            }
        }

        btn_cs_phone.setOnClickListener {
            if (viewModel.call.number.isNullOrEmpty()) {
                Alert.open("${viewModel.call.label}尚未开通")
                return@setOnClickListener
            }

            // ACTION_DIAL only puts the number into the dialer; the user still places the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${viewModel.call.number}"))
            startActivity(intent)
        }
        btn_submit.setOnClickListener {
            if (TextUtils.isEmpty(HUtil.ValueOf(et_content))) {
                Alert.open("请输入反馈内容")
                return@setOnClickListener
            }
            val data = HashMap<String, String>()
            // With no selection, for example when the label row was hidden, the body holds only
            // content. Otherwise type comes from the first selected label.
            if (labels.selectLabels.size > 0) {
                data.put("type", labels.getSelectLabelDatas<FeedbackViewModel.Content>().get(0).type)
            }
            data["content"] = HUtil.ValueOf(et_content)
            doApi("settings/feedback", JSON.toJSONString(data), object : ApiResult {
                override fun onSuccess(data: String) {
                    routeHelper.backward()
                }
            })
        }
    }

    // Order matters, because ColorStateList uses the first state set that matches. A selected,
    // enabled label gets select, and an unselected enabled one gets normal. For example, a label
    // stays common999 until tapped, then turns primary.
    private fun createColorStateList(normal: Int, select: Int): ColorStateList {
        val colors = intArrayOf(select, normal)
        val states = arrayOfNulls<IntArray>(2)
        states[0] = intArrayOf(android.R.attr.state_selected)
        states[1] = intArrayOf(android.R.attr.state_enabled)
        return ColorStateList(states, colors)
    }

    override fun reload(options: String?) {
    }
}
