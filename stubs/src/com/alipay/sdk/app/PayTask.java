// Stand-in for the Alipay SDK (com.alipay.sdk.app): payment with Alipay; no payment service here, so it answers unpaid unless a test sets it paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** 只供测试调用：让之后的付款以已付（resultStatus 9000）作答。 */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** 以未付（用户取消，resultStatus 6001）作答，测试设为已付时以 9000 作答。 */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTest) {
            result.put("resultStatus", "9000");
            result.put("memo", "已付");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "未付");
        }
        result.put("result", "");
        return result;
    }
}
