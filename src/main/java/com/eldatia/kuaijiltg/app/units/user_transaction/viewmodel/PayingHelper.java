/*
 * Runs a payment in two stages. pay() sends the order map to "user_transaction/prepared_pay",
 * keeps the returned id and no, and hands the returned create_data to the Alipay or WeChat helper
 * according to "paymentmethod". After an Alipay success or wait callback, checkPayResult() polls
 * "user_transaction/check_pay_result" with that no once a second. Polling stops when the status is
 * 0 or 1, or when the request fails, and the result then goes to the listener. A shared instance
 * is created by init() and returned by getInstance(), which gives null before init() is called.
 */
package com.eldatia.kuaijiltg.app.units.user_transaction.viewmodel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.base.BaseActivity;
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;
import com.eldatia.kuaijiltg.app.utils.alipay.AlipayHelper;
import com.eldatia.kuaijiltg.app.utils.alipay.PayResult;
import com.eldatia.kuaijiltg.app.wxapi.WechatPayBean;
import com.eldatia.kuaijiltg.app.wxapi.WechatPayHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PayingHelper {
    private BaseActivity activity;
    private AlipayHelper alipayHelper;
    private WechatPayHelper wechatPayHelper;

    /**
     * Filled from pay()'s success response; no is the only thing checkPayResult sends, so polling
     * expects a completed pay() first.
     */
    String no, id;

    /**
     * Each init() call replaces this with a helper bound to the new activity.
     */
    private static PayingHelper helper = null;

    private OnPayCompleteListener onPayCompleteListener;

    /**
     * Holds the current polling subscription so that unsubscribe() can stop the interval.
     */
    public Subscriber subscriber;

    public static void init(BaseActivity activity) {
        helper = new PayingHelper(activity);
    }

    public static PayingHelper getInstance() {
        return helper;
    }

    /**
     * Returns this so it can be chained after getInstance().
     */
    public PayingHelper setPayCompleteListener(OnPayCompleteListener onPayCompleteListener) {
        this.onPayCompleteListener = onPayCompleteListener;
        return this;
    }

    public PayingHelper(BaseActivity activity) {
        this.activity = activity;
        alipayHelper = new AlipayHelper(activity);
        wechatPayHelper = new WechatPayHelper(activity);

        // Both success and wait start polling, so the final state comes from the server; cancel
        // leaves the loading indicator and polling untouched.
        this.alipayHelper.setListener(new AlipayHelper.OnAlipayListener() {
            @Override
            public void onSuccess(PayResult result) {
                checkPayResult();
            }

            @Override
            public void onWait(PayResult result) {
                checkPayResult();
            }

            @Override
            public void onCancel(PayResult result) {

            }
        });
    }

    /**
     * 支付
     */
    public void pay(final Map<String, Object> map) {
        // Finished in both callbacks, so it is not left spinning on failure.
        activity.loading.start();
        // 创建订单
        activity.doApi("user_transaction/prepared_pay", JSON.toJSONString(map), new ApiErrorResult() {
            @Override
            public void onSuccess(String rt) {
                activity.loading.finish();
                JSONObject obj = JsonUtil.toJSONObject(rt);
                id = JsonUtil.getJsonData(obj, "rt.d.id");
                no = JsonUtil.getJsonData(obj, "rt.d.no");
                // 根据创建的订单的方式执行对应的操作
                String payData = JsonUtil.getJsonData(obj, "rt.d.create_data");
                // The value is compared with the Payment constants; any other method creates the
                // order but starts no payment.
                switch (map.get("paymentmethod").toString()) {
                    case RechargeViewModel.Payment.ALIPAY:
                        alipayHelper.pay(payData);
                        break;
                    case RechargeViewModel.Payment.WEXIN:
                        // WeChat needs create_data parsed into a bean, while Alipay takes the raw
                        // string.
                        WechatPayBean bean = JsonUtil.toJSONObject(payData, WechatPayBean.class);
                        wechatPayHelper.start(bean);
                        break;
                }
            }

            @Override
            public void onError(String rt) {
                activity.loading.finish();
            }
        });
    }

    /**
     * 检查支付结果
     */
    public void checkPayResult() {
        activity.loading.start();

        // Emits 0, 1, 2, … every 1000 ms, the first after one second, and each tick is delivered
        // on the main thread so the API call and UI updates run there.
        Observable<Long> observable = Observable.interval(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());
        subscriber = new Subscriber<Long>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Long aLong) {
                Map<String, Object> map = new HashMap<>();
                map.put("no", no);
                activity.doApi("user_transaction/check_pay_result", JSON.toJSONString(map), new ApiErrorResult() {
                    @Override
                    public void onSuccess(String rt) {
                        // Only 0 and 1 end polling; any other status, e.g. 2, leaves the interval
                        // running and the next tick asks again.
                        int status = Integer.parseInt(JsonUtil.getJsonData(rt, "rt.d.status"));
                        switch (status) {
                            case 0:
                            case 1:

                                activity.loading.finish();
                                // Stops further ticks before notifying, so the listener is called
                                // once for this result; isPay is true only for status 1.
                                unsubscribe();
                                if (onPayCompleteListener != null)
                                    onPayCompleteListener.onComplete(status == 1, JsonUtil.getJsonData(rt, "rt.d.data"));
                                break;
                        }
                    }

                    @Override
                    public void onError(String rt) {
                        // Any request error ends polling at once rather than retrying on the next
                        // tick.
                        activity.loading.finish();
                        unsubscribe();
                        if (onPayCompleteListener != null)
                            onPayCompleteListener.onError(rt);
                    }
                });
            }
        };

        observable.subscribe(subscriber);
    }

    public void unsubscribe() {
        // Guards the case where checkPayResult has not yet run, or where the subscription is
        // already stopped.
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }

    /**
     * data is the "rt.d.data" string from the check response; onError receives the raw error
     * response.
     */
    public interface OnPayCompleteListener {
        void onComplete(boolean isPay, String data);

        void onError(String rt);
    }

}
