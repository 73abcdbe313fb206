/*
 * Tests that GroupSetActivity's pin and mute switches reflect the server and write back to it.
 * setUp logs in doctor "1", builds group "7" with members "1" and "101", and puts "2:7" into the
 * server variable "home:top:1", so the group starts pinned. serverHas reads the set stored under
 * "home:<name>:1". The test waits for the server's group name, checks the initial switch states,
 * then toggles each switch and waits for the server set to change.
 */
package com.mitano.lancareweb.natives.chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GroupSetActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        StartServer.group(server, "1", "101");
        // 该群已置顶
        server.state().vars.put("home:top:1", new HashSet<>(Collections.singleton("2:7")));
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
    public void switchesLoadFromServerAndUserTogglesReachIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupSetActivity.class)
                .putExtra("gid", "7").putExtra("gName", "旧群名");
        GroupSetActivity activity = Robolectric.buildActivity(GroupSetActivity.class, intent).setup().get();
        final SwitchButton top = activity.findViewById(R.id.ac_switch_top);
        final SwitchButton interrupt = activity.findViewById(R.id.ac_switch_interrupt);
        final TextView name = activity.findViewById(R.id.chat_group_name);
        assertTrue(StartServer.waitFor(() -> "高血压群".equals(name.getText().toString())));
        assertTrue(top.isChecked());
        // No "home:shield_group:1" set exists yet, so the mute switch starts off.
        assertFalse(interrupt.isChecked());

        // 由服务器状态设置开关后，用户的第一次切换就要发到服务器
        top.toggle();
        // Turning top off must remove "2:7".
        assertTrue(StartServer.waitFor(() -> !serverHas("top", "2:7")));
        interrupt.toggle();
        // Turning mute on must add "7" to the "home:shield_group:1" set.
        assertTrue(StartServer.waitFor(() -> serverHas("shield_group", "7")));
    }
}
