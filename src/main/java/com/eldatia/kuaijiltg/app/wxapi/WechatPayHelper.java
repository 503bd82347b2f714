package com.eldatia.kuaijiltg.app.wxapi;

import com.eldatia.kuaijiltg.app.base.BaseActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付: 以服务器的调起参数发起支付, 结果由 WXPayEntryActivity 收到
 */
public class WechatPayHelper {
    private final BaseActivity activity;

    public WechatPayHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void start(WechatPayBean bean) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, bean.appid);
        api.registerApp(bean.appid);
        PayReq req = new PayReq();
        req.appId = bean.appid;
        req.partnerId = bean.partnerid;
        req.prepayId = bean.prepayid;
        req.nonceStr = bean.noncestr;
        req.timeStamp = bean.timestamp;
        req.packageValue = bean.packageValue;
        req.sign = bean.sign;
        req.extData = bean.extdata;
        api.sendReq(req);
    }
}
