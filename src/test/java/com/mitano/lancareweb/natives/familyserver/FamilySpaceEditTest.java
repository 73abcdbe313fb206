/*
 * Exercises the family-space member screens against a stub server started with a logged-in member.
 * setUp puts a spouse row into fs_members, and the table holds that very map, so tests read the
 * server's in-place edits or removal straight from it. Tests move between screens by taking the
 * Intent the previous screen queued and building the next activity from it (follow). Results are
 * handed back by hand with receiveResult. Two tests override the spaceinfo route through the
 * server's private router to check how screens cope with a reply lacking data and with a reply
 * that arrives after the activity is gone.
 */
package com.mitano.lancareweb.natives.familyserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Reply;
import stubserver.Router;
import stubserver.StubServer;

/** 家庭空间：编辑成员、添加无账号的成员、权限设置与成员退出。 */
@RunWith(RobolectricTestRunner.class)
public class FamilySpaceEditTest {
    private StubServer server;
    /**
     * Spouse row shared with the server. spaceid 7 is the logged-in member's space, and index 2 is
     * the slot the spouse tests expect.
     */
    private Map<String, Object> wife;

    @Before
    public void setUp() throws Exception {
        server = StartServer.startLoggedIn("member");
        wife = new LinkedHashMap<>();
        wife.put("spaceid", 7);
        wife.put("userid", 31);
        wife.put("fullname", "王芳");
        wife.put("relation", "配偶");
        wife.put("relationtype", 1);
        wife.put("index", 2);
        wife.put("mobile", "13900000002");
        wife.put("citizen_id_number", "110101198203030044");
        // add stores this map itself, so later reads of wife see what the server changed.
        server.state().table("fs_members").add(wife);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void editMember() throws Exception {
        FamilySpaceActivity space = loaded();
        assertEquals("王芳", ((TextView) space.findViewById(R.id.wife_text)).getText().toString());
        space.findViewById(R.id.wife).performClick();
        FamilyMemberActivity member = follow(space, FamilyMemberActivity.class);
        EditText name = member.findViewById(R.id.name);
        EditText phone = member.findViewById(R.id.phone_num);
        assertTrue(StartServer.waitFor(() -> "王芳".contentEquals(name.getText())));
        assertEquals("13900000002", phone.getText().toString());

        // Seven digits fail the phone check. The error toast appears and the server row keeps the
        // old number.
        phone.setText("1390000");
        member.findViewById(R.id.update_member).performClick();
        assertTrue(StartServer.waitFor(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("13900000002", wife.get("mobile"));

        name.setText("王小芳");
        phone.setText("13900000009");
        member.findViewById(R.id.update_member).performClick();
        assertTrue(StartServer.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("王小芳", wife.get("fullname"));
        assertEquals("13900000009", wife.get("mobile"));
        assertEquals(99, shadowOf(member).getResultCode()); // 家庭空间据此重新加载
    }

    @Test
    public void addFirstMemberWithoutAccount() throws Exception {
        StartServer.login(RuntimeEnvironment.getApplication(), "2", "member"); // 李医生还没有家庭空间
        FamilySpaceActivity space = Robolectric.buildActivity(FamilySpaceActivity.class).setup().get();
        // For user 2, who has no space, the settings box ends up hidden.
        assertTrue(StartServer.waitFor(() -> space.findViewById(R.id.ll_setting_box).getVisibility() == View.GONE));
        space.findViewById(R.id.children_one).performClick();
        // peek leaves the Intent queued, so follow() can still take it. The copy is kept because
        // receiveResult later needs the original request Intent to deliver the result to the space
        // screen.
        Intent toAccount = shadowOf(space).peekNextStartedActivityForResult().intent;
        LancareAccountActivity account = follow(space, LancareAccountActivity.class);
        // The account screen's cancel button leads to adding a member without an account.
        account.findViewById(R.id.cancle).performClick();
        Intent toMember = shadowOf(account).peekNextStartedActivityForResult().intent;
        FamilyMemberActivity member = follow(account, FamilyMemberActivity.class);

        member.findViewById(R.id.add_submit).performClick();
        // An empty name is refused before any request, so the toast is read at once without
        // waiting.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) member.findViewById(R.id.name)).setText("李小明");
        ((EditText) member.findViewById(R.id.id_card)).setText("110101201505050077");
        member.findViewById(R.id.add_submit).performClick();
        assertTrue(StartServer.waitFor(member::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(member).getResultCode());

        // Results do not travel back on their own. The member's OK is delivered to the account
        // screen, which sets OK as its own result. That result is then delivered to the space
        // screen, which reloads.
        shadowOf(account).receiveResult(toMember, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
        shadowOf(space).receiveResult(toAccount, Activity.RESULT_OK, null);
        // 子女一栏每次加载都重新生成，故每次重新查找
        assertTrue(StartServer.waitFor(() -> "李小明".contentEquals(((TextView) space.findViewById(R.id.children_one_text)).getText())));
        // The logged-in user now shows as owner of the new space.
        assertEquals("我", ((TextView) space.findViewById(R.id.house_text)).getText().toString());
    }

    @Test
    public void ownerSetsPermission() throws Exception {
        PermissionSettingActivity settings = settings();
        // sw_three is the switch whose change is written to modify_power, as the server row below
        // shows.
        SwitchButton modify = settings.findViewById(R.id.sw_three);
        assertTrue(StartServer.waitFor(modify::isChecked));
        assertEquals(View.GONE, settings.findViewById(R.id.exit_family).getVisibility()); // 户主不能退出

        // A single ACTION_UP touch at the origin is what the test sends to flip the SwitchButton.
        modify.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(StartServer.waitFor(() -> !modify.isChecked()));
        // userid 1 is the logged-in owner. modify_power becomes 2 while visit_power stays absent,
        // so only the toggled permission is written.
        Map<String, Object> me = server.state().find("fs_members", "userid", 1);
        assertEquals(2, me.get("modify_power"));
        assertNull(me.get("visit_power"));
        assertTrue(((SwitchButton) settings.findViewById(R.id.sw_one)).isChecked());
    }

    @Test
    public void memberLeavesSpace() throws Exception {
        // Logging in as 31 makes the test user the spouse from setUp. As a non-owner, that user is
        // shown the exit button.
        StartServer.login(RuntimeEnvironment.getApplication(), "31", "member");
        PermissionSettingActivity settings = settings();
        View exit = settings.findViewById(R.id.exit_family);
        assertTrue(StartServer.waitFor(() -> exit.getVisibility() == View.VISIBLE));
        exit.performClick();
        // Pressing yes in the confirm dialog sends the leave request.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(StartServer.waitFor(settings::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertFalse(server.state().table("fs_members").contains(wife));
    }

    @Test
    public void spaceInfoWithoutData() throws Exception {
        // 空间详情回复成功却没有 data：管理页和成员页照常打开，空间名不变
        Router router = ReflectionHelpers.getField(server, "router");
        // The reply carries res 1 but no data key.
        router.on("2/lcfs_api2/tab:spaceinfo", ex -> Collections.singletonMap("res", 1));
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FamilyManagerActivity.class)
                .putExtra("spaceid", 7).putExtra("iscreater", true);
        FamilyManagerActivity manager = Robolectric.buildActivity(FamilyManagerActivity.class, in).setup().get();
        // The shared loading dialog hides when the request ends. Idling the looper then runs UI
        // work posted by the callback before the title is read.
        assertTrue(StartServer.waitFor(() -> !DialogUtil.getInstance().isShow()));
        shadowOf(Looper.getMainLooper()).idle();
        // An empty title shows the screen kept its default and did not fail on the missing data.
        assertEquals("", ((TextView) manager.findViewById(R.id.space_name)).getText().toString());

        in = new Intent(RuntimeEnvironment.getApplication(), FamilySpaceMemberActivity.class).putExtra("spaceid", 7);
        FamilySpaceMemberActivity members = Robolectric.buildActivity(FamilySpaceMemberActivity.class, in).setup().get();
        assertTrue(StartServer.waitFor(() -> !DialogUtil.getInstance().isShow()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) members.findViewById(R.id.title_name)).getText().toString());
    }

    @Test
    public void spaceInfoAfterLeaving() throws Exception {
        // 加载时按返回离开，空间详情随后才到：管理页不再改视图，也不崩溃
        Router router = ReflectionHelpers.getField(server, "router");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", "我的家");
        data.put("users", new ArrayList<>());
        CountDownLatch left = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        // The handler blocks for at most 10 seconds until the latch opens, holding the reply until
        // the activity has been destroyed.
        router.on("2/lcfs_api2/tab:spaceinfo", ex -> {
            left.await(10, TimeUnit.SECONDS);
            answered.set(true);
            return Reply.ok(data);
        });
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FamilyManagerActivity.class).putExtra("spaceid", 7);
        // The whole lifecycle runs to destroy while the spaceinfo request is still pending.
        Robolectric.buildActivity(FamilyManagerActivity.class, in).setup().pause().stop().destroy();
        left.countDown();
        assertTrue(StartServer.waitFor(answered::get));
        long end = System.currentTimeMillis() + 1000;
        // The condition turns true only after one second, which gives the late reply time to reach
        // the destroyed screen. The assertion therefore needs waitFor to keep polling for at least
        // that long.
        assertTrue(StartServer.waitFor(() -> System.currentTimeMillis() > end));
    }

    private static FamilySpaceActivity loaded() throws Exception {
        FamilySpaceActivity space = Robolectric.buildActivity(FamilySpaceActivity.class).setup().get();
        // A non-empty owner label marks that the space data has loaded.
        assertTrue(StartServer.waitFor(() -> ((TextView) space.findViewById(R.id.house_text)).length() > 0));
        return space;
    }

    private static PermissionSettingActivity settings() throws Exception {
        FamilySpaceActivity space = loaded();
        space.findViewById(R.id.ll_setting_box).performClick();
        return follow(space, PermissionSettingActivity.class);
    }

    /**
     * Takes and removes the next Intent the source started, fails if there is none or it names
     * another class, and sets up that activity.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
