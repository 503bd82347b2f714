/*
 * Runs Alipay's PayTask on a new thread, since payV2 blocks until the payment UI returns. It then
 * switches to the main thread to route the result by status code to OnAlipayListener. The listener
 * is read only after payment ends, so setListener may set or replace it while a payment is
 * running.
 */
package com.eldatia.kuaijiltg.app.utils.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.eldatia.kuaijiltg.app.pdu.widget.Alert;

/**
 * 支付宝支付: 在后台线程调起支付, 在主线程按结果码回调; 未支付时提示原因
 */
public class AlipayHelper {
    private final Activity activity;
    private OnAlipayListener listener;

    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    public AlipayHelper setListener(OnAlipayListener listener) {
        this.listener = listener;
        return this;
    }

    public void pay(final String orderInfo) {
        new Thread(() -> {
            // true lets the SDK show its loading indicator. The returned map is wrapped in
            // PayResult.
            PayResult result = new PayResult(new PayTask(activity).payV2(orderInfo, true));
            activity.runOnUiThread(() -> {
                // With no listener the result is dropped entirely, including the alert for unpaid
                // results.
                if (listener == null) return;
                switch (result.resultStatus) {
                    // Codes are compared as strings, matching the String.valueOf conversion done
                    // in PayResult.
                    case "9000":
                        listener.onSuccess(result);
                        break;
                    case "8000":
                        listener.onWait(result);
                        break;
                    default:
                        // Any other code, including the "null" text PayResult makes from a missing
                        // status, shows the memo or a fallback message and then calls onCancel.
                        Alert.open(TextUtils.isEmpty(result.memo) ? "支付未完成" : result.memo);
                        listener.onCancel(result);
                }
            });
        }).start();
    }

    public interface OnAlipayListener {
        void onSuccess(PayResult result);

        void onWait(PayResult result);

        void onCancel(PayResult result);
    }
}
