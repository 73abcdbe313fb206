/*
 * Opens the member home screen the way the member list does. It first fetches the member's profile
 * through the Retrofit service, then passes it with uid, from flag, session type and an empty tag
 * list. It waits until the menu list holds as many items as the server has top-position menu rows,
 * and until the private queryResult field holds the health-record lookup reply as JSON text. It
 * then checks the shown sex, the record's Name, the first menu's target screen, and the toast
 * shown for a menu whose external app is not installed.
 */
package com.mitano.lancareweb.natives.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.http.RetrofitHttp.HttpHelper;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.entity.AssociatorEntity;
import com.mitano.lancareweb.natives.homedoctor.MemberArchivesActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import stubserver.StubServer;

/**
 * 会员主页：按会员列表打开时的参数打开，服务器给的顶部菜单显示出来（底部的不显示），点“成员档案”打开会员档案；
 * 会员的个人健康信息显示出来；会员的手机号、身份证号经 SOAP 查到其健康档案。
 */
@RunWith(RobolectricTestRunner.class)
public class AssociatorActivityTest {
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
    public void topMenusShowOpenTheirPageAndTheHealthRecordIsQueried() throws Exception {
        // 会员列表点会员时先取其资料（AssociatorEntity），再带上打开主页
        AssociatorEntity member = HttpHelper.getJsonService().getUserinfo("101", "1").execute().body().getData();
        final AssociatorActivity activity = Robolectric.buildActivity(AssociatorActivity.class, new Intent()
                .putExtra("entity", member).putExtra("uid", "101").putExtra("from", true)
                .putExtra("sessiontype", 2).putStringArrayListExtra("tags", new ArrayList<String>())).setup().get();
        final RecyclerView menus = (RecyclerView) activity.findViewById(R.id.associate_recycle_image);
        // queryResult is private, so it is read by reflection; it holds the JSON array text
        // returned by the SOAP lookup.
        final Field result = AssociatorActivity.class.getDeclaredField("queryResult");
        result.setAccessible(true);
        // 顶部菜单都显示（底部的不显示），第一条为“成员档案”
        int top = server.state().findAll("doctor_member_menus", "position", "top").size();
        assertTrue(StartServer.waitFor(() -> menus.getAdapter().getItemCount() == top && result.get(activity) != null));

        assertTrue(StartServer.waitFor(() -> "男".equals(((TextView) activity.findViewById(R.id.tv_ph_sex)).getText().toString())));
        assertEquals("王会员", new JSONArray((String) result.get(activity)).getJSONObject(0).getString("Name"));
        activity.onItemOnclick(0);
        // started returns the intent the activity launched for that class; mid carries the
        // member's uid.
        assertEquals("101", StartServer.started(activity, MemberArchivesActivity.class).getStringExtra("mid"));

        // 未装工作站应用时点“盖睿工作站”：不崩溃，提示未安装
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Item 5 opens the workstation app; the screen must catch the failure and show the toast.
        activity.onItemOnclick(5);
        assertEquals("您未安装盖睿工作站", ShadowToast.getTextOfLatestToast());
    }
}
