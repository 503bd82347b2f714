/*
 * Copies the status, result and memo entries out of the map that payV2 returns. String.valueOf
 * turns a missing status into the text "null", while a missing result or memo stays null.
 */
package com.eldatia.kuaijiltg.app.utils.alipay;

import java.util.Map;

/**
 * 支付宝的支付结果: 结果码 (9000 已支付, 8000 处理中, 其余为未支付)、结果与说明
 */
public class PayResult {
    public final String resultStatus;
    public final String result;
    public final String memo;

    public PayResult(Map<String, String> raw) {
        resultStatus = String.valueOf(raw.get("resultStatus"));
        result = raw.get("result");
        memo = raw.get("memo");
    }
}
