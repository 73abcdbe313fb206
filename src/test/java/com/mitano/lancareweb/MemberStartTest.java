/*
 * Runs the member flow from the splash screen, using AppStartTest's helpers and a StubServer per
 * test. After login it connects a second chat client for user 1 through StartServer.chatMember and
 * opens that session from the home list. It then sends a message and waits for it to show up among
 * the frames that socket received. Next it inserts two bookings into the server's reg_applies
 * table, goes through Mine to the registration record frame, and checks the bookings listed before
 * and after a member is chosen in the popup. Most steps poll with StartServer.waitFor, since
 * network and socket work finishes off the test thread.
 */
package com.mitano.lancareweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.entity.RegistrationRecordEntity;
import com.mitano.lancareweb.natives.homedoctor.HomeDoctorActivity;
import com.mitano.lancareweb.natives.registration.RegistrationRecordFrameActivity;
import com.mitano.lancareweb.natives.registration.RegistrationRecordOneActivity;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.WebSocket;
import stubserver.StubServer;

/**
 * 会员从启动页起（种子数据里的 member01，不另加会员）：登录后首页列出家庭医生张医生的问候，聊天室里读得到问候的文字，服务器答来医生的快捷菜单，
 * 文字发到医生；我的 → 预约挂号单：未选成员时列出本人开的全部预约，成员菜单列出赵会员，选她只列为她约的号。
 */
@RunWith(RobolectricTestRunner.class)
public class MemberStartTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void memberChatsWithFamilyDoctorAndSeesFamilyBookings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        HomeDoctorActivity home = AppStartTest.launch(HomeDoctorActivity.class, AppStartTest.startAndLogIn("member01", "123456"));
        assertEquals("member", Constant.getValue(app, "rank"));
        // family_doctor_id 1 matches the user id given to the second chat client below.
        assertEquals("1", Constant.getValue(app, "family_doctor_id"));

        // 张医生在另一台设备上；会员首页列出与他的会话，点开聊天室
        List<JSONObject> doctorFrames = new CopyOnWriteArrayList<>();
        WebSocket doctor = StartServer.chatMember(server, "1", "张医生", doctorFrames);
        // The session row must be listed and the app's WebSocketService connected before the row
        // is clicked.
        assertTrue(StartServer.waitFor(() -> row(home, R.id.fg_home_list, "张医生") != null
                && WebSocketService.getInstance().isConnected()));
        row(home, R.id.fg_home_list, "张医生").findViewById(R.id.chat_session_layout).performClick();
        NewRcsttChatRoomActivity chat = AppStartTest.launch(NewRcsttChatRoomActivity.class,
                StartServer.started(home, NewRcsttChatRoomActivity.class));
        // Member info for user 1 and member 101 must be stored locally, and the toast checked next
        // must not have appeared.
        assertTrue(StartServer.waitFor(() -> !ChatDBAdapter.getInstance().getMemberInfoListByUserId("1", "101").isEmpty()));
        assertFalse(ShadowToast.showedToast("该用户不是您的签约会员"));
        assertTrue(StartServer.waitFor(() -> StartServer.row(chat.findViewById(R.id.lv_contacts),
                "王会员您好，我是您的家庭医生张医生，有不舒服随时在这里问我。") != null));
        ((EditText) chat.findViewById(R.id.edit_message)).setText("张医生您好，这两天血压有点高");
        chat.findViewById(R.id.btn_send).performClick();
        // The frame is matched on sender 101 and the exact text sent, so other frames on that
        // socket do not satisfy it.
        assertTrue(StartServer.waitFor(() -> doctorFrames.stream().anyMatch(f -> "101".equals(f.optString("fromuserid"))
                && "张医生您好，这两天血压有点高".equals(f.optString("content")))));
        // Close code 1000 is a normal closure, ending the second client before the booking part.
        doctor.close(1000, null);

        // 我的 → 预约挂号单；本人开的两张单，一张为赵会员
        booking("101", "王会员");
        booking("102", "赵会员");
        home.findViewById(R.id.home_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StartServer.waitFor(() -> row(home, R.id.ac_mine_list, "预约挂号单") != null));
        row(home, R.id.ac_mine_list, "预约挂号单").findViewById(R.id.item_mine_content_layout).performClick();
        RegistrationRecordFrameActivity records = AppStartTest.launch(RegistrationRecordFrameActivity.class,
                StartServer.started(home, RegistrationRecordFrameActivity.class));
        // With no member chosen, both bookings opened by 101 are listed.
        assertEquals(2, bookings(records).size());

        PopupWindow[] members = new PopupWindow[1];
        // The popup is stored in members[0] within the condition, so the value kept is the one
        // from the poll that succeeded.
        assertTrue(StartServer.waitFor(() -> StartServer.clickText(records.getWindow().getDecorView(), "成员说明")
                && (members[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null));
        ListView list = members[0].getContentView().findViewById(R.id.lv_member);
        // The member list has two entries, and the second is checked for the name before its
        // select button is clicked.
        assertEquals(2, list.getAdapter().getCount());
        View her = list.getAdapter().getView(1, null, list);
        assertTrue(StartServer.containsText(her, "赵会员"));
        her.findViewById(R.id.btn_select).performClick();
        List<RegistrationRecordEntity> hers = bookings(records);
        // Once she is selected, only the one booking made for her remains.
        assertEquals(1, hers.size());
        assertEquals("赵会员", hers.get(0).getUser_name());
    }

    /** 挂号记录框架的“待就诊”页（框架的标签页在此不启动，以其 Intent 打开）列出的预约。 */
    private static List<RegistrationRecordEntity> bookings(RegistrationRecordFrameActivity frame) throws Exception {
        // A new RegistrationRecordOneActivity is built from oneIntent on each call, so the second
        // call reads the list after the member choice.
        RegistrationRecordOneActivity one = AppStartTest.launch(RegistrationRecordOneActivity.class, frame.oneIntent);
        // An empty list keeps the poll running until waitFor gives up, which then fails the
        // assert.
        assertTrue(StartServer.waitFor(() -> !one.list.isEmpty()));
        return one.list;
    }

    /** 会员 101 开的、就诊人为 userId 的待就诊预约。 */
    private void booking(String userId, String name) {
        // Each map is one row for the stub table; status and url_type are stored as Long.
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("opener_id", "101");
        a.put("user_id", userId);
        a.put("user_name", name);
        a.put("status", 1L);
        a.put("url_type", 1L);
        a.put("hospital_name", "市第一人民医院");
        a.put("dept_name", "心内科");
        a.put("doctor_name", "王医生");
        a.put("register_date", "2026-12-20");
        a.put("time_desc", "上午");
        server.state().insert("reg_applies", a);
    }

    /** 首页中列表 listId 里含 text 的一行（列表先排好版）。 */
    private static View row(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        // Returns null when the activity has no list with that id yet, so waitFor keeps polling.
        return list == null ? null : StartServer.row(list, text);
    }
}
