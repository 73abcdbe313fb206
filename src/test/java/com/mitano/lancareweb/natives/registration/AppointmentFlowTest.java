/*
 * Tests the appointment booking flow against the stub server, logged in as user 1001 with the
 * doctor role. setUp inserts two all-day slots for today for one doctor, one with used_amount 2
 * and one with 0. The book helper opens AppointmentActivity and, through pick, runs each picker as
 * a real activity and hands its result back by hand. It then submits and returns whatever screen
 * the submit started, or null. Tests check the stored apply row, the slot counts, check-in, the
 * record list, cancellation, the profile-completion path, the pay-type reset and the detail
 * countdown.
 */
package com.mitano.lancareweb.natives.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.entity.HospitalEntity;
import com.mitano.lancareweb.natives.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * 预约挂号：经城市、医院、科室、医生与号源的选择页提交，服务器生成预约单；详情页不会立刻自行取消，可签到、取消，
 * 挂号记录列出该单及其时段；本人资料缺身份证号时先去完善资料。
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentFlowTest {
    /**
     * Today's date in ISO yyyy-MM-dd form, used as the slot date and matched against the start of
     * the record row's date text.
     */
    private final String today = LocalDate.now().toString();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(RuntimeEnvironment.getApplication(), "1001", "doctor");
        // 今天王医生的号源：全天一个有余号，一个已满
        slot("9101", 2);
        slot("9102", 0);
    }

    /**
     * left is stored under used_amount, and the checks treat that field as the count still free:
     * booking 9101 takes it from 2 to 1, cancelling puts it back to 2, and 9102 with 0 shows as
     * full.
     */
    private void slot(String id, long left) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("register_detail_id", id);
        s.put("hospital_id", "h1");
        s.put("hospital_name", "市第一人民医院");
        s.put("dept_no", "d01");
        s.put("dept_name", "心内科");
        s.put("doctor_no", "doc01");
        s.put("doctor_name", "王医生");
        s.put("register_date", today);
        // 00:00 to 23:59 keeps the slot within its time window whenever the test runs that day,
        // which the check-in step depends on.
        s.put("hour_start", "00:00");
        s.put("hour_end", "23:59");
        s.put("time_desc", "全天");
        s.put("register_fee", "10");
        s.put("used_amount", left);
        server.state().insert("reg_slots", s);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 打开 picker 指向的选择页，由 choose 选一项，把选择结果交回 from */
    private static <T extends Activity> void pick(Activity from, Class<T> picker, Choice<T> choose) throws Exception {
        // Consumes the next intent started by from and checks that it targets picker.
        Intent toPicker = shadowOf(from).getNextStartedActivity();
        assertEquals(picker.getName(), toPicker.getComponent().getClassName());
        T p = Robolectric.buildActivity(picker, toPicker).setup().get();
        // choose runs on the live picker and may itself call pick for a nested picker, as the
        // hospital step does for cities.
        choose.on(p);
        // A choice must finish the picker; its result code and intent are then delivered to from
        // by hand.
        assertTrue(p.isFinishing());
        shadowOf(from).receiveResult(toPicker, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    /**
     * Works like a Consumer but may throw, so a choice can call pick and waitFor inside its
     * lambda.
     */
    private interface Choice<T> {
        void on(T picker) throws Exception;
    }

    /** 从预约页经各选择页走到提交，返回提交后打开的页面 */
    private Intent book(String memberId, String cardNo) throws Exception {
        // memberId and cardNo vary per test: the profile test uses the logged-in id 1001 with an
        // empty card number to reach profile completion.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AppointmentActivity.class)
                .putExtra("uid", memberId).putExtra("memberName", "张三")
                .putExtra("card_no", cardNo).putExtra("mobile", "13800000001");
        final AppointmentActivity activity = Robolectric.buildActivity(AppointmentActivity.class, start).setup().get();

        // Click handlers are called directly, with a null view.
        activity.goHospital(null);
        pick(activity, SelectHospitalActivity.class, hospitals -> {
            // 还没有定位到城市：点“选择城市”，选开通的第一个城市
            hospitals.getCityList(null);
            // The city picker runs nested inside the hospital picker, so its result goes back to
            // the hospital screen, not to the appointment screen.
            pick(hospitals, SelectCityTempActivity.class, cities -> {
                final RecyclerView list = cities.findViewById(R.id.city_temp_list);
                assertTrue(StartServer.waitFor(() -> {
                    // Each attempt forces a measure and a 480 by 800 layout so the rows exist as
                    // children before they are counted; two cities are expected.
                    list.measure(0, 0);
                    list.layout(0, 0, 480, 800);
                    return list.getChildCount() == 2;
                }));
                list.getChildAt(0).findViewById(R.id.city_item_layout).performClick();
            });
            final ListView list = ((PullToRefreshListView) hospitals.findViewById(R.id.hospital_list)).getRefreshableView();
            // The adapter count includes the pull-to-refresh header and footer views, so one
            // hospital means 1 plus those counts; position 1 is the first hospital after the
            // header.
            assertTrue(StartServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount()
                    == 1 + list.getHeaderViewsCount() + list.getFooterViewsCount()));
            list.performItemClick(null, 1, 1);
        });
        // The picked hospital's name shows in the txt_name field of the appointment screen.
        assertEquals("市第一人民医院", activity.txt_name.getText().toString());

        activity.goDepartment(null);
        pick(activity, SelectDepartmentActivity.class, depts -> {
            final ListView first = depts.findViewById(R.id.lv_first);
            assertTrue(StartServer.waitFor(() -> first.getAdapter() != null && first.getAdapter().getCount() == 1));
            first.performItemClick(null, 0, 0);
            ListView second = depts.findViewById(R.id.lv_second);
            // Choosing the first level fills the second list at once with two entries, so no wait
            // is needed.
            assertEquals(2, second.getAdapter().getCount());
            second.performItemClick(null, 0, 0);
        });
        assertEquals("心内科", activity.txt_depart_name.getText().toString());

        activity.goDepartmentDoctor(null);
        Intent toDoctors = shadowOf(activity).getNextStartedActivity();
        // visible() attaches the window so the RecyclerView rows can be laid out.
        final DepartmentDoctorActivity doctors = Robolectric.buildActivity(DepartmentDoctorActivity.class, toDoctors)
                .setup().visible().get();
        // list is the screen's doctor list field; one doctor is expected.
        assertTrue(StartServer.waitFor(() -> doctors.list != null && doctors.list.size() == 1));
        assertEquals("王医生", doctors.list.get(0).getDoctor_name());
        RecyclerView rows = doctors.findViewById(R.id.rv_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        // rl_box in the first row opens the slot screen for that doctor.
        rows.getChildAt(0).findViewById(R.id.rl_box).performClick();

        final DoctorAppointmentActivity slots = Robolectric.buildActivity(DoctorAppointmentActivity.class,
                shadowOf(doctors).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) slots.findViewById(R.id.time_list);
        assertTrue(StartServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        // Row 1 is slot 9102 with nothing left, so it shows as full; row 0 is slot 9101, which
        // gets booked.
        Button full = (Button) list.getAdapter().getView(1, null, list).findViewById(R.id.btn_appointment);
        assertEquals("已满", full.getText().toString());
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_appointment).performClick();
        // The booking button on the slot screen fills the doctor name on the appointment screen
        // directly, with no result passed back.
        assertEquals("王医生", ((TextView) activity.findViewById(R.id.txt_doctor_name)).getText().toString());

        activity.submitData(null);
        // The dialog shown right after submit counts as the loading dialog; once a different
        // dialog is the latest, the reply has been handled.
        final Dialog loading = ShadowDialog.getLatestDialog();
        // 回复到达后弹出预约成功或完善资料的对话框
        assertTrue(StartServer.waitFor(() -> ShadowDialog.getLatestDialog() != loading));
        // Three seconds of looper time let the delayed follow-up run; when the reply leads to the
        // profile prompt, nothing is started and null is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bookedThroughPickersStaysBookedChecksInIsListedAndCancels() throws Exception {
        // A member id other than the logged-in user's, plus a card number, leads straight to the
        // result screen.
        Intent next = book("2001", "110101199001011234");
        assertNotNull(next);
        assertEquals(AppointmentResultActivity.class.getName(), next.getComponent().getClassName());
        String applyId = next.getStringExtra("apply_id");
        // find returns the stored row itself, so later changes to status and check_in show through
        // apply without another lookup.
        Map<String, Object> apply = server.state().find("reg_applies", "apply_id", applyId);
        assertEquals("9101", apply.get("register_detail_id"));
        // Booking 9101 took its count from 2 to 1.
        assertEquals(1L, server.state().find("reg_slots", "register_detail_id", "9101").get("used_amount"));

        final AppointmentResultActivity result = Robolectric.buildActivity(AppointmentResultActivity.class, next).setup().get();
        final Button action = (Button) result.findViewById(R.id.btn_pay);
        // 在签到时段内：倒计时显示“签到”，预约不被自行取消
        assertTrue(StartServer.waitFor(() -> "签到".equals(action.getText().toString())));
        // Waits 1.5 s of real time, then runs pending main-looper work so a countdown tick can
        // fire; status must still be 1, so the detail screen has not cancelled the booking.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1L, apply.get("status"));

        action.performClick();
        // The yes button of the confirm dialog sends the check-in.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(StartServer.waitFor(() -> Long.valueOf(1).equals(apply.get("check_in"))));

        // A fresh records screen reads the list from the server; one row is expected, this
        // booking.
        final RegistrationRecordOneActivity records = Robolectric.buildActivity(RegistrationRecordOneActivity.class).setup().get();
        assertTrue(StartServer.waitFor(() -> records.list != null && records.list.size() == 1));
        ListView rows = ((PullToRefreshListView) records.findViewById(R.id.registration_record_list)).getRefreshableView();
        TextView date = (TextView) records.adapter.getView(0, null, rows).findViewById(R.id.txt_date);
        // The date text starts with today's date and ends with the slot's time description.
        assertTrue(date.getText().toString().startsWith(today));
        assertTrue(date.getText().toString().endsWith("全天"));
        // Position 1 is the first record after the list header; the details it opens carry the
        // same apply_id.
        rows.performItemClick(null, 1, 1);
        assertEquals(applyId, shadowOf(records).getNextStartedActivity().getStringExtra("apply_id"));

        // cancel is called on the result screen built earlier, which is still open.
        result.cancel(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(StartServer.waitFor(() -> "已取消".equals(
                ((TextView) result.findViewById(R.id.txt_state_msg)).getText().toString())));
        // Status 3 is the cancelled state, and the slot count goes back from 1 to 2.
        assertEquals(3L, apply.get("status"));
        assertEquals(2L, server.state().find("reg_slots", "register_detail_id", "9101").get("used_amount"));
    }

    @Test
    public void ownProfileWithoutIdCardLeadsToProfileCompletion() throws Exception {
        // Own id 1001 with an empty card number: the reply asks for profile completion, so the
        // submit starts nothing and book returns null.
        assertNull(book("1001", ""));
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.self_dialog_yes).performClick();
        // _activity is a static reference to the appointment screen, read here because book keeps
        // its activity in a local variable.
        Intent next = shadowOf(AppointmentActivity._activity).getNextStartedActivity();
        assertEquals(ConsummateActivity.class.getName(), next.getComponent().getClassName());
        // The name from the server's profile for 1001 is stored under full_name before the
        // completion screen opens.
        assertEquals("李四", Constant.getValue(RuntimeEnvironment.getApplication(), "full_name"));
        // No appointment row is created while the profile is incomplete.
        assertTrue(server.state().table("reg_applies").isEmpty());

        // 补上身份证号保存后，本人的就诊人资料完整
        final ConsummateActivity profile = Robolectric.buildActivity(ConsummateActivity.class, next).setup().get();
        ((EditText) profile.findViewById(R.id.edit_id_no)).setText("110101199002021234");
        profile.submitData(null);
        assertTrue(StartServer.waitFor(profile::isFinishing));
        // Saving writes the id number into the reg_profiles row of user 1001.
        assertEquals("110101199002021234", server.state().find("reg_profiles", "user_id", "1001").get("citizen_id_number"));
    }

    @Test
    public void hospitalWithoutPayTypesDropsThePreviousPayType() {
        // No server round trip here; hospital choices are passed straight into onActivityResult.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AppointmentActivity.class)
                .putExtra("uid", "2001").putExtra("memberName", "张三");
        AppointmentActivity activity = Robolectric.buildActivity(AppointmentActivity.class, start).setup().get();
        // The entities are built from JSON with Gson, so their pay_type lists have the parsed
        // form.
        HospitalEntity first = new Gson().fromJson("{\"id\":\"h1\",\"hospital_name\":\"市第一人民医院\","
                + "\"pay_type\":[{\"pay_key\":3,\"pay_name\":\"到院支付\"}]}", HospitalEntity.class);
        HospitalEntity second = new Gson().fromJson("{\"id\":\"h2\",\"hospital_name\":\"市第二人民医院\","
                + "\"pay_type\":[]}", HospitalEntity.class);
        // Request code 1 with result code 100 delivers a hospital entity under "obj"; the first
        // hospital's only pay type fills the field.
        activity.onActivityResult(1, 100, new Intent().putExtra("obj", first));
        assertEquals("到院支付", activity.txt_pay_type.getText().toString());

        // 换成没有付款方式的医院：不再带着上一家医院的付款方式
        activity.onActivityResult(1, 100, new Intent().putExtra("obj", second));
        // With an empty pay_type list, the text and pay_name become empty and pay_type becomes 0,
        // instead of keeping the previous hospital's values.
        assertEquals("", activity.txt_pay_type.getText().toString());
        assertEquals("", activity.pay_name);
        assertEquals(0, activity.pay_type);
    }

    @Test
    public void reloadedDetailsCountDownOncePerSecond() throws Exception {
        // A ready-made apply for tomorrow at 08:00 is inserted, so the detail screen can open
        // without booking first.
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("apply_id", "5001");
        a.put("id", "5001");
        a.put("opener_id", "1001");
        a.put("user_id", "2001");
        a.put("user_name", "张三");
        a.put("hospital_name", "市第一人民医院");
        a.put("dept_name", "心内科");
        a.put("doctor_name", "王医生");
        a.put("register_date", LocalDate.now().plusDays(1).toString());
        a.put("hour_start", "08:00");
        a.put("hour_end", "08:30");
        a.put("register_fee", "10");
        a.put("pay_name", "到院支付");
        a.put("pay_type", 3L);
        a.put("status", 1L);
        a.put("status_msg", "预约成功");
        a.put("cancel_flag", 1L);
        a.put("check_in", 0L);
        a.put("count_down", 0L);
        // insert_time is in whole seconds since the epoch.
        a.put("insert_time", String.valueOf(System.currentTimeMillis() / 1000));
        a.put("icon_color", "#2E7CF6");
        a.put("service_description", "");
        server.state().insert("reg_applies", a);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppointmentResultActivity.class)
                .putExtra("op", 3).putExtra("position", -1).putExtra("apply_id", "5001");
        final AppointmentResultActivity result = Robolectric.buildActivity(AppointmentResultActivity.class, open).setup().get();
        final TextView doctor = (TextView) result.findViewById(R.id.txt_doctor_name);
        assertTrue(StartServer.waitFor(() -> "王医生".equals(doctor.getText().toString())));

        // 重新读取详情后，签到倒计时仍是每秒减一
        a.put("doctor_name", "李医生");
        // a is the stored row, so changing doctor_name and reloading with refush shows whether the
        // details are read again.
        result.refush(null);
        assertTrue(StartServer.waitFor(() -> "李医生".equals(doctor.getText().toString())));
        // _current_time is the countdown's current value, taken after the reload.
        int before = result._current_time;
        Thread.sleep(4000);
        shadowOf(Looper.getMainLooper()).idle();
        // Over about four seconds a single once-a-second countdown drops by about 4, and the limit
        // of 5 allows one tick of slack; two timers running after the reload would drop it by
        // about 8.
        assertTrue(before - result._current_time <= 5);
    }
}
