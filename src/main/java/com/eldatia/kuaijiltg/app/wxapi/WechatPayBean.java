package com.eldatia.kuaijiltg.app.wxapi;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 服务器为微信支付生成的调起参数
 */
public class WechatPayBean {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    @JSONField(name = "package")
    public String packageValue;
    public String sign;
    public String extdata;
}
