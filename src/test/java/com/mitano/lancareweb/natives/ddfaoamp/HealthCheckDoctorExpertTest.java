/*
 * Covers the doctor's check-up booking form, the records and detail screens, and the expert's
 * reading submission, each against a fresh stub server. setUp logs in 3001 as a doctor and sets
 * the matching session cookie. Tests that need another identity log in again, set the static user
 * in BaseInitActivity.UserInfo and, for the detail screen, the userType preference. Picker screens
 * run through pick, which reads the form's last started intent, builds the picker, taps a
 * RecyclerView row and returns its result, so each pick must follow straight after the click that
 * opened it. tearDown empties the cookie and the static user.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.entity.User;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.SingleUtil;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;
import com.mitano.lancareweb.widget.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * 体检预约的医生端（为会员选项目、地点、时间后提交，转去付款页，申请记录及其详情列出这一单）与专家端（按角色可填写并提交解读）。
 */
@RunWith(RobolectricTestRunner.class)
public class HealthCheckDoctorExpertTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        app = RuntimeEnvironment.getApplication();
        StartServer.login(app, "3001", "doctor");
        // 登录后应用持有的会话 Cookie
        SingleUtil.getInstance().setAllCookie("SESSIONID=" + server.state().openSession("3001"));
    }

    @After
    public void tearDown() {
        SingleUtil.getInstance().setAllCookie("");
        BaseInitActivity.UserInfo.setUser(null);
        server.stop();
    }

    @Test
    public void doctorBooksCheckForMember() throws Exception {
        // 医生 doctor01（id 1）登录，其签约会员中有王会员
        StartServer.login(app, "1", "doctor");
        // A session is opened for user 1 so the cookie matches the doctor now logged in, and
        // UserInfo's user gets the same id.
        SingleUtil.getInstance().setAllCookie("SESSIONID=" + server.state().openSession("1"));
        User doctor = new User();
        doctor.setUserId("1");
        BaseInitActivity.UserInfo.setUser(doctor);
        // The form is started from the application context. Its intent is kept as open and later
        // reused to build a second form.
        AppointCheckActivity.startAppointCheckFormDoctor(app);
        Intent open = shadowOf(app).getNextStartedActivity();
        final AppointCheckActivity form = Robolectric.buildActivity(AppointCheckActivity.class, open).setup().get();

        click(form.findViewById(R.id.ac_appoint_check_member));
        Intent toMembers = shadowOf(form).getNextStartedActivity();
        final DMemberFindActivity finder = Robolectric.buildActivity(DMemberFindActivity.class, toMembers).setup().get();
        ((EditText) finder.findViewById(R.id.d_search_et)).setText("王");
        finder.findViewById(R.id.d_search_btn).performClick();
        final ListView members = ((PullToRefreshListView) finder.findViewById(R.id.d_member_listview)).getRefreshableView();
        // Searching for 王 must return exactly one member. The count includes the list's header and
        // footer views, which puts the member at position 1.
        assertTrue(StartServer.waitFor(() -> members.getAdapter() != null
                && members.getAdapter().getCount() == 1 + members.getHeaderViewsCount() + members.getFooterViewsCount()));
        // Clicking position 1 sets the finder's result, which is delivered back to the form under
        // the finder's intent.
        members.performItemClick(null, 1, 1);
        shadowOf(form).receiveResult(toMembers, shadowOf(finder).getResultCode(), shadowOf(finder).getResultIntent());

        // 第二项：健康体检
        click(form.findViewById(R.id.ac_appoint_check_type));
        // Position 1 picks the second check type. The address pick comes after it because the form
        // refuses an address until a type is chosen.
        pick(form, SelectCheckTypeActivity.class, R.id.ac_select_type_list, 1);
        click(form.findViewById(R.id.ac_appoint_select_address));
        pick(form, SelectCheckAddressActivity.class, R.id.ac_select_address_list);

        click(form.findViewById(R.id.ac_appoint_check_start_time));
        // Confirming the time sheet without scrolling keeps its default. The time part after the
        // space is kept to compare with the record row.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        String start = ((KeyValueItem) form.findViewById(R.id.ac_appoint_check_start_time)).getValue().split(" ")[1];

        // Confirm creates order D502 on the stub, finishes the form and opens DisplayActivity on
        // that order's form URL. The stored order links user 101 and doctor 1, with amount 300.
        click(form.findViewById(R.id.ac_appoint_check_confirm));
        assertTrue(StartServer.waitFor(form::isFinishing));
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(DisplayActivity.class.getName(), pay.getComponent().getClassName());
        Map<String, Object> order = server.state().find("ddfao_orders", "order_id", "D502");
        assertEquals("https://m.clinic.example/orderform/id:D502", pay.getStringExtra("url"));
        assertEquals("101", String.valueOf(order.get("user_id")));
        assertEquals("1", String.valueOf(order.get("doctor_id")));
        assertEquals("300", String.valueOf(order.get("amount")));

        // 再开预约表单，点「申请记录」：今天的记录里有这一单，点开看详情
        AppointCheckActivity again = Robolectric.buildActivity(AppointCheckActivity.class, open).setup().get();
        // clickText finds the view showing 申请记录 in the second form's window and clicks it; it
        // returns false when no such text exists.
        assertTrue(StartServer.clickText(again.getWindow().getDecorView(), "申请记录"));
        Intent toRecords = shadowOf(again).getNextStartedActivity();
        final DQueryRecordsActivity records = Robolectric.buildActivity(DQueryRecordsActivity.class, toRecords).setup().get();
        final ListView rows = ((PullToRefreshListView) records.findViewById(R.id.record_listview)).getRefreshableView();
        assertTrue(StartServer.waitFor(() -> rows.getAdapter() != null
                && rows.getAdapter().getCount() == 1 + rows.getHeaderViewsCount() + rows.getFooterViewsCount()));
        // Adapter position 1 follows the header and holds the booked order: its start time, its
        // type, the name with the mobile, and the state 待付款.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals(start, ((TextView) row.findViewById(R.id.record_item_time_s)).getText().toString());
        assertEquals("健康体检", ((TextView) row.findViewById(R.id.record_item_type)).getText().toString());
        assertEquals("王会员,13900000101", ((TextView) row.findViewById(R.id.record_item_username)).getText().toString());
        assertEquals("待付款", ((TextView) row.findViewById(R.id.record_item_state_btn)).getText().toString());
        // Clicking that row opens DExplainDetailActivity. The detail then loads the member's name,
        // phone, ID number, check type and place from the server.
        rows.performItemClick(row, 1, 0);
        Intent toDetail = StartServer.started(records, DExplainDetailActivity.class);
        final DExplainDetailActivity detail = Robolectric.buildActivity(DExplainDetailActivity.class, toDetail).setup().get();
        final TextView name = detail.findViewById(R.id.d_member_name);
        assertTrue(StartServer.waitFor(() -> "王会员".equals(name.getText().toString())));
        assertEquals("13900000101", ((TextView) detail.findViewById(R.id.d_member_tel)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.d_member_idnum)).getText().toString().contains("110101196005010033"));
        assertEquals("健康体检", ((TextView) detail.findViewById(R.id.d_check_type_name)).getText().toString());
        assertEquals("市体检中心", ((TextView) detail.findViewById(R.id.d_check_place_name)).getText().toString());
    }

    @Test
    public void addressNeedsTypeAndIsDroppedWhenTypeChanges() throws Exception {
        // The form is built without an intent. With no type chosen, the address row only shows a
        // toast and starts nothing.
        AppointCheckActivity form = Robolectric.buildActivity(AppointCheckActivity.class).setup().get();
        click(form.findViewById(R.id.ac_appoint_select_address));
        assertEquals("请选择检查项目", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        click(form.findViewById(R.id.ac_appoint_check_type));
        pick(form, SelectCheckTypeActivity.class, R.id.ac_select_type_list);
        click(form.findViewById(R.id.ac_appoint_select_address));
        pick(form, SelectCheckAddressActivity.class, R.id.ac_select_address_list);
        // Choosing the type again after an address clears that address, so confirm is refused with
        // 请先选择检查地点.
        click(form.findViewById(R.id.ac_appoint_check_type));
        pick(form, SelectCheckTypeActivity.class, R.id.ac_select_type_list);
        click(form.findViewById(R.id.ac_appoint_check_confirm));
        assertEquals("请先选择检查地点", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startTimeIsTheHourAndMinutePickedForToday() {
        AppointCheckActivity form = Robolectric.buildActivity(AppointCheckActivity.class).setup().get();
        click(form.findViewById(R.id.ac_appoint_check_start_time));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // 日期停在今天，时、分滚到最后一项
        WheelView hour = sheet.findViewById(R.id.wheel_hour);
        WheelView minute = sheet.findViewById(R.id.wheel_minute);
        // Using getItemsCount minus one selects the last item, whatever the wheel's range. The
        // assertion needs the last hour and minute to be 23 and 59.
        hour.setCurrentItem(hour.getViewAdapter().getItemsCount() - 1);
        minute.setCurrentItem(minute.getViewAdapter().getItemsCount() - 1);
        sheet.findViewById(R.id.confirm_btn).performClick();
        String start = ((KeyValueItem) form.findViewById(R.id.ac_appoint_check_start_time)).getValue();
        // The stored value is the date, a space, then the time, so split(" ")[1] is the hour and
        // minute.
        assertEquals("23:59", start.split(" ")[1]);
    }

    @Test
    public void expertSubmitsReading() throws Exception {
        // userType 4 and user 3001 match the order's expert_id, and the detail screen then shows
        // the reading form for this already-scheduled order.
        Constant.editSharedPreferences("userType", 4, app);
        User expert = new User();
        expert.setUserId("3001");
        BaseInitActivity.UserInfo.setUser(expert);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("apply_id", "602");
        o.put("id", "602");
        o.put("fullname", "王五");
        o.put("expert_id", "3001");
        o.put("is_unscramble", 1);
        o.put("apply_status", 2);
        o.put("check_status", 2);
        o.put("complete_status", 2);
        o.put("completedate", "2026-12-22");
        o.put("completetime", "10:00-10:30");
        server.state().insert("ddfao_orders", o);

        Intent intent = new Intent(app, DExplainDetailActivity.class).putExtra(DExplainDetailActivity.APPLY_ID, "602");
        final DExplainDetailActivity detail = Robolectric.buildActivity(DExplainDetailActivity.class, intent).setup().get();
        final View submit = detail.findViewById(R.id.d_check_explain_complete_btn);
        // The complete button becomes visible only once the order has loaded. The entered text is
        // then stored as the row's report.
        assertTrue(StartServer.waitFor(() -> submit.getVisibility() == View.VISIBLE));
        ((EditText) detail.findViewById(R.id.d_check_explain_et)).setText("各项指标正常");
        submit.performClick();
        assertTrue(StartServer.waitFor(detail::isFinishing));
        assertEquals("各项指标正常", server.state().find("ddfao_orders", "id", "602").get("report"));
    }

    @Test
    public void doctorPaysPendingOrderFromDetail() throws Exception {
        // userType 3 on an order whose apply and check statuses are 1: the pay bar appears and the
        // reading button stays hidden.
        Constant.editSharedPreferences("userType", 3, app);
        User doctor = new User();
        doctor.setUserId("3001");
        BaseInitActivity.UserInfo.setUser(doctor);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("apply_id", "603");
        o.put("id", "603");
        o.put("order_id", "D603");
        o.put("is_unscramble", 0);
        o.put("apply_status", 1);
        o.put("check_status", 1);
        o.put("amount", "300");
        server.state().insert("ddfao_orders", o);

        Intent intent = new Intent(app, DExplainDetailActivity.class).putExtra(DExplainDetailActivity.APPLY_ID, "603");
        final DExplainDetailActivity detail = Robolectric.buildActivity(DExplainDetailActivity.class, intent).setup().get();
        final View payBar = detail.findViewById(R.id.ac_appoint_check_bottom);
        assertTrue(StartServer.waitFor(() -> payBar.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, detail.findViewById(R.id.d_check_explain_complete_btn).getVisibility());
        // Confirm opens the form URL for order D603. The detail screen finishes within the click,
        // since isFinishing is checked without waiting.
        click(detail.findViewById(R.id.ac_appoint_check_confirm));
        assertEquals("https://m.app.example/orderform/id:D603", shadowOf(detail).getNextStartedActivity().getStringExtra("url"));
        assertTrue(detail.isFinishing());
    }

    /** 点击后处理主线程消息（防连点的监听在此之后才接受下一次点击） */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 打开选择页，等列表出来后点第一项，把选择结果交回表单 */
    private static void pick(Activity form, Class<? extends Activity> picker, int listId) throws Exception {
        pick(form, picker, listId, 0);
    }

    /** 同上，点第 position 项 */
    private static void pick(Activity form, Class<? extends Activity> picker, int listId, int position) throws Exception {
        // Fails unless the form's last started intent targets the expected picker class.
        Intent toPicker = shadowOf(form).getNextStartedActivity();
        assertEquals(picker.getName(), toPicker.getComponent().getClassName());
        final Activity p = Robolectric.buildActivity(picker, toPicker).setup().get();
        final RecyclerView list = p.findViewById(listId);
        // Each poll lays the list out again until the holder for position exists, because
        // RecyclerView creates holders only during layout.
        assertTrue(StartServer.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return list.findViewHolderForAdapterPosition(position) != null;
        }));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Some pickers handle clicks on an inner item_check_type view, and when that view is
        // absent the row itself is clicked. The picker must then have finished, and its result
        // goes back to the form.
        View inner = row.findViewById(R.id.item_check_type);
        (inner != null ? inner : row).performClick();
        assertTrue(p.isFinishing());
        shadowOf(form).receiveResult(toPicker, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }
}
