package com.unionpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UPPayAssistExTest {

    @After
    public void tearDown() {
        UPPayAssistEx.setPaidForTest(false);
    }

    /** 发起付款后，付款界面交回给 onActivityResult 的 pay_result。 */
    private String pay() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(UPPayAssistEx.PLUGIN_VALID, UPPayAssistEx.startPay(caller, null, null, "tn-1", "00"));
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        Activity payScreen = Robolectric.buildActivity(UPPayActivity.class, started.intent).setup().get();
        Intent result = shadowOf(payScreen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(payScreen).getResultCode());
        return result.getStringExtra("pay_result");
    }

    @Test
    public void paymentEndsUnpaidUnlessTheTestSetsItPaid() {
        assertEquals("cancel", pay());
        UPPayAssistEx.setPaidForTest(true);
        assertEquals("success", pay());
    }
}
