/*
 * Checks the unpaid outpatient order list against a stub server with member 1001 logged in. The
 * test waits until a row showing order OP1001 is bound, clicks it and checks that the detail
 * screen starts with that order id. The row helper finds that row by its text anywhere in the view
 * tree.
 */
package com.mitano.lancareweb.natives.outpatientpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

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
 * 门诊缴费列表：未缴费页列出本人的待缴单，点开进入该单的缴费详情。
 */
@RunWith(RobolectricTestRunner.class)
public class OutpatientPayListActivityTest {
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

    /** RecyclerView 中含该文字的那一行 */
    private static View row(View v, String text) {
        // Inside a RecyclerView only direct children are tested, as whole rows, so the clickable
        // row is returned rather than its inner text. Elsewhere the search recurses into child
        // groups and returns the first match. Null results when no RecyclerView holds the text,
        // including before the list is bound.
        if (v instanceof RecyclerView) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (StartServer.containsText(g.getChildAt(i), text)) {
                    return g.getChildAt(i);
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void unpaidOrderOpensDetail() throws Exception {
        final OutpatientPayListActivity activity = Robolectric.buildActivity(OutpatientPayListActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        // Rows are bound only after the server reply, so the test waits, then calls row again to
        // click the view that is now present.
        assertTrue(StartServer.waitFor(() -> row(root, "OP1001") != null));
        row(root, "OP1001").performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(OutpatientPayDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The order number is the extra the detail screen uses to find the order.
        assertEquals("OP1001", detail.getStringExtra("outpatientOrderId"));
    }
}
