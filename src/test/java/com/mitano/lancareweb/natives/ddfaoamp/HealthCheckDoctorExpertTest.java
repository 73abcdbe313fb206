package com.mitano.lancareweb.natives.ddfaoamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.entity.User;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.SingleUtil;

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
 * 体检预约的医生端（为会员选项目、地点、时间后提交，转去付款页）与专家端（按角色可填写并提交解读）。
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
        AppointCheckActivity.startAppointCheckFormDoctor(app);
        Intent open = shadowOf(app).getNextStartedActivity();
        final AppointCheckActivity form = Robolectric.buildActivity(AppointCheckActivity.class, open).setup().get();

        // 医生的签约会员中按姓名找到李四
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("docid", "3001");
        member.put("id", "1001");
        member.put("fullname", "李四");
        member.put("mobile", "13800000002");
        member.put("birthdate", "1990-01-01");
        server.state().insert("home_contracts", member);
        click(form.findViewById(R.id.ac_appoint_check_member));
        Intent toMembers = shadowOf(form).getNextStartedActivity();
        final DMemberFindActivity finder = Robolectric.buildActivity(DMemberFindActivity.class, toMembers).setup().get();
        ((EditText) finder.findViewById(R.id.d_search_et)).setText("李");
        finder.findViewById(R.id.d_search_btn).performClick();
        final ListView members = ((PullToRefreshListView) finder.findViewById(R.id.d_member_listview)).getRefreshableView();
        assertTrue(StartServer.waitFor(() -> members.getAdapter() != null
                && members.getAdapter().getCount() == 1 + members.getHeaderViewsCount() + members.getFooterViewsCount()));
        members.performItemClick(null, 1, 1);
        shadowOf(form).receiveResult(toMembers, shadowOf(finder).getResultCode(), shadowOf(finder).getResultIntent());

        click(form.findViewById(R.id.ac_appoint_check_type));
        pick(form, SelectCheckTypeActivity.class, R.id.ac_select_type_list);
        click(form.findViewById(R.id.ac_appoint_select_address));
        pick(form, SelectCheckAddressActivity.class, R.id.ac_select_address_list);

        click(form.findViewById(R.id.ac_appoint_check_start_time));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();

        click(form.findViewById(R.id.ac_appoint_check_confirm));
        assertTrue(StartServer.waitFor(form::isFinishing));
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(DisplayActivity.class.getName(), pay.getComponent().getClassName());
        Map<String, Object> order = server.state().find("ddfao_orders", "order_id", "D502");
        assertEquals("https://m.clinic.example/orderform/id:D502", pay.getStringExtra("url"));
        assertEquals("1001", String.valueOf(order.get("user_id")));
        assertEquals("3001", String.valueOf(order.get("doctor_id")));
        assertEquals("300", String.valueOf(order.get("amount")));
    }

    @Test
    public void addressNeedsTypeAndIsDroppedWhenTypeChanges() throws Exception {
        AppointCheckActivity form = Robolectric.buildActivity(AppointCheckActivity.class).setup().get();
        click(form.findViewById(R.id.ac_appoint_select_address));
        assertEquals("请选择检查项目", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        click(form.findViewById(R.id.ac_appoint_check_type));
        pick(form, SelectCheckTypeActivity.class, R.id.ac_select_type_list);
        click(form.findViewById(R.id.ac_appoint_select_address));
        pick(form, SelectCheckAddressActivity.class, R.id.ac_select_address_list);
        click(form.findViewById(R.id.ac_appoint_check_type));
        pick(form, SelectCheckTypeActivity.class, R.id.ac_select_type_list);
        click(form.findViewById(R.id.ac_appoint_check_confirm));
        assertEquals("请先选择检查地点", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expertSubmitsReading() throws Exception {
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
        assertTrue(StartServer.waitFor(() -> submit.getVisibility() == View.VISIBLE));
        ((EditText) detail.findViewById(R.id.d_check_explain_et)).setText("各项指标正常");
        submit.performClick();
        assertTrue(StartServer.waitFor(detail::isFinishing));
        assertEquals("各项指标正常", server.state().find("ddfao_orders", "id", "602").get("report"));
    }

    @Test
    public void doctorPaysPendingOrderFromDetail() throws Exception {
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
        Intent toPicker = shadowOf(form).getNextStartedActivity();
        assertEquals(picker.getName(), toPicker.getComponent().getClassName());
        final Activity p = Robolectric.buildActivity(picker, toPicker).setup().get();
        final RecyclerView list = p.findViewById(listId);
        assertTrue(StartServer.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return list.findViewHolderForAdapterPosition(0) != null;
        }));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        View inner = row.findViewById(R.id.item_check_type);
        (inner != null ? inner : row).performClick();
        assertTrue(p.isFinishing());
        shadowOf(form).receiveResult(toPicker, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }
}
