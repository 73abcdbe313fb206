/*
 * Checks each way a found user can be verified into the family space, against a stub server with a
 * logged-in member. open() walks from space to account, search and view for a phone number, then
 * builds whichever verification screen is started. confirm() submits a code, and assertJoined()
 * checks the return to the space screen and the new spouse row. Extra users and contracts are
 * seeded with user() and row(). Users seeded with checktype 2 are expected on the question screen,
 * and those with checktype 4 on the code screen. Wrong answers must show an error and start
 * nothing, while right ones must join.
 */
package com.mitano.lancareweb.natives.familyserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.familyserver.newbean.DoctorBean;
import com.mitano.lancareweb.natives.familyserver.newbean.VerificationBean;
import com.mitano.lancareweb.widget.wheelview.WheelView;
import com.mitano.lancareweb.widget.wheelview.adapter.ListWheelAdapter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 家庭空间：配偶位 → 搜索 → 查看，按成员的验证方式（手机验证码、签约问题、家医验证码）验证；错的被拒，对的加入空间。 */
@RunWith(RobolectricTestRunner.class)
public class FamilySpaceVerifyTest {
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
    public void verifyByPhoneCode() throws Exception {
        VerificationActivity verify = open("13900000002", VerificationActivity.class);
        verify.findViewById(R.id.code).performClick();
        // The stub server keeps the last SMS code per phone in its vars, so the test reads the
        // code there.
        assertTrue(StartServer.waitFor(() -> server.state().vars.get("sms:13900000002") != null));
        String code = (String) server.state().vars.get("sms:13900000002");

        // Appending a digit gives a code that cannot match.
        confirm(verify, code + "1", "验证码错误");
        confirm(verify, code, null);
        assertJoined(verify, 31);
    }

    @Test
    public void verifyByQuestionsLockedAfterThreeMisses() throws Exception {
        // 李梅在张医生处签了基础服务包，2026-01-01 开始；日期滚轮默认的第一项 2025-12-01 不对
        server.state().insert("fs_users", user(33, "李梅", "13900000005", "110101199005050066", 2));
        server.state().insert("contracts", row("id", "3", "docid", "1", "userid", "u3", "packageid", "p1",
                "fullname", "李梅", "citizen_id_number", "110101199005050066", "meal_name", "基础服务包", "begintime", "2026-01-01"));
        QuestionVerificationActivity missed = open("13900000005", QuestionVerificationActivity.class);
        // Trace of the loop: i=0 and i=1 are ordinary misses. i=2 is the third miss, which shows
        // the lock message and finishes the screen. At i=3 the right date is picked, yet the lock
        // message still comes.
        for (int i = 0; i < 4; i++) {
            if (i == 3) { // 锁定后答对也不通过
                pick(missed.findViewById(R.id.date_info), "2026-01-01");
            }
            // Counting toasts before the click lets the wait notice a new toast even when its text
            // repeats the previous one.
            int shown = ShadowToast.shownToastCount();
            missed.findViewById(R.id.confirm).performClick();
            assertTrue(StartServer.waitFor(() -> ShadowToast.shownToastCount() > shown));
            assertEquals(i < 2 ? "答案不正确，请重新选择" : "连续3次验证失败，请通过家庭医生验证", ShadowToast.getTextOfLatestToast());
            assertEquals(i >= 2, missed.isFinishing());
        }
        // The locked user got no membership row.
        assertEquals(null, server.state().find("fs_members", "userid", 33));

        // 李强在李医生处签了慢病管理包：按显示的文字选中三项答案后通过
        server.state().insert("fs_users", user(32, "李强", "13900000003", "110101199004040055", 2));
        server.state().insert("contracts", row("id", "2", "docid", "2", "userid", "u2", "packageid", "p2",
                "fullname", "李强", "citizen_id_number", "110101199004040055", "meal_name", "慢病管理包", "begintime", "2026-03-01"));
        QuestionVerificationActivity questions = open("13900000003", QuestionVerificationActivity.class);
        // Answers are chosen by the label each wheel item shows, so the test does not depend on
        // item positions.
        pick(questions.findViewById(R.id.doctor_info), "李医生");
        pick(questions.findViewById(R.id.package_info), "慢病管理包");
        pick(questions.findViewById(R.id.date_info), "2026-03-01");
        questions.findViewById(R.id.confirm).performClick();
        assertJoined(questions, 32);
    }

