/*
 * Builds the home activity and finds its member list fragment. It waits until the list shows at
 * least two members and the signed-member count reads 2, then checks the meal and family counts.
 * Finally it checks that opening item 0 starts the member profile with uid 101 and the member
 * entity.
 */
package com.mitano.lancareweb.natives.homedoctor.frament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mitano.lancareweb.natives.chat.AssociatorActivity;
import com.mitano.lancareweb.natives.entity.AssociatorEntity;
import com.mitano.lancareweb.natives.homedoctor.HomeDoctorActivity;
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
public class MemberListFragmentTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void compressedMemberListAndCountsLoadAndMemberOpensProfile() throws Exception {
        HomeDoctorActivity activity = Robolectric.buildActivity(HomeDoctorActivity.class).setup().get();
        final MemberListFragment members = HomeFragmentTest.fragment(activity, MemberListFragment.class);
        // All three conditions sit in one wait because the adapter, the rows and the counts arrive
        // from the server at different times; the adapter null check guards the earliest polls.
        assertTrue(StartServer.waitFor(() -> members.fg_member_list.getRecyclerView().getAdapter() != null
                && members.fg_member_list.getRecyclerView().getAdapter().getItemCount() >= 2
                && "2".equals(members.txt_sign_member_count.getText().toString())));
        assertEquals("1", members.txt_sign_meal_count.getText().toString());
        assertEquals("1", members.txt_family_sign_count.getText().toString());

        // onItemClick is called on the fragment directly, so this checks the handler's mapping of
        // position 0 to member 101 rather than a view click.
        members.onItemClick(0);
        Intent next = StartServer.started(activity, AssociatorActivity.class);
        assertEquals("101", next.getStringExtra("uid"));
        assertEquals("王会员", ((AssociatorEntity) next.getSerializableExtra("entity")).getFullname());
    }
}
