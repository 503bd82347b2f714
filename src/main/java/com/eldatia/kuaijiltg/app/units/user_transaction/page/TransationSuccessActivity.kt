/*
 * Shows a transaction success screen whose content comes from two intent extras. initData reads
 * the "cmd" and "data" extras into fields, and initView depends on them. initView themes the cover
 * icon, the close icon and both buttons. It shows the forward button only when a command exists;
 * that button runs the command and then leaves the screen, while the back button only leaves. When
 * "data" parses into a GiftDialogBean whose list has entries, a GiftDialog popup opens over the
 * screen.
 */
package com.eldatia.kuaijiltg.app.units.user_transaction.page

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import cn.net.liantigou.pdu.Pdu

import com.allen.library.SuperButton
import com.lxj.xpopup.XPopup
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.model.GiftDialogBean
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.webview.Webview
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils
import com.eldatia.kuaijiltg.app.widget.dialog.GiftDialog

class TransationSuccessActivity : BaseActivity() {

    /**
     * Command text from the "cmd" extra; a null or empty value hides the forward button.
     */
    private var forwardCmd: String? = ""
    /**
     * JSON text from the "data" extra; it is parsed only once the view is built, and only to
     * decide whether the gift popup opens.
     */
    private var data: String? = null

    override fun unitInstance(): BaseUnit {
        return Webview()
    }

    override fun initData(bundle: Bundle?) {
        forwardCmd = intent.getStringExtra("cmd")
        data = intent.getStringExtra("data")
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<ImageView>(R.id.iv_cover).setImageBitmap(Theme.instance().icon(R.drawable.ic_transation_success))
        findViewById<SuperButton>(R.id.btn_forward)
            .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.5F))
            .setUseShape()

        findViewById<SuperButton>(R.id.btn_back)
            .setShapeSelectorNormalColor(Theme.instance().color(R.color.divider))
            .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.divider, 0.5F))
            .setUseShape()
        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        titleBar.leftCustomView.findViewById<ImageView>(R.id.iv_nav_back).setImageBitmap(
                Theme.instance().icon(R.drawable.ic_nav_close)
        )

        // With an empty or missing command there is nothing for the button to run, so it is
        // removed from the layout.
        findViewById<SuperButton>(R.id.btn_forward).visibility = if (forwardCmd.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<SuperButton>(R.id.btn_forward).setOnClickListener {
            // The command runs with this activity's context first, and the screen is popped
            // afterwards.
            Pdu.cmd.run(context, forwardCmd)
            routeHelper.backward()
        }
        findViewById<SuperButton>(R.id.btn_back).setOnClickListener {
            routeHelper.backward()
        }
        // Without data, neither parsing nor the popup happens.
        if (this.data.isNullOrEmpty()) {
            return

        }
        val giftDialogBean = JsonUtil.toJSONObject(this.data, GiftDialogBean::class.java)
        // The safe call covers a null parse result; an empty list also counts as nothing to show,
        // so the dialog opens only for one or more items.
        if (giftDialogBean?.list != null && giftDialogBean.list.size > 0) {
            XPopup.Builder(activity)
                .asCustom(GiftDialog(activity, "", giftDialogBean)
                ).show()

        }

    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {

    }

    override fun bindLayout(): Int {
        return R.layout.activity_transation_success;
    }

    override fun reload(options: String?) {

    }

}
