/*
 * Fills the recharge page from a JSON string passed to load(String): title, amount and payment
 * labels, payment methods, button label and explanation lines. The balance comes from Pdu.dp
 * instead of that JSON. Payment also holds the method type strings that PayingHelper matches
 * against.
 */
package com.eldatia.kuaijiltg.app.units.user_transaction.viewmodel;

import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.List;

public class RechargeViewModel extends ApiStructure {
    public String title;
    public String amounts_label;
    public String payment_label;
    public List<Payment> payment;
    public String balance;
    public String btn_label;
    public String explan_label;
    public List<String> explan_content;

    /**
     * Kept so the overridden no-argument load() can read the JSON that load(String) was given.
     */
    private String data;

    public static class Payment {
        /**
         * PayingHelper compares "paymentmethod" with these two values to choose the payment
         * helper.
         */
        public static final String ALIPAY = "alipay";
        public static final String WEXIN = "weixin";
        public String type;
        public String name;
        /**
         * The JSON key "default" is a Java keyword, so it is mapped onto _default.
         */
        @JSONField(name = "default")
        public int _default;
    }

    public void load(String data) {
        this.data = data;
        // Stores first, then parses; calling load() alone reuses whatever data was stored last.
        this.load();
    }

    @Override
    public void load() {
        // With null or empty data every field keeps its previous value.
        if (TextUtils.isEmpty(data))
            return;
        JSONObject r = JSON.parseObject(data);

        title = JsonUtil.getJsonData(r, "topbar.title");
        amounts_label = JsonUtil.getJsonData(r, "android_amounts.lable");
        payment_label = JsonUtil.getJsonData(r, "pay_method.lable");
        payment = JsonUtil.toJSONArray(JsonUtil.getJsonData(r, "pay_method.pay_type"), Payment.class);
        btn_label = JsonUtil.getJsonData(r, "pay_btn.label");
        explan_label = JsonUtil.getJsonData(r, "explanation.lable");
        explan_content = JsonUtil.toJSONArray(JsonUtil.getJsonData(r, "explanation.content"), String.class);

        // Read from Pdu.dp on every load, so it reflects the stored profile rather than the page
        // JSON.
        balance = Pdu.dp.get("p.user.profile.balance");
    }

    public String getExplanContent() {
        // Null or empty lists give ""; otherwise each line ends with "\n", e.g. ["a", "b"] gives
        // "a\nb\n".
        if (explan_content != null && explan_content.size() > 0) {
            String content = "";
            for (String s : explan_content) {
                content += s + "\n";
            }
            return content;
        }
        return "";
    }
}
