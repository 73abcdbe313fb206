/*
 * Opens the mine tab of the home activity and waits for the mine fragment's menu list to show the
 * wallet row. It checks that the doctor's name is drawn in the list, then clicks that row's
 * content layout and expects the wallet screen to start. row and contains search the laid-out list
 * for a view whose text equals the given string.
 */
package com.mitano.lancareweb.natives.homedoctor.frament;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.home.MineWalletActivity;
import com.mitano.lancareweb.natives.homedoctor.HomeDoctorActivity;
import com.mitano.lancareweb.StartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 列表中文字为 text 的行。 */
    private static View row(RecyclerView list, String text) {
        // Exact 1000 by 5000 specs give the list a tall area so rows down to the wallet entry get
        // laid out; only laid-out children are searched, so a row beyond that height returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search of the view tree; a TextView matches only if its whole text equals the
     * string, not a substring.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void mineTabShowsDoctorMenuAndWalletOpens() throws Exception {
        HomeDoctorActivity activity = Robolectric.buildActivity(HomeDoctorActivity.class).setup().get();
        activity.findViewById(R.id.home_mine).performClick();
        // Drains main-thread work so the tab switch's pending tasks finish before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final MineFragment mine = HomeFragmentTest.fragment(activity, MineFragment.class);
        assertTrue(StartServer.waitFor(() -> row(mine.ac_mine_list, "我的钱包") != null));
        assertTrue(contains(mine.ac_mine_list, "张医生"));

        row(mine.ac_mine_list, "我的钱包").findViewById(R.id.item_mine_content_layout).performClick();
        assertNotNull(StartServer.started(activity, MineWalletActivity.class));
    }
}
