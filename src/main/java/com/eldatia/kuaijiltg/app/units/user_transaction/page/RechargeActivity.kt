/*
 * Runs the recharge screen. When unit data arrives, the "rt.d" part is loaded into
 * RechargeViewModel, which fills the labels and the payment-method list. Submit is enabled only
 * while the typed amount passes HUtil.isNumber. Submit sends the amount and the checked method to
 * PayingHelper; success posts RechargeEvent(true) and goes back, and failure shows an alert. The
 * activity registers on EventBus in onResume, asks PayingHelper to check the result on
 * WechatPayEvent, and drops both subscriptions in onDestroy.
 */
package com.eldatia.kuaijiltg.app.units.user_transaction.page

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.event.RechargeEvent
import com.eldatia.kuaijiltg.app.event.WechatPayEvent
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.pdu.widget.Alert
import com.eldatia.kuaijiltg.app.units.user_transaction.User_transaction
import com.eldatia.kuaijiltg.app.units.user_transaction.adapter.PaymentAdapter
import com.eldatia.kuaijiltg.app.units.user_transaction.viewmodel.PayingHelper
import com.eldatia.kuaijiltg.app.units.user_transaction.viewmodel.RechargeViewModel
import com.eldatia.kuaijiltg.app.utils.HUtil
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme

import kotlinx.android.synthetic.main.activity_recharge.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 充值
 */
class RechargeActivity : BaseActivity() {

    /**
     * Set in initData along with viewModel, so initData must run before initView or
     * onConstructUnitData touches either lateinit field.
     */
    lateinit var adapter: PaymentAdapter
    lateinit var viewModel: RechargeViewModel

    /**
     * The refresh layout is the view handed to the base class as the loading target.
     */
    override fun loadingTarget(): View = findViewById<SmartRefreshLayout>(R.id.refreshLayout)

    override fun unitInstance(): BaseUnit = User_transaction()

    override fun bindLayout(): Int {
        return R.layout.activity_recharge
    }

    override fun initData(bundle: Bundle?) {
        adapter = PaymentAdapter(context)
        viewModel = RechargeViewModel()
        // PayingHelper is initialised with this activity here, before any submit click reaches
        // PayingHelper.getInstance().
        PayingHelper.init(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        tv_balance.setTextColor(Theme.instance().color(R.color.secondary))
        btn_submit.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                .setUseShape()
        // The input restriction is set once at setup; the submit button's enabled state is driven
        // separately by the watcher added when data loads.
        HUtil.setLimitInputDecimal(et_recharge_amount)
    }

    @SuppressLint("SetTextI18n")
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Only the "rt.d" sub-object reaches the view model, and every label below reads from it,
        // so load must come first.
        viewModel.load(JsonUtil.getJsonData(unitData, "rt.d"))
        titleBar.centerTextView.text = viewModel.title
        tv_title.text = viewModel.amounts_label
        tv_balance.text = "当前余额：${viewModel.balance}"
        tv_payment_label.text = viewModel.payment_label
        // Clearing first makes reloaded data replace the payment methods instead of appending to
        // them.
        adapter.clear()
        adapter.addAll(viewModel.payment)
        btn_submit.text = viewModel.btn_label
        tv_explan_label.text = viewModel.explan_label
        tv_explan.text = viewModel.explanContent
        et_recharge_amount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) { }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The button follows HUtil.isNumber on the whole current text after each edit, so
                // it reflects the latest input only.
                btn_submit.isEnabled = HUtil.isNumber(s.toString())
            }
        })
        btn_submit.setOnClickListener(View.OnClickListener {
            val params = mutableMapOf<String, Any>()
            params["reason"] = "recharge"
            // The amount is sent as the string read from the field, not as a parsed number.
            val amountStr = HUtil.ValueOf(et_recharge_amount)
            params["amount"] = amountStr
            params["paymenttype"] = "OAP"
            // The payment method is whichever item the adapter reports as checked at click time.
            val bean = adapter.check()
            params["paymentmethod"] = bean.type
            // A fresh listener is attached on each click, just before pay is called with the built
            // map.
            PayingHelper.getInstance().setPayCompleteListener(object : PayingHelper.OnPayCompleteListener {
                override fun onComplete(isSuccess: Boolean, data: String?) {
                    if (isSuccess) {
                        // The event is posted before navigating back, so subscribers learn of the
                        // recharge as this screen closes.
                        EventBus.getDefault().post(RechargeEvent(true))
                        routeHelper.backward()
                    } else {
                        Alert.open("充值失败，请重试或联系我们")
                    }
                }

                override fun onError(message: String?) {
                    // An error leaves the screen without an alert, unlike isSuccess=false, which
                    // keeps the user here to retry.
                    routeHelper.backward()
                }
            }).pay(params)
        })
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the foreground, and EventBus throws if the same
        // subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both subscriptions are dropped so no payment or WeChat callbacks reach a destroyed
        // activity.
        PayingHelper.getInstance().unsubscribe()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 微信支付完成通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WechatPayEvent) {
        // A WeChat notice only triggers a result check; the outcome arrives through the listener
        // set on submit.
        PayingHelper.getInstance().checkPayResult()
    }

    override fun reload(options: String?) {
    }

}
