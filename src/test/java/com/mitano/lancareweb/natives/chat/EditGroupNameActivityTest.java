/*
 * Checks EditGroupNameActivity's rename of group "7" against a stub server where doctor "1" is
 * logged in and a group fixture is created. Confirming a new name must finish the activity with
 * RESULT_OK, return the name in the "resultDate" extra and store it in the server's home_groups
 * row. Confirming an empty name must leave both the activity and the server row as they were.
 */
package com.mitano.lancareweb.natives.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EditGroupNameActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        StartServer.group(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void renameIsSavedOnServerAndReturned() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditGroupNameActivity.class)
                .putExtra("groupId", "7").putExtra("groupName", "高血压群");
        final EditGroupNameActivity activity = Robolectric.buildActivity(EditGroupNameActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.ac_group_edit)).setText("慢病管理群");
        activity.findViewById(R.id.title_layout_menu).performClick();

        // The activity finishing marks that the save has completed, so the result and server
        // checks below can run.
        assertTrue(StartServer.waitFor(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("慢病管理群", shadowOf(activity).getResultIntent().getStringExtra("resultDate"));
        assertEquals("慢病管理群", server.state().find("home_groups", "id", "7").get("name"));
    }

    @Test
    public void emptyNameSendsNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditGroupNameActivity.class)
                .putExtra("groupId", "7").putExtra("groupName", "高血压群");
        EditGroupNameActivity activity = Robolectric.buildActivity(EditGroupNameActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.ac_group_edit)).setText("");
        activity.findViewById(R.id.title_layout_menu).performClick();
        // A negative case has nothing to wait for. The pause lets any request finish, and idling
        // the main looper runs callbacks it posted, so a wrongful finish would already have
        // happened before the assertion.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // The row still holds the name the group fixture gave group 7, the same name passed in the
        // intent.
        assertEquals("高血压群", server.state().find("home_groups", "id", "7").get("name"));
    }
}
