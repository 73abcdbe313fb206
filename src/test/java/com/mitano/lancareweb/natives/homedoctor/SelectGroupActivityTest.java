/*
 * Seeds one group for the doctor and two members, then opens the group list from the home
 * fragment's group button. It checks that the row shows the group name and headcount. It then
 * checks that tapping the row opens a group chat (sessiontype 2) carrying the group's id and name.
 */
package com.mitano.lancareweb.natives.homedoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.homedoctor.frament.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import stubserver.StubServer;

/**
 * 我的群：主页“群聊”按钮列出医生所在的群（带人数），点一个进入群聊。
 */
@RunWith(RobolectricTestRunner.class)
public class SelectGroupActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        // The three user ids passed here match the headcount (3) asserted below; the ctime value
        // is put on the returned group row.
        StartServer.group(server, "1", "101", "102").put("ctime", 1700000000000L);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void groupListedWithHeadcountOpensGroupChat() throws Exception {
        HomeDoctorActivity home = Robolectric.buildActivity(HomeDoctorActivity.class).setup().get();
        // Clicks the button on every HomeFragment found; if none is attached, nothing is clicked.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                f.getView().findViewById(R.id.btn_group).performClick();
            }
        }
        Intent intent = StartServer.started(home, SelectGroupActivity.class);
        SelectGroupActivity activity = Robolectric.buildActivity(SelectGroupActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.ac_select_group_list);
        // The item count is reached before any layout; layout is forced afterwards only to get a
        // view holder to read and click.
        assertTrue(StartServer.waitFor(() -> list.getAdapter().getItemCount() == 1));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertTrue(StartServer.containsText(list, "高血压群"));
        assertTrue(StartServer.containsText(list, "(3)"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chat = StartServer.started(activity, NewRcsttChatRoomActivity.class);
        // Neither the id 7 nor the group name is set in this test, so both must match the row the
        // stub server holds for the group seeded in setUp.
        assertEquals("7", chat.getStringExtra("uid"));
        assertEquals("高血压群", chat.getStringExtra("userName"));
        assertEquals(2, chat.getIntExtra("sessiontype", 0));
    }
}
