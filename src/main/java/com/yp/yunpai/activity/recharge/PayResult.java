/*
 * Wraps the payment result map and keeps only its resultStatus entry; a null map leaves the status
 * null.
 */
package com.yp.yunpai.activity.recharge;

import java.util.Map;

/**
 * The result map Alipay's payV2 returns, read by its keys. resultStatus "9000" means paid.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // A map without this key also leaves the status null.
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
