/*
 * Two short checks as a logged-in "user": the settings row whose whole text is "条款" opens
 * ClauseActivity, whose window contains "服务条款", and the about screen shows the app name and
 * version. The withText helper finds the settings row by its exact text.
 */
package com.mitano.lancareweb.natives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** 设置页的“条款”打开条款页；关于我们（由清单声明接入）显示应用名与版本。 */
@RunWith(RobolectricTestRunner.class)
public class ClauseAboutTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.startLoggedIn("user");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void settingsOpenClauses() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // withText returns null when no view matches exactly, and the click would then fail with a
        // NullPointerException.
        TextView row = withText(setting, "条款");
        row.performClick();
        // The clause screen is built from the intent the settings screen started, so it gets the
        // same extras as a real launch.
        Intent open = StartServer.started(setting, ClauseActivity.class);
        ClauseActivity clause = Robolectric.buildActivity(ClauseActivity.class, open).setup().get();
        assertTrue(StartServer.containsText(clause.getWindow().getDecorView(), "服务条款"));
    }

    @Test
    public void aboutShowsVersion() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The expected text has four spaces between the app name and "v 1.0".
        assertEquals("示例应用    v 1.0", ((TextView) about.findViewById(R.id.txt_version)).getText().toString());
    }

    private static TextView withText(SettingActivity a, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the query, ignoring case. The
        // loop below keeps only a view whose whole text equals it.
        a.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        for (android.view.View v : found) {
            if (text.contentEquals(((TextView) v).getText())) {
                return (TextView) v;
            }
        }
        // Reached when no found view has exactly this text.
        return null;
    }
}
