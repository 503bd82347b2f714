/*
 * Displays the nickname, mobile number and avatar held by UserInfoViewModel, and sends taps on
 * them to editing screens, a picture picker or an account-removal dialog. BaseActivity drives the
 * hooks: initData creates the view model, initView styles the camera badge, and
 * onConstructUnitData reloads the view model and rebinds every view. Because onResume calls
 * constructUnitData again, changes made in the nickname or mobile screens appear when this screen
 * comes back to the front. A picked picture returns through onActivityResult, is uploaded, and
 * triggers the same rebuild.
 */
package com.eldatia.kuaijiltg.app.units.settings.page

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.wildma.pictureselector.FileUtils
import com.wildma.pictureselector.PictureBean
import com.wildma.pictureselector.PictureSelector
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.settings.Settings
import com.eldatia.kuaijiltg.app.units.settings.viewmodel.UserInfoViewModel
import com.eldatia.kuaijiltg.app.utils.CosxmlHelper
import com.eldatia.kuaijiltg.app.utils.ImageLoad
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils
import com.eldatia.kuaijiltg.app.widget.dialog.HAlertDialog

import kotlinx.android.synthetic.main.activity_user_info.*

import java.io.File

class UserInfoActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set in initData and read by onConstructUnitData, so initData must run before any
     * constructUnitData call.
     */
    lateinit var viewModel: UserInfoViewModel

    override fun unitInstance(): BaseUnit {
        return Settings()
    }

    override fun initData(bundle: Bundle?) {
        viewModel = UserInfoViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        iv_avatar_tag.setImageBitmap(Theme.instance().icon(R.drawable.ic_mine_camera))
        linear_avatar_tag.background = ThemeShapeUtils.getCircle(R.color.primary)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // The view model is refreshed first so the texts and avatar below read current values, not
        // those from an earlier pass.
        viewModel.load()
        tv_nickname.text = viewModel.nickname
        tv_mobile_number.text = viewModel.mobile
        ImageLoad.loadCircle(context, iv_avatar, viewModel.icon)
        iv_avatar.setOnClickListener(this)
        tv_nickname.setOnClickListener(this)
        tv_mobile_number.setOnClickListener(this)
        tv_wechat_bind.setOnClickListener(this)

        // When the removal row is shown, the dialog lambda below replaces this listener, and
        // onClick has no branch for this row.
        linear_remove_account.setOnClickListener(this)

        // The removal row is offered only when the view model supplies a title; a null or empty
        // title hides it.
        if (viewModel.useroffTitle.isNullOrEmpty()) {
            linear_remove_account.visibility = View.GONE
        } else {
            linear_remove_account.visibility = View.VISIBLE
            linear_remove_account.setOnClickListener {
                HAlertDialog.Builder(context)
                    .setTitle(viewModel.useroffTitle)
                    .setMessage(viewModel.useroffMessage)
                    .setCancelButton("暂不注销")
                    .setSubmitButton("确定注销", object : HAlertDialog.OnButtonClickListener {
                        override fun onClick(dialog: HAlertDialog?) {
                            doApi("user_center/deleteUser", object : ApiResult {
                                override fun onSuccess(s: String?) {

                                }
                            })
                        }
                    })
                    .build()
                    .show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        constructUnitData()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Request code 21 is the value onActivityResult compares against to recognise the
            // picker's result.
            R.id.iv_avatar -> PictureSelector.create(this, 21)
                .selectPicture(true, 200, 200, 1, 1)
            R.id.tv_nickname -> routeHelper.forward(EditNicknameActivity::class.java)
            R.id.tv_mobile_number -> routeHelper.forward(UpdateMobileActivity::class.java)
            R.id.tv_wechat_bind -> Alert.open("正在完善")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code and a non-null Intent are checked here; resultCode is not
        // consulted.
        if (requestCode == 21 && data != null) {
            val pictureBean = data.getParcelableExtra<PictureBean>(PictureSelector.PICTURE_RESULT)
            val file = File(pictureBean.path)
            CosxmlHelper.newInstance(this).uploadAvatar(file, object : ApiErrorResult {
                override fun onSuccess(result: String?) {
                    // Rebuilding reloads the view model so the new avatar is shown, and the
                    // picker's cached images are then removed.
                    constructUnitData()
                    FileUtils.deleteAllCacheImage(context)
                    loading.finish()
                }

                // Both outcomes finish the loading indicator, so it is not left running after a
                // failed upload.
                override fun onError(error: String?) {
                    Alert.open("修改头像失败")
                    loading.finish()
                }
            })
        }
    }

    override fun reload(options: String?) {

    }


    override fun bindLayout(): Int {
        return R.layout.activity_user_info
    }
}
