/*
 * Edits the first row of the stub server's privacy table before SplashScreen starts, then waits
 * for the AgreementDialog and checks that its title and content show the edited values. A fresh
 * stub is started for each test and stopped after it.
 */
package com.mitano.lancareweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.mitano.lancareweb.dialog.AgreementDialog;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * 启动页首次运行：隐私协议的标题和内容取自服务器替身的数据。
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenPrivacyTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void agreementShowsThePolicyServed() throws Exception {
        // get(0) needs the stub to seed at least one privacy row; the row map is changed in place,
        // so the server serves the new values.
        Map<String, Object> policy = server.state().table("privacy").get(0);
        policy.put("title", "隐私政策（修订）");
        policy.put("content", "<p>第二版内容</p>");

        Robolectric.buildActivity(SplashScreen.class).setup();

        assertTrue(StartServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AgreementDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("隐私政策（修订）", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        // The content is served as HTML markup; the tags must not appear in the view, and the text
        // is trimmed before comparing.
        assertEquals("第二版内容", ((TextView) dialog.findViewById(R.id.txt_content)).getText().toString().trim());
    }
}
