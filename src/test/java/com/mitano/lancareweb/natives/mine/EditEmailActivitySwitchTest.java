/*
 * Walks from base info to more info to the email editor as a logged-in "doctor". Along the way it
 * checks the phone and gender rows, then the email switch and the email save. The doctor's server
 * row map is read once and checked again after each request. The switch touch sets "email_type" to
 * "1", a wrong password leaves "email" null, and the right password stores the address. Progress
 * is judged by HttpRequest's listener list becoming empty, and the editor's result intent is fed
 * back to the more-info screen.
 */
package com.mitano.lancareweb.natives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * 其他信息页的手机号、性别、邮箱各行打开其编辑；改邮箱页拨动“公开”开关即存到服务器，
 * 密码错误时不改，新邮箱与密码核对后存下，回到其他信息页显示新邮箱。
 */
@RunWith(RobolectricTestRunner.class)
public class EditEmailActivitySwitchTest {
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
    public void rowsOpenEditorsAndEmailIsSaved() throws Exception {
        BaseInfoActivity base = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        KeyValueItem name = base.findViewById(R.id.ac_base_info_name);
        // The name appears only after the profile reply is handled, so more info is opened after
        // the data has loaded.
        assertTrue(StartServer.waitFor(() -> "张医生".equals(name.getValue())));
        base.onClick(base.findViewById(R.id.ac_base_info_more));
        MoreInfoActivity more = Robolectric.buildActivity(MoreInfoActivity.class,
                shadowOf(base).getNextStartedActivityForResult().intent).setup().get();

        more.findViewById(R.id.ac_more_info_phone).performClick();
        // Only the target class of the phone editor is checked; that editor is never built here.
        assertEquals(EditPhoneActivity.class.getName(),
                shadowOf(more).getNextStartedActivityForResult().intent.getComponent().getClassName());
        more.findViewById(R.id.ac_more_info_gender).performClick();
        // Picking "女" in the gender dialog updates the row right away, with no server wait.
        ShadowDialog.getLatestDialog().findViewById(R.id.gender_woman).performClick();
        assertEquals("女", ((KeyValueItem) more.findViewById(R.id.ac_more_info_gender)).getValue());

        more.findViewById(R.id.ac_more_info_email).performClick();
        ShadowActivity.IntentForResult open = shadowOf(more).getNextStartedActivityForResult();
        EditEmailActivity email = Robolectric.buildActivity(EditEmailActivity.class, open.intent).setup().get();
        // Later checks read this same map after requests, so they depend on the server updating
        // this row in place.
        Map<String, Object> doctor = server.state().find("doctors", "id", "1");
        View button = email.findViewById(R.id.ac_edit_email_switch);
        // The switch gets a down-and-up touch pair at (5, 5) inside its bounds instead of
        // performClick, so handlers tied to touch events see a real tap.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        // Waiting for the listener list to empty as well ensures the switch request has fully
        // ended before the save starts.
        assertTrue(StartServer.waitFor(() -> "1".equals(doctor.get("email_type"))
                && HttpRequest.getInstance().getListenerList().isEmpty()));

        ((EditText) email.findViewById(R.id.ac_edit_email_address)).setText("zhang@lancare.cn");
        ((EditText) email.findViewById(R.id.ac_edit_email_address_confirm)).setText("zhang@lancare.cn");
        ((EditText) email.findViewById(R.id.ac_edit_email_pwd)).setText("654321");
        // "654321" is the wrong password, so this save must be refused.
        email.findViewById(R.id.title_layout_menu).performClick();
        // No toast is checked; an empty listener list marks the reply as handled, after which the
        // screen must still be open and the email unset.
        assertTrue(StartServer.waitFor(() -> HttpRequest.getInstance().getListenerList().isEmpty()));
        assertFalse(email.isFinishing());
        assertEquals(null, doctor.get("email"));

        ((EditText) email.findViewById(R.id.ac_edit_email_pwd)).setText("123456");
        // With "123456" the same address is accepted, and the screen finishes.
        email.findViewById(R.id.title_layout_menu).performClick();
        assertTrue(StartServer.waitFor(email::isFinishing));
        assertEquals("zhang@lancare.cn", doctor.get("email"));
        Intent result = shadowOf(email).getResultIntent();
        // Both flags are true because the switch was turned on earlier in this test.
        assertTrue(result.getBooleanExtra("isChangeEmailOpen", false));
        assertTrue(result.getBooleanExtra("changeEmailOpenType", false));
        // Delivers the editor's result so the more-info email row shows the new address without
        // reloading.
        shadowOf(more).receiveResult(open.intent, shadowOf(email).getResultCode(), result);
        assertEquals("zhang@lancare.cn", ((KeyValueItem) more.findViewById(R.id.ac_more_info_email)).getValue());
    }
}
