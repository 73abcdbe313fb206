package com.mitano.lancareweb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpUserDocTest {
    @Test
    public void t() {
        new DisplayActivityTest().setUp();
        DisplayActivity page = DisplayActivityTest.open("https://m.webapp.example/settings/docs");
        ((WebViewAppInterface) shadowOf(page.webview).getJavascriptInterface("LanCareWeb")).openUserDoc("https://m.webapp.example/settings/doc/1", 0);
        Intent i = shadowOf(page).getNextStartedActivity();
        UserDocActivity doc = Robolectric.buildActivity(UserDocActivity.class, i).setup().get();
        assertEquals("https://m.webapp.example/settings/doc/1", shadowOf((WebView) doc.findViewById(R.id.push_web)).getLastLoadedUrl());
        doc.findViewById(R.id.go_back).performClick();
        assertEquals(true, doc.isFinishing());
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(m, MainActivity._activity);
    }
}
