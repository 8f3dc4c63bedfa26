/*
 * Reads the raw map from an Alipay authorization call and pulls out its status, result code and
 * auth code.
 */
package com.zennerel.sy.yj.alipay;

import java.util.Map;

/**
 * 支付宝授权结果；result 形如 success=true&result_code=200&auth_code=xxx
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        // With no result entry only resultStatus is set, and both code getters return null.
        if (result == null) {
            return;
        }
        // Each pair is split at its first '=', so a value may itself contain '='. Pairs without
        // '=' are skipped, and other keys are ignored. A repeated key keeps its last value.
        // Example: auth_code="ab" with removeBrackets true stores ab.
        for (String pair : result.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) {
                continue;
            }
            String key = pair.substring(0, i);
            String value = pair.substring(i + 1);
            //去掉值两边的引号
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * "200" 为授权成功
     */
    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
