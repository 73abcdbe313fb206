// Stand-in for the UnionPay payment screen (com.unionpay): returns the payment result at once, "cancel" unless a test set it paid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result",
                UPPayAssistEx.paidForTest ? "success" : "cancel"));
        finish();
    }
}
