// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), a payment service that is not rebuilt: the user leaves
// every payment unpaid ("6001"), unless a test has called answerNextPaid(); then the next payment is paid: it tells the
// order's notify_url that out_trade_no was paid, as Alipay tells the merchant's server, and answers "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import standin.pay.PaymentNotice;

public class PayTask {
    private static boolean nextPaid;

    public PayTask(Activity activity) {
    }

    /** Test only: the next payment is paid. */
    public static synchronized void answerNextPaid() {
        nextPaid = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> order = new HashMap<>();
        try {
            for (String pair : orderInfo.split("&")) {
                String[] kv = pair.split("=", 2);
                order.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, String> result = new HashMap<>();
        if (takePaid()) {
            PaymentNotice.send(order.get("notify_url"), order.get("out_trade_no"));
            result.put("resultStatus", "9000");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
        }
        result.put("result", "");
        return result;
    }
}
