/*
 * Tests member management in GroupSetActivity for group "7", owned by logged-in doctor "1" with
 * member "101". openGroupSet waits until the title shows two members, and then the member grid's
 * cell positions are fixed. Members come first, then the "+" cell, then the owner-only "-" cell.
 * The tests cover adding through SelectMemberChatActivity, removing through
 * DeleteChatMemberActivity, searching through MemberFindActivity, and the "more" list when members
 * exceed the grid.
 */
package com.mitano.lancareweb.natives.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.homedoctor.SelectMemberChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * 群成员：群设置页的成员格子里点“+”选人加入、点“-”勾选删除，按关键字查找成员并打开其资料。
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSetActivityMembersTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        StartServer.group(server, "1", "101");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean inGroup(String uid) {
        // Scans the whole group_members table and compares gid and uid as strings, so numeric and
        // string values both match.
        return server.state().table("group_members").stream()
                .anyMatch(m -> "7".equals(String.valueOf(m.get("gid"))) && uid.equals(String.valueOf(m.get("uid"))));
    }

    /** 打开群设置页，等成员（群主本人与 101）载入 */
    private GroupSetActivity openGroupSet() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupSetActivity.class)
                .putExtra("gid", "7").putExtra("gName", "高血压群");
        final GroupSetActivity activity = Robolectric.buildActivity(GroupSetActivity.class, intent).setup().get();
        final TextView title = activity.findViewById(R.id.txt_patient_name);
        // "(2)" is the member count, the owner plus 101, and its presence shows the member list
        // has loaded.
        assertTrue(StartServer.waitFor(() -> title.getText().toString().endsWith("(2)")));
        return activity;
    }

    @Test
    public void plusCellPicksMemberWhoJoinsTheGroup() throws Exception {
        GroupSetActivity groupSet = openGroupSet();
        GridView grid = groupSet.findViewById(R.id.showallphoto_myGrid);
        // 两个成员之后是“+”格
        grid.performItemClick(null, 2, 2);
        Intent pick = StartServer.started(groupSet, SelectMemberChatActivity.class);
        // isAddMember tells the picker it adds to this existing group.
        assertTrue(pick.getBooleanExtra("isAddMember", false));

        final SelectMemberChatActivity activity = Robolectric.buildActivity(SelectMemberChatActivity.class, pick).setup().get();
        final RecyclerView list = activity.findViewById(R.id.ac_select_member_list);
        // The picker offers two candidates, 101 and 102.
        assertTrue(StartServer.waitFor(() -> list.getAdapter().getItemCount() == 2));
        // Robolectric does not lay out views on its own. Without this measure and layout pass,
        // findViewHolderForAdapterPosition returns null. A 1000 by 2000 area is enough to hold
        // both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Both rows are clicked, including 101, who is already a member.
        for (int i = 0; i < 2; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.layout).performClick();
        }
        // 已在群里的 101 选不上，只选中了 102
        TextView menu = activity.findViewById(R.id.title_layout_menu);
        // The count in the label is the number of picks that took: two clicks, minus one for the
        // existing member, leaves "完成(1)".
        assertEquals("完成(1)", menu.getText().toString());
        menu.performClick();

        assertTrue(StartServer.waitFor(() -> inGroup("102")));
        assertTrue(StartServer.waitFor(activity::isFinishing));
    }

    @Test
    public void minusCellRemovesTickedMember() throws Exception {
        GroupSetActivity groupSet = openGroupSet();
        GridView grid = groupSet.findViewById(R.id.showallphoto_myGrid);
        // “+”之后是群主才有的“-”格
        grid.performItemClick(null, 3, 3);
        Intent remove = StartServer.started(groupSet, DeleteChatMemberActivity.class);
        assertNotNull(remove);

        DeleteChatMemberActivity activity = Robolectric.buildActivity(DeleteChatMemberActivity.class, remove).setup().get();
        RecyclerView list = activity.findViewById(R.id.ac_del_member_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Only the row showing "王会员", the name the other tests use for uid 101, is ticked.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (StartServer.containsText(row, "王会员")) {
                row.findViewById(R.id.layout).performClick();
            }
        }
        activity.findViewById(R.id.title_layout_menu).performClick();
        // The confirmation dialog's "yes" button submits the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();

        assertTrue(StartServer.waitFor(() -> !inGroup("101")));
        // The owner must survive the removal.
        assertTrue(inGroup("1"));
        assertTrue(StartServer.waitFor(activity::isFinishing));
    }

    @Test
    public void searchFindsMemberAndOpensProfile() throws Exception {
        GroupSetActivity groupSet = openGroupSet();
        EditText find = groupSet.findViewById(R.id.member_find_et);
        find.setText("王");
        // The search runs on the keyboard's search action and passes the typed text on as
        // QUERY_STR.
        find.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = StartServer.started(groupSet, MemberFindActivity.class);
        assertEquals("王", search.getStringExtra("QUERY_STR"));

        MemberFindActivity activity = Robolectric.buildActivity(MemberFindActivity.class, search).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // Of the two members, only one matches "王". The list must be shown, not set to GONE.
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(list.getVisibility() == View.GONE);
        list.performItemClick(null, 0, 0);
        // Tapping the single result opens the profile for uid 101.
        Intent profile = StartServer.started(activity, AssociatorActivity.class);
        assertEquals("101", profile.getStringExtra("uid"));
    }

    @Test
    public void moreButtonListsEveryMember() throws Exception {
        // 群主看到的格子最多 13 人，14 人时出现“更多”
        for (int uid = 201; uid < 213; uid++) {
            Map<String, Object> member = new HashMap<>();
            member.put("gid", "7");
            member.put("uid", String.valueOf(uid));
            server.state().table("group_members").add(member);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupSetActivity.class)
                .putExtra("gid", "7").putExtra("gName", "高血压群");
        GroupSetActivity groupSet = Robolectric.buildActivity(GroupSetActivity.class, intent).setup().get();
        final View more = groupSet.findViewById(R.id.more_button);
        assertTrue(StartServer.waitFor(() -> more.getVisibility() == View.VISIBLE));
        more.performClick();
        Intent all = StartServer.started(groupSet, MoreMemberListActivity.class);

        MoreMemberListActivity activity = Robolectric.buildActivity(MoreMemberListActivity.class, all).setup().get();
        final GridView grid = activity.findViewById(R.id.showallphoto_myGrid);
        // 14 人全部列出，另有“+”“-”两格
        assertTrue(StartServer.waitFor(() -> grid.getAdapter().getCount() == 16));
        // Position 15 is the last cell, the "-" cell, so it opens the delete screen.
        grid.performItemClick(null, 15, 15);
        assertNotNull(StartServer.started(activity, DeleteChatMemberActivity.class));
    }
}
