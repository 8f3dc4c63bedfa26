/*
 * Keeps the two entries read from the map an Alipay payment call returns. Other entries are
 * dropped, and a missing key reads as null.
 */
package com.zennerel.sy.yj.alipay;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回的结果
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    /**
     * 状态码，"9000" 为支付成功
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
