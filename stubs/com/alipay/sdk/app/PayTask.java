/*
 * Stand-in for the Alipay SDK's PayTask (billing is not rebuilt here), written from its callers:
 * every payment answers unpaid (resultStatus 6001, not 9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Always unpaid, unlike Alipay's payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }

    public String getVersion() {
        return "stand-in 1.0";
    }
}
