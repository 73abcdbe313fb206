/*
 * Runs the upgrade flow end to end against a local stub server that is started before each test
 * and stopped after it. The first test fetches version info over HTTP and hands it to the web
 * page's LanCareWeb bridge. It then follows the started upgrade activity, confirms the update in
 * its dialog and waits for FileDownloader to write the package file, comparing it byte for byte
 * with what the server serves. The second test builds the version info itself and checks that the
 * update dialog still appears when phone state is refused but the storage permissions are held.
 */
package com.mitano.lancareweb.natives.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.mitano.lancareweb.dialog.DownLoadDialog;
import com.http.RetrofitHttp.HttpHelper;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.DisplayActivityTest;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.WebViewAppInterface;
import com.mitano.lancareweb.bean.VersionInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * 升级：向服务器查新版本，网页把结果交给网页桥 app_update，打开升级页，点升级经 FileDownloader 下载安装包。
 */
@RunWith(RobolectricTestRunner.class)
public class MultiModeUpgradeActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        // Calls the version endpoint synchronously on the test thread. A res of 1 is what the test
        // takes as a newer version being on offer.
        VersionInfo latest = HttpHelper.getJsonService().getVersionInfo("android", "1").execute().body();
        assertEquals(1, latest.getRes());

        // Reuses DisplayActivityTest's setup so that its open helper can start a page inside this
        // test.
        new DisplayActivityTest().setUp();
        DisplayActivity page = DisplayActivityTest.open("https://m.webapp.example/settings/about");
        // The JavaScript interface registered under the name LanCareWeb is the bridge that the web
        // page calls.
        WebViewAppInterface bridge = (WebViewAppInterface) shadowOf(page.webview).getJavascriptInterface("LanCareWeb");
        // The version info is passed as JSON, the same way the page would pass it. The bridge is
        // expected to start MultiModeUpgradeActivity with it.
        bridge.app_update(new Gson().toJson(latest));
        Intent upgrade = shadowOf(page).getNextStartedActivity();
        assertEquals(MultiModeUpgradeActivity.class.getName(), upgrade.getComponent().getClassName());

        // Granting these permissions up front lets the upgrade activity go straight to its dialog
        // instead of waiting on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // 本机的下载服务：把 FileDownloader 的服务接到绑定上（Robolectric 不会自己运行被绑定的服务），先连上
        Intent service = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        // Registers the binder of a locally created service, so that a later bindService connects
        // to it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service));
        // Binding must finish before the download starts, so the wait polls until the service
        // reports that it is connected.
        FileDownloader.getImpl().bindService();
        assertTrue(StartServer.waitFor(() -> FileDownloader.getImpl().isServiceConnected()));

        // The activity is started with the very intent captured from the bridge, so the extras
        // under test are the ones the bridge put there.
        MultiModeUpgradeActivity activity = Robolectric.buildActivity(MultiModeUpgradeActivity.class, upgrade).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2.0.0", ((TextView) dialog.findViewById(R.id.txt_version)).getText().toString());
        // Clicking update is expected to replace the version dialog with a download progress
        // dialog.
        dialog.findViewById(R.id.btn_update).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownLoadDialog);

        // 下载在后台线程进行；不再处理主线程消息：下载完成的回调会安装并结束进程（System.exit），属于宿主
        byte[] expected = read(new URL(latest.getUrl()).openStream());
        // The package file is named after the version info's file name and sits inside the
        // activity's download directory.
        File apk = new File(activity.downloadDir, latest.getFileName());
        // Polls every 50 ms for up to 10 s until the file holds at least as many bytes as the
        // server sent, then compares the contents. On a timeout the final check fails instead of
        // the test hanging.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && apk.length() < expected.length) {
            Thread.sleep(50);
        }
        assertArrayEquals(expected, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void phoneStateDeniedButStorageGrantedOffersTheUpdate() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Only res, versionName and msg are set. The test never clicks update, so no URL or file
        // name is given.
        VersionInfo info = new Gson().fromJson("{\"res\":1,\"versionName\":\"2.0.0\",\"msg\":\"修复问题\"}", VersionInfo.class);
        // The version info goes in under the extra key version.
        MultiModeUpgradeActivity activity = Robolectric.buildActivity(MultiModeUpgradeActivity.class,
                new Intent().putExtra("version", info)).setup().get();

        // Feeds a refusal of phone state for request code 1 straight to the callback. Storage was
        // granted above, so the dialog is still expected to show the version.
        activity.onRequestPermissionsResult(1, new String[] { Manifest.permission.READ_PHONE_STATE },
                new int[] { PackageManager.PERMISSION_DENIED });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2.0.0", ((TextView) dialog.findViewById(R.id.txt_version)).getText().toString());
    }

    /**
     * Reads a stream fully into memory and closes it through try-with-resources. The loop stops
     * when read returns -1 at the end of the stream.
     */
    private static byte[] read(InputStream in) throws Exception {
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = s.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
