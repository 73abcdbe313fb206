// Stand-in for the UnionPay SDK (com.unionpay): payment with UnionPay; no payment service here, so it answers unpaid unless a test sets it paid.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 银联支付。startPay 打开 UPPayActivity，它立即以 pay_result = "cancel"（未付）返回调用的 Activity 的
 * onActivityResult；只有测试调用 setPaidForTest(true) 后才返回 "success"。
 */
public class UPPayAssistEx {

    /** startPay 打开付款界面时用的 requestCode。 */
    public static final int REQUEST_CODE = 10;
    /** 付款界面已打开。 */
    public static final int PLUGIN_VALID = 0;
    /** context 不是 Activity，无法取回结果，未打开。 */
    public static final int PLUGIN_NOT_FOUND = -1;

    static volatile boolean paidForTest;

    /** 只供测试调用：让之后的付款以已付作答。 */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        if (!(context instanceof Activity)) {
            return PLUGIN_NOT_FOUND;
        }
        Intent intent = new Intent(context, UPPayActivity.class)
                .putExtra("tn", orderInfo)
                .putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        return PLUGIN_VALID;
    }
}
