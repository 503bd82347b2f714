/*
 * Centered popup that shows a tip text and one confirm button, both taken from the constructor.
 * onCreate fills the views. A tap on the button calls the optional listener and then dismisses the
 * popup. The width is the window width less the pixel value DisplayUtil gives for 100f, and the
 * background is rounded white.
 */
package com.eldatia.kuaijiltg.app.units.course.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView

import com.allen.library.SuperButton
import com.lxj.xpopup.core.CenterPopupView
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.utils.DisplayUtil
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils

class JoinQQGroupDialog(context: Context, private var tips: String, private var btn: String) : CenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_tips).text = tips
        findViewById<SuperButton>(R.id.btn_confirm).text = btn
        // The listener runs before dismiss; if none was set, the tap only dismisses.
        findViewById<SuperButton>(R.id.btn_confirm).setOnClickListener {
            onClickListener?.onClick()
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_join_group_tips
    }

    override fun getPopupWidth(): Int {
        return DisplayUtil.getWindowWidth(context) - DisplayUtil.dip2px(context, 100f)
    }

    override fun getBackground(): Drawable {
        return ThemeShapeUtils.getRound(context, 10, R.color.white)
    }

    private var onClickListener: OnClickListener? = null
    /**
     * Returns this so it can be chained after construction.
     */
    fun setOnClickListener(onClickListener: OnClickListener?): JoinQQGroupDialog {
        this.onClickListener = onClickListener
        return this
    }

    interface OnClickListener {
        fun onClick()
    }
}
