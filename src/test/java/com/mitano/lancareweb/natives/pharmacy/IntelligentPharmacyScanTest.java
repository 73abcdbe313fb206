/*
 * Checks scan-to-search on the pharmacy screen: the intent started by the scan button is answered
 * with a barcode, and the medicine found by that code must appear in the content frame.
 */
package com.mitano.lancareweb.natives.pharmacy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * 智能药房扫码购药：扫到条形码，语音提示说完后按码查药，结果页列出药店的该药。
 */
@RunWith(RobolectricTestRunner.class)
public class IntelligentPharmacyScanTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(RuntimeEnvironment.getApplication(), "1001", "member");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void scannedBarcodeShowsMedicine() throws Exception {
        final IntelligentPharmacyActivity activity = Robolectric.buildActivity(IntelligentPharmacyActivity.class).setup().get();
        // 欢迎视频放完，主面板出现
        shadowOf((VideoView) activity.findViewById(R.id.welcome_video)).getOnCompletionListener().onCompletion(null);
        activity.findViewById(R.id.scan).performClick();
        // No scanner runs; its start intent is taken from the shadow and answered with RESULT_OK
        // and a "result" extra that holds the code.
        Intent toScanner = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(toScanner, android.app.Activity.RESULT_OK,
                new Intent().putExtra("result", "6901234567892"));
        // The lookup result shows up later, so the text check is handed to waitFor instead of
        // being checked once.
        assertTrue(StartServer.waitFor(
                () -> StartServer.containsText(activity.findViewById(R.id.content_framelayout), "阿莫西林胶囊")));
    }
}