    @Test
    public void verifyByDoctorCode() throws Exception {
        // 赵六的签约（seed contracts 1）在张医生处
        server.state().insert("fs_users", user(34, "赵六", "13900000004", "110101196001011111", 4));
        VerificationActivity verify = open("13900000004", VerificationActivity.class);
        assertEquals("张医生", ((TextView) verify.findViewById(R.id.prompt_info)).getText().toString());

        verify.findViewById(R.id.code).performClick();
        // The matcher is reset on each message inside the wait, and anyMatch stops at the first
        // hit. Afterwards the matcher therefore holds that message's four-digit code in group 1.
        Matcher sent = Pattern.compile("赵六加入家庭空间，验证码：(\\d{4})").matcher("");
        assertTrue(StartServer.waitFor(() -> server.state().table("app_messages").stream()
                .anyMatch(m -> "1".equals(String.valueOf(m.get("uid"))) && sent.reset(String.valueOf(m.get("content"))).find())));

        // Picks a guess sure to differ: 0000, or 1111 when the real code is 0000.
        confirm(verify, sent.group(1).equals("0000") ? "1111" : "0000", "验证码错误");
        confirm(verify, sent.group(1), null);
        assertJoined(verify, 34);
    }

    @Test
    public void questionsMissing() throws Exception {
        // 验证信息只有签约医生、没有问题：页面照常打开，可转去家医验证
        DoctorBean doctor = new DoctorBean();
        doctor.setDocid(1);
        doctor.setDocname("张医生");
        VerificationBean bean = new VerificationBean();
        bean.setDoctor(doctor);
        // The bean has a doctor but no questions. It is passed as the question extra the screen
        // reads.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), QuestionVerificationActivity.class).putExtra("question", bean);
        QuestionVerificationActivity questions = Robolectric.buildActivity(QuestionVerificationActivity.class, in).setup().get();
        questions.findViewById(R.id.prompt).performClick();
        // Tapping the prompt must start the code screen with the doctor's name as an extra.
        assertEquals("张医生", StartServer.started(questions, VerificationActivity.class).getStringExtra("doctor_name"));
    }

    /** 从家庭空间的配偶位搜索该号码，点“查看”，打开应出现的验证页。 */
    private static <T extends Activity> T open(String phone, Class<T> type) throws Exception {
        FamilySpaceActivity space = Robolectric.buildActivity(FamilySpaceActivity.class).setup().get();
        assertTrue(StartServer.waitFor(() -> "我".contentEquals(((TextView) space.findViewById(R.id.house_text)).getText())));
        space.findViewById(R.id.wife).performClick();
        LancareAccountActivity account = follow(space, LancareAccountActivity.class);
        account.findViewById(R.id.confirm).performClick();
        SearchMemberActivity search = follow(account, SearchMemberActivity.class);
        ((EditText) search.findViewById(R.id.phone_num)).setText(phone);
        search.findViewById(R.id.search_family).performClick();
        ListView list = search.findViewById(R.id.member_list);
        // The first row of the search result is taken as the match.
        assertTrue(StartServer.waitFor(() -> list.getChildCount() > 0));
        list.getChildAt(0).findViewById(R.id.check_info).performClick();
        // A null from started() means the expected screen type was not started, and the next
        // assertion fails.
        Intent next = StartServer.started(search, type);
        assertNotNull(next);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Takes the next started Intent and checks it names the expected class before setting up
        // that activity.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** 填验证码并确定；toast 为空时不等提示。 */
    private static void confirm(Activity verify, String code, String toast) throws Exception {
        ((EditText) verify.findViewById(R.id.verification_code)).setText(code);
        verify.findViewById(R.id.confirm).performClick();
        if (toast != null) {
            assertTrue(StartServer.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
            // A rejected code must not open the next screen. This call also removes any Intent
            // left in the queue.
            assertEquals(null, shadowOf(verify).getNextStartedActivity());
        }
    }

    /** 验证通过：回到家庭空间，该账号以配偶加入 */
    private void assertJoined(Activity verify, int userid) throws Exception {
        assertNotNull(StartServer.started(verify, FamilySpaceActivity.class));
        Map<String, Object> m = server.state().find("fs_members", "userid", userid);
        assertEquals("配偶", m.get("relation"));
        assertEquals(2, m.get("index"));
        // 7L because the stored spaceid is a Long, not an Integer.
        assertEquals(7L, m.get("spaceid"));
    }

    /** 在滚轮上选中显示为 label 的一项 */
    private static void pick(WheelView wheel, String label) {
        ListWheelAdapter adapter = (ListWheelAdapter) wheel.getViewAdapter();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            // The adapter builds each item's view on request, with no convert view or parent, so
            // the label can be read without the wheel drawing it.
            TextView item = adapter.getItem(i, null, null).findViewById(R.id.item_info);
            if (label.contentEquals(item.getText())) {
                wheel.setCurrentItem(i);
                return;
            }
        }
        // Reaching this line means no item matched, and the test fails naming the missing label.
        throw new AssertionError("滚轮上没有 " + label);
    }

    private static Map<String, Object> user(int id, String name, String phone, String idNumber, int checktype) {
        // id and userid share one value, and the number goes into both phone and mobile.
        return row("id", id, "userid", id, "fullname", name, "phone", phone, "mobile", phone,
                "citizen_id_number", idNumber, "location", "北京市东城区", "checktype", checktype);
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Keys and values alternate. An odd count throws ArrayIndexOutOfBoundsException, and a
        // non-String key throws ClassCastException. A repeated key keeps its first position but
        // takes the last value.
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
