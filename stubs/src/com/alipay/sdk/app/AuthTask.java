// Stand-in for the Alipay SDK (com.alipay.sdk.app): sign-in with Alipay; no sign-in service here, so it never authorises.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /** 总是以未授权（用户取消，resultStatus 6001）作答；result 为空。 */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "未授权");
        return result;
    }
}
