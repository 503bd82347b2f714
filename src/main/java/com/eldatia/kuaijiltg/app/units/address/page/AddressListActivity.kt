/*
 * Shows the saved addresses in a recycler view, filled from AddressViewModel whenever the base
 * class delivers unit data. The title bar's right text opens AddAddressActivity, and an item's
 * edit action opens the same screen with that address. When the screen was started through choose,
 * tapping an item returns that address as the result and goes back. Any RESULT_OK coming back
 * calls constructUnitData again, so the list is rebuilt.
 */
package com.eldatia.kuaijiltg.app.units.address.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.address.Address
import com.eldatia.kuaijiltg.app.units.address.adapter.AddressItemAdapter
import com.eldatia.kuaijiltg.app.units.address.viewmodel.AddressViewModel
import com.eldatia.kuaijiltg.app.utils.DisplayUtil
import com.eldatia.kuaijiltg.app.utils.RouteHelper
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyCallback
import com.eldatia.kuaijiltg.app.widget.loadsir.EmptyTransport
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_list.*

class AddressListActivity : BaseActivity() {
    lateinit var viewModel: AddressViewModel
    lateinit var adapter: AddressItemAdapter

    companion object {
        /**
         * Starts this screen in pick mode: the "choose" extra is the string "true", which
         * onItemClick compares against, and the picked address comes back under requestCode.
         */
        fun choose(routeHelper: RouteHelper, requestCode: Int) {
            routeHelper.builder()
                .setCls(AddressListActivity::class.java)
                .addParams("choose", "true")
                .build()
                .forward(requestCode)
        }
    }

    override fun unitInstance(): BaseUnit {
        return Address()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_list
    }

    // Loading and empty states are shown over the recycler view, not the whole layout.
    override fun loadingTarget(): View? {
        return findViewById(R.id.recyclerView)
    }

    override fun initData(bundle: Bundle?) {
        viewModel = AddressViewModel()
        adapter = AddressItemAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // The empty-state callback and its message are registered here, before onConstructUnitData
        // can call showCallback with it.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport("暂无收货地址"))
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(
            AddressItemAdapter.SpaceItemDecoration(
                DisplayUtil.dip2px(
                    context,
                    16f
                )
            )
        )
        recyclerView.adapter = adapter
        titleBar.rightTextView.setTextColor(Theme.instance().color(R.color.primary))
        titleBar.setListener { v, action, extra ->
            // 3: the right text of the title bar was clicked
            if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                routeHelper.forward(AddAddressActivity::class.java, 0)
            }
        }
    }

    override fun reload(options: String?) {

    }

    // The adapter is cleared before the list is added, so a reload after a returned result
    // replaces the entries instead of appending duplicates.
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        titleBar.centerTextView.text = viewModel.title
        titleBar.rightTextView.text = viewModel.right
        adapter.clear()
        adapter.addAll(viewModel.addressList)
        // showSuccess runs first, so an empty list ends on the empty callback rather than a blank
        // list.
        loadService.showSuccess()
        if (adapter.count == 0) {
            loadService.showCallback(EmptyCallback::class.java)
        }
        adapter.setOnItemClickListener(object : AddressItemAdapter.OnItemClickListener {
            override fun onEdit(position: Int) {
                routeHelper.builder()
                    .setCls(AddAddressActivity::class.java)
                    .addParams("address", adapter.getItem(position))
                    .setUnit(Address())
                    .build()
                    .forward(0)
            }

            override fun onItemClick(position: Int) {
                // Outside pick mode a tap does nothing, and changes go only through onEdit.
                if (TextUtils.equals("true", intent.getStringExtra("choose"))) {
                    // The activity's own intent is read on the line above, before this local one
                    // shadows it.
                    val intent = Intent()
                    intent.putExtra("address", adapter.getItem(position))
                    setResult(Activity.RESULT_OK, intent)
                    routeHelper.backward()
                }
            }
        })
    }


    // requestCode is not checked: add and edit both forward with 0, and any RESULT_OK rebuilds the
    // list.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            constructUnitData()
        }
    }
}
