/*
 * Opens DisplayActivity under Robolectric, from a url extra or an app link, and checks through the
 * WebView shadow the URL it loads, the bridge and clients it installs, the title bar, back
 * handling, file choosing and the error page. setUp stores a logged-in user 7 with session s7
 * before each test. Pages on the app's own hosts are then expected to load with uid=7&SESSIONID=s7
 * appended. open builds the activity through Robolectric's full setup cycle and is public so other
 * tests can reuse it.
 */
package com.mitano.lancareweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.util.LoginManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * 在应用内打开网页（DisplayActivity，url 参数）：加载的地址、网页桥、标题栏、返回、加载失败页。
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayActivityTest {

    @Before
    public void setUp() {
        HashMap<String, String> login = new HashMap<>();
        login.put("is_login", "login");
        login.put("user_id", "7");
        login.put("session_id", "s7");
        // This stored login supplies the uid and SESSIONID that are appended to the app's own
        // pages.
        LoginManager.saveLoginAndInfo(RuntimeEnvironment.getApplication(), login);
        // These statics keep their values across tests in the same run, so they are reset each
        // time.
        LCWebApplication.ISOPEN = 0;
        LCWebApplication.popFuntionName = "";
    }

    public static DisplayActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(DisplayActivity.class, intent).setup().get();
    }

    @Test
    public void opensPageWithBridgeTitleAndBack() {
        DisplayActivity activity = open("https://m.webapp.example/settings/docs");
        WebView web = activity.webview;

        // The activity publishes its WebView in a static field of the application.
        assertSame(web, LCWebApplication.webViewDisplay);
        // The URL has no query, so the identity is appended with "?": host(url) +
        // "?uid=7&SESSIONID=s7".
        assertEquals(UrlManager.host("https://m.webapp.example/settings/docs") + "?uid=7&SESSIONID=s7",
                shadowOf(web).getLastLoadedUrl());
        // The bridge is registered under the javascript name LanCareWeb.
        assertTrue(shadowOf(web).getJavascriptInterface("LanCareWeb") instanceof WebViewAppInterface);
        assertTrue(shadowOf(web).getWebViewClient() instanceof MyWebViewClient);

        // The chrome client copies the page title into the static title view.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "我的档案");
        assertEquals("我的档案", DisplayActivity.txt_title.getText().toString());

        // 有上一页时返回上一页，没有时关闭页面
        shadowOf(web).setCanGoBack(true);
        activity.findViewById(R.id.img_back).performClick();
        // With history available, back calls goBack once and keeps the activity open.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(web).setCanGoBack(false);
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageAsksForTitleButtonsForItselfOnly() {
        DisplayActivity activity = open("https://m.webapp.example/settings/docs");
        WebView web = activity.webview;
        WebViewAppInterface bridge = (WebViewAppInterface) shadowOf(web).getJavascriptInterface("LanCareWeb");
        String url = shadowOf(web).getLastLoadedUrl();

        // The page asks for share and for a right text button labelled 保存 with the script save().
        bridge.showShare();
        bridge.showRightTextButton("保存", "save()");
        // Requested buttons are applied when the page finishes loading.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_share).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_right_box).getVisibility());
        assertEquals("保存", DisplayActivity.txt_right.getText().toString());
        activity.findViewById(R.id.ll_right_box).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Clicking the right button is expected to load get_showrightbutton('1'), not the save()
        // script that was passed in.
        assertEquals("javascript:get_showrightbutton('1')", shadowOf(web).getLastLoadedUrl());

        // 下一页没有再要求时按钮收起
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // A second onPageFinished with no new request hides both buttons again.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_share).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_right_box).getVisibility());
    }

    @Test
    public void titlebarOneHidesTitleBar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayActivity.class)
                .putExtra("url", "https://m.webapp.example/asks?x=1").putExtra("titlebar", 1);
        DisplayActivity activity = Robolectric.buildActivity(DisplayActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_title).getVisibility());
        // titlebar 1 hides rl_title; the URL already has a query, so the identity is appended with
        // "&".
        assertEquals(UrlManager.host("https://m.webapp.example/asks?x=1") + "&uid=7&SESSIONID=s7",
                shadowOf(activity.webview).getLastLoadedUrl());
    }

    @Test
    public void appLinkWithTypeOneOpensPageOthersStartTheApp() {
        // The custom scheme is loaded as http, and with type=1 the page opens in this activity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lancareapp://m.webapp.example/settings/docs?type=1"));
        DisplayActivity page = Robolectric.buildActivity(DisplayActivity.class, link).setup().get();
        assertEquals(UrlManager.host("http://m.webapp.example/settings/docs?type=1") + "&uid=7&SESSIONID=s7",
                shadowOf(page.webview).getLastLoadedUrl());

        link = new Intent(Intent.ACTION_VIEW, Uri.parse("lancareapp://m.webapp.example/settings/docs"));
        DisplayActivity start = Robolectric.buildActivity(DisplayActivity.class, link).setup().get();
        // Without type=1 the link starts SplashScreen instead, and this activity finishes.
        assertEquals(SplashScreen.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void appLinkToAnotherHostOpensWithoutUserIdentity() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lancareapp://m.other.example/page?type=1"));
        DisplayActivity page = Robolectric.buildActivity(DisplayActivity.class, link).setup().get();
        // A host other than the app's own is loaded with no uid or SESSIONID added.
        assertEquals(UrlManager.host("http://m.other.example/page?type=1"), shadowOf(page.webview).getLastLoadedUrl());

        // 应用自己的服务器照旧带上身份参数
        link = new Intent(Intent.ACTION_VIEW, Uri.parse("lancareapp://m.service.example/2/page?type=1"));
        page = Robolectric.buildActivity(DisplayActivity.class, link).setup().get();
        assertEquals(UrlManager.host("http://m.service.example/2/page?type=1") + "&uid=7&SESSIONID=s7",
                shadowOf(page.webview).getLastLoadedUrl());
    }

    @Test
    public void httpsPageLoadsNoPlainHttpScript() {
        WebView web = open("https://m.webapp.example/settings/docs").webview;
        // Mixed content is set to compatibility mode rather than always allowing it.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
    }

    @Test
    public void fileInputGetsThePickedFileOrNothingWhenCancelled() {
        DisplayActivity activity = open("https://m.webapp.example/settings/docs");
        MyWebChromeClient chrome = (MyWebChromeClient) shadowOf(activity.webview).getWebChromeClient();
        List<Uri> got = new ArrayList<>();
        Uri file = Uri.parse("content://media/external/file/5");

        // The chooser is started for a result, and the data Uri of the result Intent is passed to
        // the callback.
        chrome.openFileChooser(got::add);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(Collections.singletonList(file), got);

        // 取消选择时网页得到空值，可以再次选择
        chrome.openFileChooser(got::add, "image/*");
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        // got now holds the earlier file followed by the null delivered on cancel.
        assertEquals(Arrays.asList(file, null), got);
    }

    @Test
    public void failedLoadShowsErrorPageAndRetryReloadsWhenOnline() {
        DisplayActivity activity = open("https://m.webapp.example/settings/docs");
        WebView web = activity.webview;
        ViewGroup box = activity.findViewById(R.id.ll_box);

        // Marked offline before the error so that retry takes the offline branch.
        LCWebApplication.NetState = false;
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED",
                "https://m.webapp.example/settings/docs");
        // The failing URL is kept in a static field for a later retry.
        assertEquals("https://m.webapp.example/settings/docs", LCWebApplication.failingUrl);
        // The error view is added to ll_box as its first child, ahead of the WebView, giving two
        // children.
        assertEquals(2, box.getChildCount());
        View retry = box.getChildAt(0).findViewById(R.id.online_error_btn_retry);
        assertNotNull(retry);

        // 断网时重试只提示，点链接也不加载
        retry.performClick();
        assertEquals("网络不可用，请检查网络设置。", ShadowToast.getTextOfLatestToast());
        assertEquals(2, box.getChildCount());
        // While offline, link loading is intercepted (true) and a toast is shown instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.webapp.example/asks"));
        assertEquals("网络已断开，请检查网络设置。", ShadowToast.getTextOfLatestToast());

        // 网络恢复（由网络监听服务记下）后重试：重新加载并去掉错误页
        Robolectric.buildService(ListenNetStateService.class).create().startCommand(0, 1);
        assertTrue(LCWebApplication.NetState);
        retry.performClick();
        // An online retry reloads once and removes the error view, leaving the WebView as the only
        // child.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(1, box.getChildCount());
        assertSame(web, box.getChildAt(0));
    }
}
