/*
 * Walks a signed contract with a blank phone number through the supplement flow. The complete
 * screen loads contract "1" for doctor "1", and tapping the phone opens SupplementPhoneActivity
 * for a result. A six-digit number is refused without a dialog, while an eleven-digit number is
 * confirmed and saved on the stub server. The returned result must then update the phone field.
 * The two activities are built separately and joined by handing the started intent and the result
 * back by hand.
 */
package com.mitano.lancareweb.natives.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** 查看已签协议，补填空缺的联系电话：电话过短被拒，补填后回到协议页并存到服务器。 */
@RunWith(RobolectricTestRunner.class)
public class ContractCompleteTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.startLoggedIn("doctor");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void blankPhoneIsSupplemented() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ContractCompleteActivity.class)
                .putExtra("cid", "1").putExtra("docid", "1");
        ContractCompleteActivity complete = Robolectric.buildActivity(ContractCompleteActivity.class, in).setup().get();
        TextView name = complete.findViewById(R.id.txt_yi_name);
        // Waits for the contract to load before checking the package name. Both fields are filled
        // from the same response.
        assertTrue(StartServer.waitFor(() -> "赵六".contentEquals(name.getText())));
        assertEquals("基础服务包", ((TextView) complete.findViewById(R.id.txt_meal_name)).getText().toString());

        complete.findViewById(R.id.txt_mobile).performClick();
        // The intent started for a result is captured, so Robolectric can build the supplement
        // screen from it and receiveResult can match it later.
        Intent next = shadowOf(complete).getNextStartedActivityForResult().intent;
        assertEquals(SupplementPhoneActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<SupplementPhoneActivity> c = Robolectric.buildActivity(SupplementPhoneActivity.class, next).setup();
        SupplementPhoneActivity supplement = c.get();
        EditText phone = supplement.findViewById(R.id.edit_phone);

        phone.setText("123456");
        supplement.submit(phone);
        // A short number must not open the confirm dialog. The check allows either no dialog at
        // all or an older one that is no longer showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        phone.setText("01088886666");
        supplement.submit(phone);
        // A valid number opens a confirm dialog. Only its yes button sends the number to the
        // server.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.yes).performClick();
        assertTrue(StartServer.waitFor(supplement::isFinishing));
        // The supplement screen finishes with result code 100, the code the complete screen is
        // later given.
        assertEquals(100, shadowOf(supplement).getResultCode());
        // The number is saved in contract row "1" on the server.
        assertEquals("01088886666", server.state().find("contracts", "id", "1").get("mobile"));

        // Returns the supplement screen's result intent to the complete screen under the original
        // request intent, as happens when the user comes back. The phone field then shows the new
        // number.
        shadowOf(complete).receiveResult(next, 100, shadowOf(supplement).getResultIntent());
        assertEquals("01088886666", ((TextView) complete.findViewById(R.id.txt_mobile)).getText().toString());
    }
}
