// Stand-in for the Alipay SDK: the payment call; no Alipay here, so every payment ends as cancelled unless a test says so.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Only tests set this. When true, payV2 answers paid ("9000"); default: cancelled ("6001"). */
    public static boolean paidForTests = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Pays orderInfo and returns the outcome: "resultStatus" ("9000" paid, "6001" cancelled by
     * the user), "memo" (a readable text) and "result" (the signed answer; the order string when
     * paid, empty otherwise). Called off the main thread, like the real call.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTests) {
            result.put("resultStatus", "9000");
            result.put("memo", "Payment succeeded");
            result.put("result", orderInfo == null ? "" : orderInfo);
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "Payment cancelled: Alipay is not available");
            result.put("result", "");
        }
        return result;
    }
}
