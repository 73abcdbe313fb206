/*
 * Exercises the forced-update screen against a local JDK HttpServer that serves a 50,000-byte body
 * of zeros as the package, which is not a package signed like the app. The first test grants every
 * permission the screen asks for, so the download starts on creation; it expects the error text, a
 * full progress count and no file left behind. The second test withholds phone-state permission
 * and checks that no dialog exists yet. It then feeds a denied result to
 * onRequestPermissionsResult and expects the download to run anyway because storage is granted.
 */
package com.mitano.lancareweb.natives;

import com.mitano.lancareweb.StartServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * 强制升级：经 FinalHttp 下载安装包，进度显示在升级对话框；签名与本应用不符的包被删除并显示下载失败。
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, which both tests read back through
        // getAddress().getPort() to build the download URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", ex -> {
            byte[] body = new byte[50000];
            // The exact length is sent as Content-Length instead of chunked encoding, so the
            // client knows the full size up front.
            ex.sendResponseHeaders(200, body.length);
            // Closing the body stream ends the exchange.
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // stop(0) shuts the server down without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void downloadedApkWithOtherSignerIsDeletedAndErrorShown() throws Exception {
        // With all four permissions granted, nothing blocks the download at creation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent().putExtra("versionName", "2.0.0").putExtra("msg", "修复问题")
                .putExtra("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk");
        final UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();

        final View error = activity.upDialog.findViewById(R.id.up_error);
        assertTrue(StartServer.waitFor(() -> error.getVisibility() == View.VISIBLE));
        assertEquals("下载失败，点击退出", ((TextView) error).getText().toString());
        assertTrue(activity.upDialog.isShowing());
        // "100/100" shows the whole file arrived before the signature check rejected it.
        assertEquals("100/100", ((TextView) activity.upDialog.findViewById(R.id.up_percent_all)).getText().toString());
        // downloadDir and this file name locate the saved package; its absence shows the package
        // with the other signer was deleted.
        assertFalse(new File(activity.downloadDir, "NativeLanCareWeb.apk").exists());
    }

    @Test
    public void phoneStateDeniedButStorageGrantedStillDownloads() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent().putExtra("versionName", "2.0.0").putExtra("msg", "修复问题")
                .putExtra("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk");
        final UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        // Without phone-state permission, creation stops at the permission request, so no update
        // dialog exists yet.
        assertNull(activity.upDialog);

        // Request code 1 with phone state denied; the screen must still go on to download, because
        // storage is granted.
        activity.onRequestPermissionsResult(1, new String[] { Manifest.permission.READ_PHONE_STATE },
                new int[] { PackageManager.PERMISSION_DENIED });
        assertTrue(StartServer.waitFor(() -> activity.upDialog != null
                && activity.upDialog.findViewById(R.id.up_error).getVisibility() == View.VISIBLE));
        // The newest dialog is the update dialog, so nothing else was shown over it after the
        // denial.
        assertTrue(ShadowDialog.getLatestDialog() == activity.upDialog);
    }
}
