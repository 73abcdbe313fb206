/*
 * Runs MemberSpaceActivity against a local JDK HttpServer, which answers the two interfaces the
 * stub server lacks. One handler answers by path. For "PHforAppService.asmx" it returns a SOAP
 * envelope whose result is a one-record JSON array only when the request carries the expected
 * phone and ID numbers, or a bare 500 while soapFails is set. Every other path gets the member
 * profile JSON with a single menu entry. setUp points the app at this server through the
 * "lancare.server" system property and logs in. Each test opens the member space and clicks the
 * menu's first cell.
 */
package com.mitano.lancareweb.natives.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * 会员空间：读到会员资料后按其手机号、身份证号经 SOAP 查健康档案，点“盖睿工作站”时把档案交给工作站
 * （性别 2 改记为 1）。服务器替身没有这两个接口，由本测试的小服务器回答。
 */
@RunWith(RobolectricTestRunner.class)
public class MemberSpaceActivitySoapTest {
    /**
     * Starts at 0, so the first bind takes a free port. Later setUps rebind that same number,
     * which the assignment after create records.
     */
    private static int port; // 应用只读一次地址：同一类里的各例沿用首个端口
    private HttpServer server;
    /**
     * The handler runs on the HttpServer's own thread while the test sets this field on its
     * thread, hence volatile.
     */
    private volatile boolean soapFails;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        port = server.getAddress().getPort();
        server.createContext("/", ex -> {
            // The whole body is read before a reply is chosen, so the SOAP branch can match on the
            // tel and idcard elements.
            String request = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String body;
            if (soapFails && ex.getRequestURI().getPath().endsWith("PHforAppService.asmx")) {
                // A length of -1 means no response body; closing the exchange right away gives the
                // client a bare 500.
                ex.sendResponseHeaders(500, -1);
                ex.close();
                return;
            }
            if (ex.getRequestURI().getPath().endsWith("PHforAppService.asmx")) {
                // Both numbers equal the profile's fullmobile and membercardnum below, so only a
                // query built from that profile gets the record; anything else gets "[]".
                boolean known = request.contains("<tel>13800000001</tel>")
                        && request.contains("<idcard>110101199001011234</idcard>");
                body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body>"
                        + "<QueryHealthInfoResponse xmlns=\"http://tempuri.org/\"><QueryHealthInfoResult>"
                        + (known ? "[{\"Name\":\"张三\",\"Sex\":2}]" : "[]")
                        + "</QueryHealthInfoResult></QueryHealthInfoResponse></soap:Body></soap:Envelope>";
            } else {
                // The single menu item's url is "盖睿工作站". doccardnum "D01" and docmobile
                // "13900000000" are the values the workstation test expects in the launch intent.
                body = "{\"res\":1,\"msg\":\"\",\"data\":{\"fullname\":\"张三\",\"fullmobile\":\"13800000001\","
                        + "\"membercardnum\":\"110101199001011234\",\"doccardnum\":\"D01\",\"docmobile\":\"13900000000\","
                        + "\"age\":\"40\",\"menu\":[{\"title\":\"工作站\",\"url\":\"盖睿工作站\",\"usable\":1}]}}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count, not the character count, because the
            // Chinese text takes several bytes per character.
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("lancare.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Logs in without a stub server, since this test's HttpServer stands in for the whole
        // backend.
        StartServer.login(RuntimeEnvironment.getApplication(), "1001", "doctor");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void healthRecordOfTheMemberReachesTheWorkstation() throws Exception {
        final MemberSpaceActivity activity = Robolectric.buildActivity(MemberSpaceActivity.class,
                new Intent().putExtra("userId", "2001")).setup().get();
        // queryResult is private and is read by reflection; once it is non-null the SOAP record
        // has been stored and the menu click can pass it on.
        final Field result = MemberSpaceActivity.class.getDeclaredField("queryResult");
        result.setAccessible(true);
        assertTrue(StartServer.waitFor(() -> result.get(activity) != null));

        GridView menu = (GridView) activity.findViewById(R.id.gv_menu);
        // getView builds the cell straight from the adapter, so no measure or layout pass is
        // needed before the click.
        menu.getAdapter().getView(0, null, menu).performClick();
        Intent launch = shadowOf(activity).getNextStartedActivity();
        // The launcher belongs to another app and is named by class; Robolectric records the
        // intent without resolving it, so it can be inspected here.
        assertEquals("com.garvarel.launcher.login.LauncherLogin", launch.getComponent().getClassName());
        assertEquals("13900000000", launch.getStringExtra("doctorMobile"));
        assertEquals("D01", launch.getStringExtra("doctorCardId"));
        JSONArray record = new JSONArray(launch.getStringExtra("queryResult"));
        assertEquals("张三", record.getJSONObject(0).getString("Name"));
        // The SOAP record carried Sex 2, and it reaches the launcher as 1.
        assertEquals(1, record.getJSONObject(0).getInt("Sex"));
    }

    /** 未装工作站应用时点“盖睿工作站”：不崩溃，提示未安装。 */
    @Test
    public void workstationWithoutTheLauncherAppSaysSo() throws Exception {
        // With checkActivities(true), starting an intent that no known activity resolves throws,
        // which simulates the launcher app not being installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        final MemberSpaceActivity activity = Robolectric.buildActivity(MemberSpaceActivity.class,
                new Intent().putExtra("userId", "2001")).setup().get();
        final Field result = MemberSpaceActivity.class.getDeclaredField("queryResult");
        result.setAccessible(true);
        assertTrue(StartServer.waitFor(() -> result.get(activity) != null));

        GridView menu = (GridView) activity.findViewById(R.id.gv_menu);
        menu.getAdapter().getView(0, null, menu).performClick();
        // The click ends in this toast instead of an uncaught exception.
        assertEquals("您未安装盖睿工作站", ShadowToast.getTextOfLatestToast());
    }

    /** 健康档案查询未完成或失败时点“盖睿工作站”：不崩溃，按普通链接打开。 */
    @Test
    public void workstationAfterAFailedQueryOpensAsALink() throws Exception {
        // Makes every SOAP request fail with 500, so queryResult never gets a record.
        soapFails = true;
        final MemberSpaceActivity activity = Robolectric.buildActivity(MemberSpaceActivity.class,
                new Intent().putExtra("userId", "2001")).setup().get();
        final GridView menu = (GridView) activity.findViewById(R.id.gv_menu);
        // Only the profile reply is awaited, because the menu adapter depends on it; the record is
        // not waited for.
        assertTrue(StartServer.waitFor(() -> menu.getAdapter() != null)); // 查询还在进行或已失败，都还没有档案
        menu.getAdapter().getView(0, null, menu).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayActivity.class.getName(), page.getComponent().getClassName());
        // With no record, the menu item's own url is passed to DisplayActivity as the "url" extra.
        assertEquals("盖睿工作站", page.getStringExtra("url"));
    }
}
