/*
 * Walks the invite path against a stub server with a logged-in member. The empty spouse slot opens
 * the account screen, confirm leads to member search, a phone search lists a match, and its invite
 * button makes the server record an invite in fs_invites. Each next screen is built from the
 * Intent the previous one queued, via follow.
 */
package com.mitano.lancareweb.natives.familyserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 家庭空间：点空的配偶位 → 青禾账号 → 按手机号搜索 → 发邀请，服务器记下配偶邀请；空关键字被拒。 */
@RunWith(RobolectricTestRunner.class)
public class FamilySpaceInviteTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.startLoggedIn("member");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void inviteSpouseByPhone() throws Exception {
        FamilySpaceActivity space = Robolectric.buildActivity(FamilySpaceActivity.class).setup().get();
        TextView owner = space.findViewById(R.id.house_text);
        // The owner label showing the self text marks that the space data has loaded before the
        // spouse slot is clicked.
        assertTrue(StartServer.waitFor(() -> "我".contentEquals(owner.getText())));

        space.findViewById(R.id.wife).performClick();
        LancareAccountActivity account = follow(space, LancareAccountActivity.class);
        account.findViewById(R.id.confirm).performClick();
        SearchMemberActivity search = follow(account, SearchMemberActivity.class);

        search.findViewById(R.id.search_family).performClick();
        // An empty search is refused locally, so the toast is read at once.
        assertEquals("身份证手机号不能为空", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle(); // 按钮的防连点在下一帧才恢复
        ((EditText) search.findViewById(R.id.phone_num)).setText("13900000002");
        search.findViewById(R.id.search_family).performClick();
        ListView list = search.findViewById(R.id.member_list);
        // Rows exist only after the search reply has filled the list.
        assertTrue(StartServer.waitFor(() -> list.getChildCount() > 0));
        assertEquals("王芳", ((TextView) list.getChildAt(0).findViewById(R.id.member_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.send_invitation).performClick();

        assertTrue(StartServer.waitFor(() -> !server.state().table("fs_invites").isEmpty()));
        Map<String, Object> invite = server.state().table("fs_invites").get(0);
        assertEquals("配偶", invite.get("relation"));
        // 7L because the stored spaceid is a Long. assertEquals with an Integer 7 would not match
        // it.
        assertEquals(7L, invite.get("spaceid"));
        assertTrue(StartServer.waitFor(() -> "邀请已发送，等待对方同意".equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Takes and removes the next started Intent, checks it names the expected class, and sets up
     * that activity.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
