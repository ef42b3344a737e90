// Stand-in for the Alipay SDK's PayTask (no registry serves the SDK): with no Alipay app here the user
// leaves the payment page, so every payment answers resultStatus 6001 (cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Both arguments are ignored, unlike Alipay's payV2.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        return result;
    }
}
