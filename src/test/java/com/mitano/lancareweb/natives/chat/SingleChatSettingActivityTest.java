/*
 * Drives the single-chat settings screen against a stub server that is seeded with a pinned chat
 * between user "1" and member "101" and with three message rows. The test checks that the top
 * switch and the interrupt switch start from server state, and that each toggle changes the
 * server's sets. It also checks that the detail row opens the member profile, and that clearing
 * the chat removes only this pair's messages and finishes with RESULT_OK and isClearSessionData.
 * setUp starts the server and logs in before seeding, and tearDown stops the server.
 */
package com.mitano.lancareweb.natives.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SingleChatSettingActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        // 与会员 101 的单聊已置顶，双方各有一条消息
        server.state().vars.put("home:top:1", new HashSet<>(Collections.singleton("1:101")));
        for (String[] m : new String[][]{{"1", "101"}, {"101", "1"}, {"102", "1"}}) {
            Map<String, Object> row = new HashMap<>();
            row.put("fromuserid", m[0]);
            row.put("touserid", m[1]);
            row.put("sessiontype", 1);
            row.put("content", "你好");
            server.state().table("messages").add(row);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private boolean serverHas(String name, String value) {
        Object set = server.state().vars.get("home:" + name + ":1");
        return set != null && ((Set<String>) set).contains(value);
    }

    @Test
    public void switchesFollowServerAndClearReportsBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleChatSettingActivity.class).putExtra("mid", "101");
        SingleChatSettingActivity activity = Robolectric.buildActivity(SingleChatSettingActivity.class, intent).setup().get();
        SwitchButton top = activity.findViewById(R.id.ac_single_switch_top);
        SwitchButton interrupt = activity.findViewById(R.id.ac_single_switch_interrupt);
        TextView name = activity.findViewById(R.id.associate_name);
        // Waits for the member name to arrive from the server before reading the switches, so the
        // switches are checked after the settings load.
        assertTrue(StartServer.waitFor(() -> "王会员".equals(name.getText().toString())));
        // The seeded pinned pair should turn the top switch on. Nothing seeds shield_user, so the
        // interrupt switch must stay off.
        assertTrue(StartServer.waitFor(top::isChecked));
        assertFalse(interrupt.isChecked());

        // 由服务器状态设置开关后，用户的第一次切换就要发到服务器
        top.toggle();
        // Unpinning removes the pair id "1:101" from the top set.
        assertTrue(StartServer.waitFor(() -> !serverHas("top", "1:101")));
        interrupt.toggle();
        // The shield_user set holds the bare member id "101", not a pair id.
        assertTrue(StartServer.waitFor(() -> serverHas("shield_user", "101")));
        // A second toggle must undo the first on the server. This shows that each user toggle is
        // sent, not only the first one.
        interrupt.toggle();
        assertTrue(StartServer.waitFor(() -> !serverHas("shield_user", "101")));

        // 详细资料：会员资料页
        activity.findViewById(R.id.ac_single_detail_info).performClick();
        // started gives the intent the settings screen used to launch AssociatorActivity. Its
        // "uid" extra must be the member from the "mid" extra.
        Intent profile = StartServer.started(activity, AssociatorActivity.class);
        assertEquals("101", profile.getStringExtra("uid"));

        activity.findViewById(R.id.ac_single_clear_session).performClick();
        // The clear asks for confirmation first. Tapping the dialog's yes button is what sends the
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Three rows become one: both 1↔101 messages go and the 102→1 row stays.
        assertTrue(StartServer.waitFor(() -> server.state().table("messages").size() == 1));
        // The screen is finished by hand, and then its result code and result intent are read from
        // the shadow.
        activity.finish();
        assertTrue(shadowOf(activity).getResultCode() == Activity.RESULT_OK
                && shadowOf(activity).getResultIntent().getBooleanExtra("isClearSessionData", false));
    }
}
