/*
 * Screen for adding a new delivery address, or for editing or deleting an existing one, depending
 * on whether an "address" extra was passed in. initData reads that extra and sets up the
 * province/city/district wheel picker. initView themes the views and fills the title bar and form
 * from the extra. onConstructUnitData attaches the area, save and delete listeners. Save and
 * delete each send a JSON map through doApi, and on success they set RESULT_OK and navigate back,
 * so the calling screen knows to refresh.
 */
package com.eldatia.kuaijiltg.app.units.address.page

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View

import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.style.citypickerview.CityPickerView
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.model.AddressBean
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.address.Address
import com.eldatia.kuaijiltg.app.units.address.viewmodel.AddressViewModel
import com.eldatia.kuaijiltg.app.utils.HUtil
import com.eldatia.kuaijiltg.app.utils.KeyboardUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils
import com.eldatia.kuaijiltg.app.widget.dialog.HAlertDialog

import com.alibaba.fastjson.JSON

import kotlinx.android.synthetic.main.activity_add_address.*

/**
 * 添加、编辑收货地址
 *
 */
class AddAddressActivity : BaseActivity() {

    lateinit var viewModel: AddressViewModel
    // Null means add mode and non-null means edit mode. It is set once in initData, then read by
    // initView, the save handler and the delete handler.
    private var address: AddressBean? = null
    // Created with the activity but usable only after initData has called init(context) and
    // setConfig; the area click opens it later.
    var cityPicker = CityPickerView()

    override fun unitInstance(): BaseUnit {
        return Address()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_add_address
    }

    override fun initData(bundle: Bundle?) {
        viewModel = AddressViewModel()
        // When the extra is absent the cast yields null, so the screen runs in add mode.
        address = intent.getSerializableExtra("address") as AddressBean?
        cityPicker.init(context)
        // Three non-cyclic wheels for province, city and district, showing 5 rows and preselected
        // to 重庆市 / 重庆市 / 南岸区. Rows are drawn with the item_area layout and its item_city_name_tv
        // text view.
        val cityConfig = CityConfig.Builder()
                .title("所在地区")
                .titleTextSize(18)
                .titleTextColor("#333333")
                .titleBackgroundColor("#ffffff")
                .confirTextColor("#333333")
                .confirmText("确定")
                .confirmTextSize(16)
                .cancelTextColor("#999999")
                .cancelText("取消")
                .cancelTextSize(16)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                .showBackground(true)
                .visibleItemsCount(5)
                .province("重庆市")
                .city("重庆市")
                .district("南岸区")
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .drawShadows(true)
                .setLineColor("#EEEEEE")
                .setCustomItemLayout(R.layout.item_area)
                .setCustomItemTextViewId(R.id.item_city_name_tv)
                .setLineHeigh(3).build()
        cityPicker.setConfig(cityConfig)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        titleBar.rightTextView.setTextColor(Theme.instance().color(R.color.primary))
        btn_submit.apply {
            setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            // The pressed state uses the primary colour with a 0.5f transparency factor, so the
            // button dims while it is held.
            setShapeSelectorPressedColor((ThemeShapeUtils.getTranColor(R.color.primary, 0.5f)))
            setUseShape()
        }

        //配置主题
        switch_default.apply {
            ThemeShapeUtils.setSwitchColor(this)
        }

        // Decides the mode from the extra. In add mode the right title text is emptied and made
        // invisible, so the delete action offered there cannot be reached.
        if (address == null) {
            // 新增收货地址
            titleBar.centerTextView.text = "新增地址"
            titleBar.rightTextView.text = ""
            titleBar.rightTextView.visibility = View.INVISIBLE
        } else {
            // 编辑收货地址
            titleBar.centerTextView.text = "编辑地址"
            titleBar.rightTextView.text = "删除"
            et_name.setText(address!!.consignee)  // 姓名
            et_mobile.setText(address!!.phone)  // 手机号码
            tv_area.text = address!!.text  // 地址
            et_address.setText(address!!.address)  // 详细地址
            // The switch starts from the saved default flag, and save reads it back as "1" or "0".
            switch_default.isChecked = address!!.isDefault()  // 设置为默认地址
        }

        cityPicker.setOnCityItemClickListener(object : OnCityItemClickListener() {
            @SuppressLint("SetTextI18n")
            override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
                super.onSelected(province, city, district)
                // The three names are joined with no separator, e.g. 重庆市 + 重庆市 + 南岸区 gives
                // 重庆市重庆市南岸区. This joined text is what the save request sends as "text".
                tv_area.text = "" + province!!.name + city!!.name + district!!.name
            }
        })
    }

    override fun reload(options: String?) {

    }

    // Listeners are attached here instead of in initView. Neither parameter is read.
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {

        // 地址
        tv_area.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The keyboard is closed first so it does not stay over the picker wheels.
                KeyboardUtil.closeKeyboard(this@AddAddressActivity)
                cityPicker.showCityPicker()
            }
        })

        // 保存收货地址
        btn_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Checks run in order: name, mobile number (HUtil.hasMobile), area, then detailed
                // address. The first failure shows an Alert and returns before any request is
                // built.
                if (HUtil.ValueOf(et_name).isNullOrEmpty()) {
                    Alert.open("请输入收货人姓名")
                    return
                }
                if (!HUtil.hasMobile(HUtil.ValueOf(et_mobile))) {
                    Alert.open("请输入正确的手机号码")
                    return
                }
                if (HUtil.ValueOf(tv_area).isNullOrEmpty()) {
                    Alert.open("请选择所在地区")
                    return
                }
                if (HUtil.ValueOf(et_address).isNullOrEmpty()) {
                    Alert.open("请输入详细地址")
                    return
                }
                // LinkedHashMap keeps the keys in insertion order in the JSON. Add and edit use
                // the same endpoint: the id is an empty string for a new address and the existing
                // id when editing.
                val map = LinkedHashMap<String, String>()
                map["id"] = if (address == null) "" else address!!.id
                map["consignee"] = HUtil.ValueOf(et_name)
                map["phone"] = HUtil.ValueOf(et_mobile)
                map["text"] = HUtil.ValueOf(tv_area)
                map["address"] = HUtil.ValueOf(et_address)
                map["default"] = if (switch_default.isChecked) "1" else "0"

                doApi("address/save_add", JSON.toJSONString(map), object : ApiResult {
                    override fun onSuccess(data: String) {
                        // RESULT_OK tells the caller the address list has changed, and routeHelper
                        // then leaves this screen.
                        setResult(Activity.RESULT_OK)
                        routeHelper.backward()
                    }
                })

            }
        })
        // 删除
        titleBar.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                // 3: 右侧文字按钮
                if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    HAlertDialog.Builder(context)
                            .setTitle("温馨提示")
                            .setMessage("是否确认删除该地址？")
                            .setSubmitButton(object : HAlertDialog.OnButtonClickListener {
                                override fun onClick(dialog: HAlertDialog) {
                                    val map = LinkedHashMap<String, String>()
                                    // The request carries only the id of the address being edited.
                                    // The result handling matches save, so the caller refreshes
                                    // the same way.
                                    map["id"] = address!!.id
                                    doApi("address/del_address", JSON.toJSONString(map), object : ApiResult {
                                        override fun onSuccess(data: String) {
                                            setResult(Activity.RESULT_OK)
                                            routeHelper.backward()
                                        }
                                    })
                                }
                            })
                            .build()
                            .show()
                }
            }
        })
    }
}
