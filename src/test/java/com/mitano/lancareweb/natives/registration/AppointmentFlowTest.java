package com.mitano.lancareweb.natives.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.entity.DepartmentEntity;
import com.mitano.lancareweb.natives.entity.HospitalEntity;
import com.mitano.lancareweb.natives.entity.RegistrationRecordEntity;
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
import java.util.ArrayList;
import java.util.Map;

import stubserver.StubServer;

/**
 * 预约挂号：选医院、科室、医生号源、提交，服务器生成预约单；预约详情页取消后号源退回。
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentFlowTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(RuntimeEnvironment.getApplication(), "1001", "doctor");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 从预约页走到提交，返回提交后打开的页面 */
    private Intent book(String memberId, String cardNo) throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AppointmentActivity.class)
                .putExtra("uid", memberId).putExtra("memberName", "张三")
                .putExtra("card_no", cardNo).putExtra("mobile", "13800000001");
        final AppointmentActivity activity = Robolectric.buildActivity(AppointmentActivity.class, start).setup().get();

        HospitalEntity hospital = new HospitalEntity();
        hospital.setId("h1");
        hospital.setHospital_name("市第一人民医院");
        hospital.setPay_type(new ArrayList<HospitalEntity>());
        activity.goHospital(null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 100,
                new Intent().putExtra("obj", hospital));
        DepartmentEntity dept = new DepartmentEntity();
        dept.setId("1");
        dept.setDept_no("d01");
        dept.setDept_name("心内科");
        activity.goDepartment(null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 101,
                new Intent().putExtra("obj", dept));

        activity.goDepartmentDoctor(null);
        Intent toDoctors = shadowOf(activity).getNextStartedActivity();
        assertEquals(DepartmentDoctorActivity.class.getName(), toDoctors.getComponent().getClassName());
        Robolectric.buildActivity(DepartmentDoctorActivity.class, toDoctors).create();

        RegistrationRecordEntity doctor = new RegistrationRecordEntity();
        doctor.setHospital_id("h1");
        doctor.setDept_no("d01");
        doctor.setDept_name("心内科");
        doctor.setDoctor_no("doc01");
        doctor.setDoctor_name("王医生");
        doctor.setRegister_date("2026-12-20");
        final DoctorAppointmentActivity slots = Robolectric.buildActivity(DoctorAppointmentActivity.class,
                new Intent().putExtra("obj", doctor).putExtra("user_id", memberId)).setup().get();
        final ListView list = (ListView) slots.findViewById(R.id.time_list);
        assertTrue(StartServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        Button full = (Button) list.getAdapter().getView(1, null, list).findViewById(R.id.btn_appointment);
        assertEquals("已满", full.getText().toString());
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_appointment).performClick();
        assertEquals("王医生", ((TextView) activity.findViewById(R.id.txt_doctor_name)).getText().toString());

        activity.submitData(null);
        final Dialog loading = ShadowDialog.getLatestDialog();
        // 回复到达后弹出预约成功或完善资料的对话框
        assertTrue(StartServer.waitFor(() -> ShadowDialog.getLatestDialog() != loading));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bookThenCancel() throws Exception {
        Intent next = book("2001", "110101199001011234");
        assertNotNull(next);
        assertEquals(AppointmentResultActivity.class.getName(), next.getComponent().getClassName());
        String applyId = next.getStringExtra("apply_id");
        Map<String, Object> apply = server.state().find("reg_applies", "apply_id", applyId);
        assertEquals("9001", apply.get("register_detail_id"));
        assertEquals(1L, server.state().find("reg_slots", "register_detail_id", "9001").get("used_amount"));

        final AppointmentResultActivity result = Robolectric.buildActivity(AppointmentResultActivity.class, next).setup().get();
        final TextView doctor = (TextView) result.findViewById(R.id.txt_doctor_name);
        assertTrue(StartServer.waitFor(() -> "王医生".equals(doctor.getText().toString())));
        result.cancelOrder();
        assertTrue(StartServer.waitFor(() -> "已取消".equals(
                ((TextView) result.findViewById(R.id.txt_state_msg)).getText().toString())));
        assertEquals(3L, apply.get("status"));
        assertEquals(2L, server.state().find("reg_slots", "register_detail_id", "9001").get("used_amount"));
    }

    @Test
    public void ownProfileWithoutIdCardLeadsToProfileCompletion() throws Exception {
        assertNull(book("1001", ""));
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.self_dialog_yes).performClick();
        Intent next = shadowOf(AppointmentActivity._activity).getNextStartedActivity();
        assertEquals(ConsummateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("李四", Constant.getValue(RuntimeEnvironment.getApplication(), "full_name"));
        assertTrue(server.state().table("reg_applies").isEmpty());
    }
}
