// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk), a payment service that is not rebuilt. WeChat pay leaves
// every payment unpaid (it hands back "user cancelled", -2), unless a test has called answerNextPaid(); then the next
// payment is paid: it tells the server at the request's extData (the notify address) that the prepayId was paid, and
// hands back 0. Like WeChat, it hands the result to the app's <package>.wxapi.WXPayEntryActivity.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import standin.pay.PaymentNotice;

public class WXAPIFactory {
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static boolean nextPaid;

    /** Test only: the next payment is paid. */
    public static synchronized void answerNextPaid() {
        nextPaid = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                PayReq pay = (PayReq) req;
                boolean paid = takePaid();
                new Thread(() -> {
                    if (paid) PaymentNotice.send(pay.extData, pay.prepayId);
                    Intent back = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                            .putExtra(ERR_CODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
                    new Handler(Looper.getMainLooper()).post(() -> context.startActivity(back));
                }).start();
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                handler.onResp(new BaseResp(ConstantsAPI.COMMAND_PAY_BY_WX, intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL)));
                return true;
            }
        };
    }
}
