package com.mitano.lancareweb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitano.lancareweb.natives.AskDoctorActivity;
import com.mitano.lancareweb.natives.chat.AssociatorActivity;
import com.mitano.lancareweb.natives.entity.AssociatorEntity;
import com.mitano.lancareweb.natives.mine.AddressManagerActivity;
import com.unionpay.UPPayActivity;

import net.micode.soundrecorder.SoundRecorder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * 网页桥 "LanCareWeb"（WebViewAppInterface）：网页的调用经 DisplayActivity 加上的桥到达应用。
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewAppInterfaceTest {
    private StubServer server;
    private DisplayActivity activity;
    private WebViewAppInterface bridge;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        new DisplayActivityTest().setUp();
        activity = DisplayActivityTest.open("https://m.webapp.example/settings/docs");
        bridge = (WebViewAppInterface) shadowOf(activity.webview).getJavascriptInterface("LanCareWeb");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String lastJs() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.webview).getLastLoadedUrl();
    }

    @Test
    public void openNativeScreenByName() {
        bridge.openNativeAvtivity("{\"uid\":\"12\"}", AddressManagerActivity.class.getName());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressManagerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("12", started.getStringExtra("uid"));

        bridge.openNativeAvtivity("", "com.mitano.lancareweb.NoSuchActivity");
        assertEquals("该Activity不存在!请检查包名是否正确!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickedPhotoIsUploadedAndCallbackGetsItsAddress() throws Exception {
        bridge.uploadTempImage("ask-7", "onUploaded");
        click(ShadowDialog.getLatestDialog(), "从图片库选择");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File photo = new File(activity.getCacheDir(), "photo.jpg");
        byte[] bytes = "jpeg-bytes".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), bytes);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertTrue(StartServer.waitFor(() -> lastJs().startsWith("javascript:onUploaded(")));
        List<Map<String, Object>> uploads = server.state().table("uploads");
        Map<String, Object> row = uploads.get(uploads.size() - 1);
        assertEquals("2/upload_temp", row.get("path"));
        assertEquals("ask-7", ((Map<?, ?>) row.get("params")).get("temp_name"));
        assertArrayEquals(bytes, (byte[]) server.state().vars.get("upload:" + row.get("id")));
        assertEquals("javascript:onUploaded('" + server.url() + "files/id:" + row.get("id") + "/photo.jpg')", lastJs());
    }

    @Test
    public void nativeAudioAskRecordsAndUploadsWithTheAsk() throws Exception {
        bridge.askDoctorAudio("头痛三天", "5", "doctor01", "pwd", "1", "88");
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(AskDoctorActivity.class.getName(), ask.getComponent().getClassName());
        AskDoctorActivity screen = Robolectric.buildActivity(AskDoctorActivity.class, ask).setup().get();
        ShadowActivity.IntentForResult record = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SoundRecorder.class.getName(), record.intent.getComponent().getClassName());

        File audio = new File(screen.getCacheDir(), "ask.amr");
        Files.write(audio.toPath(), "amr".getBytes(StandardCharsets.UTF_8));
        shadowOf(screen).receiveResult(record.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(audio)));
        assertTrue(StartServer.waitFor(screen::isFinishing));
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> uploads = server.state().table("uploads");
        Map<?, ?> params = (Map<?, ?>) uploads.get(uploads.size() - 1).get("params");
        assertEquals("头痛三天", params.get("content"));
        assertEquals("88", params.get("askid"));
        assertEquals("ask.amr", uploads.get(uploads.size() - 1).get("name"));
    }

    @Test
    public void shareEndsCancelledAndPageIsTold() {
        bridge.shareCallBack("标题", "内容", "", "https://m.webapp.example/share", "Wechat", "1", "onShared");
        assertEquals("javascript:onShared('2','Wechat')", lastJs());
    }

    @Test
    public void weChatPayOrderedOnServerEndsUnpaidWithoutWeChat() throws Exception {
        bridge.pay("W1", "12.5", "WXPAY", "挂号费");
        assertTrue(StartServer.waitFor(() -> "javascript:payState('cancel')".equals(lastJs())));
        assertEquals("您未安装微信客户端", ShadowToast.getTextOfLatestToast());
        Map<String, Object> order = server.state().find("web_pay_orders", "orderno", "W1");
        assertEquals("12.5", order.get("amount"));
        assertEquals("unpaid", order.get("status"));
    }

    @Test
    public void unionPayEndsUnpaidAndPageIsTold() {
        bridge.uppay("tn-1");
        assertEquals("javascript:payState('paying')", lastJs());
        assertTrue(LCWebApplication.UPPState);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UPPayActivity.class.getName(), started.intent.getComponent().getClassName());

        Activity pay = Robolectric.buildActivity(UPPayActivity.class, started.intent).setup().get();
        shadowOf(activity).receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals("javascript:payState('cancel')", lastJs());
        assertFalse(LCWebApplication.UPPState);
    }

    @Test
    public void memberDetailReadsTheMemberAndOpensTheirPage() throws Exception {
        bridge.MemberDetail("{\"id\":\"101\",\"avatar\":\"a.png\",\"tags\":[\"高血压\"]}");
        assertTrue(StartServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssociatorActivity.class.getName(), started.getComponent().getClassName());
        AssociatorEntity entity = (AssociatorEntity) started.getSerializableExtra("entity");
        assertEquals("王会员", entity.getFullname());
        assertEquals("a.png", entity.getAvater());
        assertEquals("高血压", started.getStringArrayListExtra("tags").get(0));
    }

    static void click(Dialog dialog, String text) {
        assertNotNull(dialog);
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
