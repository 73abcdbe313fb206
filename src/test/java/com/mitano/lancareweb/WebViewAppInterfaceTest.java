package com.mitano.lancareweb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.mitano.lancareweb.natives.AskDoctorActivity;
import com.mitano.lancareweb.natives.chat.AssociatorActivity;
import com.mitano.lancareweb.natives.entity.AssociatorEntity;
import com.mitano.lancareweb.natives.login.LoginAndRegisterActivity;
import com.mitano.lancareweb.natives.mine.AddressManagerActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.album.MultiImageSelectorActivity;
import com.unionpay.UPPayActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import net.micode.soundrecorder.SoundRecorder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
    public void uploadPictureUploadsPickedPhotosWithPageParamsAndCallsPage() throws Exception {
        bridge.uploadPicture(server.url() + "2/upload_files", "2", "{\"mid\":\"101\"}", "onPictures");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());

        // 相册里两张照片，都选上后完成
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri photo = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (Cursor c = activity.getContentResolver().query(photo, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                File file = new File(c.getString(0));
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
            }
        }
        ActivityController<MultiImageSelectorActivity> picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent).setup();
        GridView grid = picker.get().findViewById(R.id.multi_image_grid);
        grid.performItemClick(null, 1, 1); // 0 是拍照格
        grid.performItemClick(null, 2, 2);
        picker.get().findViewById(R.id.multi_image_commit).performClick();
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());

        assertTrue(StartServer.waitFor(() -> lastJs().startsWith("javascript:onPictures(")));
        List<Map<String, Object>> uploads = server.state().table("uploads");
        assertEquals(2, uploads.size());
        for (Map<String, Object> row : uploads) {
            assertEquals("2/upload_files", row.get("path"));
            assertEquals("101", ((Map<?, ?>) row.get("params")).get("mid"));
        }
        assertTrue(lastJs(), lastJs().contains("\"id\":\"" + uploads.get(0).get("id") + "\""));
    }

    @Test
    public void pickedFileNameWithQuoteReachesPageAsOneString() {
        bridge.select_txt();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File doc = new File(activity.getCacheDir(), "Tom's.pdf");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));

        assertEquals(doc.getPath(), LCWebApplication.uploadFile);
        assertEquals("javascript:finish_select_img('Tom\\u0027s\\u002epdf')", lastJs());
    }

    @Test
    public void pickedDocumentWithoutMediaRowIsNotTakenForThePreviousFile() {
        bridge.select_txt();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File doc = new File(activity.getCacheDir(), "first.pdf");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        assertEquals(doc.getPath(), LCWebApplication.uploadFile);

        // 第二次选的文档在媒体库里没有记录：不能再当成上一个文件
        bridge.select_txt();
        pick = shadowOf(activity).getNextStartedActivityForResult();
        Uri unknown = Uri.parse("content://com.android.providers.media.documents/document/image%3A999");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(unknown));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支持的文件类型"));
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
    public void shareSharesThePageLinkEndsCancelledAndPageIsTold() {
        bridge.shareCallBack("标题", "内容", "", "https://m.webapp.example/share", "Wechat", "1", "onShared");
        assertEquals("javascript:onShared('2','Wechat')", lastJs());
        assertSharedLink("https://m.webapp.example/share");
        bridge.share("标题", "内容", "", "https://m.webapp.example/share2", "afterShare", "Wechat");
        assertSharedLink("https://m.webapp.example/share2");
        bridge.shareCallbackClick("标题", "内容", "", "https://m.webapp.example/share3", "Wechat", "1", "onClicked");
        assertSharedLink("https://m.webapp.example/share3");
    }

    private static void assertSharedLink(String link) {
        Map<String, Object> shared = OnekeyShare.lastShown().getShareParams();
        assertEquals(link, shared.get("url"));
        assertEquals(link, shared.get("siteUrl"));
    }

    @Test
    public void unpaidAlipayIsReportedToThePageAsCancelOnly() throws Exception {
        // 网页在前台
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        bridge.alipay("out_trade_no=A1&total_amount=12.5");
        // 逐条处理主线程消息，记下网页依次收到的调用
        List<String> told = new ArrayList<>();
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end
                && !("支付未完成。".equals(ShadowToast.getTextOfLatestToast()) && shadowOf(Looper.getMainLooper()).isIdle())) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
                continue;
            }
            shadowOf(Looper.getMainLooper()).runOneTask();
            String js = shadowOf(activity.webview).getLastLoadedUrl();
            if (told.isEmpty() || !js.equals(told.get(told.size() - 1))) {
                told.add(js);
            }
        }
        assertEquals(Arrays.asList("javascript:payState('paying')", "javascript:payState('cancel')"), told);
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

    @Test
    public void signinWithRejectedSavedLoginOpensLoginScreen() throws Exception {
        Constant.editSharedPreferences("account", "doctor01", activity);
        Constant.editSharedPreferences("second_pass", "wrong", activity);
        Constant.editSharedPreferences("user_role", "2", activity);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");

        // 网页转到登录页时用存下的账号自动登录；服务器拒绝时打开登录页
        assertTrue(shadowOf(activity.webview).getWebViewClient()
                .shouldOverrideUrlLoading(activity.webview, "https://m.webapp.example/signin"));
        assertNotNull(StartServer.started(activity, LoginAndRegisterActivity.class));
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
