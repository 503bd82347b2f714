/*
 * Builds the personal centre screen from values held in Pdu.dp. initView sizes the status bar
 * spacer and tints the title. initListener opens the user info page from the profile row.
 * onConstructUnitData sets the title, shows the profile and rebuilds one row per entry of
 * u.user_center.main. showProfile runs again on every onResume, so profile changes made on another
 * page appear on return.
 */
package com.eldatia.kuaijiltg.app.units.course_list.page

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSONObject

import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseMainFragment
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.settings.page.UserInfoActivity
import com.eldatia.kuaijiltg.app.units.user_center.User_center
import com.eldatia.kuaijiltg.app.utils.ImageLoad
import com.eldatia.kuaijiltg.app.utils.StatusBarHelper
import com.eldatia.kuaijiltg.app.utils.theme.Theme

/**
 * 个人中心: 当前用户的资料 (p.user.profile, 点击进入个人资料页, 返回时刷新) 与 u.user_center.main 中的入口, 点击入口执行其命令
 */
class UserCenterFragment : BaseMainFragment() {

    override fun unitInstance(): BaseUnit = User_center()

    override fun initData() {
    }

    override fun initView() {
        StatusBarHelper.setStatusBarViewHeight(requireView().findViewById(R.id.view_status_bar))
        requireView().findViewById<TextView>(R.id.tv_title).setTextColor(Theme.instance().color(R.color.common333))
    }

    override fun initListener() {
        requireView().findViewById<View>(R.id.linear_profile).setOnClickListener {
            routeHelper.forward(UserInfoActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        showProfile()
    }

    override fun loadingTarget(): View? = requireView().findViewById(R.id.loading_target)

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        requireView().findViewById<TextView>(R.id.tv_title).text = Pdu.dp["u.user_center.topbar.title"]
        showProfile()
        val entries = requireView().findViewById<LinearLayout>(R.id.linear_entries)
        // Removing the old rows first keeps a repeated call from duplicating entries.
        entries.removeAllViews()
        // A missing array adds no rows.
        Pdu.dp.getJsonArray("u.user_center.main")?.forEach {
            val entry = it as JSONObject
            // Inflated with the container as parent but not attached, so addView below attaches it
            // once with the container's layout params.
            val row = LayoutInflater.from(context).inflate(R.layout.item_text_line, entries, false)
            row.findViewById<TextView>(R.id.tv_title).text = entry.getString("name")
            // A tap runs the entry's cmd string through Pdu.cmd.
            row.setOnClickListener { Pdu.cmd.run(context, entry.getString("cmd")) }
            entries.addView(row)
        }
    }

    private fun showProfile() {
        // Avatar, nickname and mobile all come from p.user.profile keys.
        ImageLoad.load(context, requireView().findViewById<ImageView>(R.id.iv_avatar), Pdu.dp["p.user.profile.icon"])
        requireView().findViewById<TextView>(R.id.tv_nickname).text = Pdu.dp["p.user.profile.nickname"]
        requireView().findViewById<TextView>(R.id.tv_mobile).text = Pdu.dp["p.user.profile.mobile"]
    }

    override fun getLayout(): Int = R.layout.fragment_user_center
}
