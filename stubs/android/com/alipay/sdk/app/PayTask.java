// Stand-in for the Alipay SDK's PayTask, which no registry serves: a billing stand-in with no payment
// service behind it. Written from this project's callers; own code, not the library's source.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * payV2 never takes a payment: it answers resultStatus "6001" (not paid), unless a test has set
 * another answer with setTestResult.
 */
public class PayTask {
    private static volatile String testResultStatus;

    public PayTask(Activity activity) {
    }

    /**
     * Ignores both arguments and answers at once, whereas Alipay's payV2 runs the payment and
     * blocks until it ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (testResultStatus != null) {
            result.put("resultStatus", testResultStatus);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "没有支付服务，未支付");
        }
        result.put("result", "");
        return result;
    }

    /**
     * For tests only: the resultStatus later payV2 calls answer with; null restores "6001".
     */
    public static void setTestResult(String resultStatus) {
        testResultStatus = resultStatus;
    }
}
