/*
 * Checks the legacy chat room's extension menu for member 101. The test waits until
 * server-supplied member menus load into memberInfoList after the two fixed entries. It opens the
 * panel through the "更多" button, lays out the pager so its first GridView page exists, and clicks
 * the health-record item. A DisplayActivity must then start with the archives page URL.
 */
package com.mitano.lancareweb.natives.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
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

/** 旧版聊天室的扩展菜单：拍照、图片之后是服务器给的会员菜单，点开其页面。 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityMenuTest {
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

    /**
     * Linear search by title; it returns -1 when the title is absent, so the ">= 2" wait also
     * fails while the menus are unloaded.
     */
    private static int menuAt(ChatRoomActivity activity, String title) {
        for (int i = 0; i < activity.memberInfoList.size(); i++) {
            if (title.equals(activity.memberInfoList.get(i).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Depth-first search returning the first TextView, buttons included, whose text matches; null
     * if none does.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The instanceof check in the loop condition lets leaf views skip the loop.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void memberMenuFromServerOpensItsPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("uid", "101").putExtra("userName", "王会员").putExtra("sessiontype", 1);
        ChatRoomActivity activity = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
        // An index of at least 2 puts the item after the camera and picture entries.
        assertTrue(StartServer.waitFor(() -> menuAt(activity, "健康档案") >= 2));
        withText(activity.getWindow().getDecorView(), "更多").performClick();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Measuring and laying out at a fixed size makes the pager create its first page, which
        // getChildAt(0) reads next.
        pager.measure(0, 0);
        pager.layout(0, 0, 1000, 1000);
        GridView grid = (GridView) pager.getChildAt(0);
        // The list index is used as the grid position, which holds while the item sits on the
        // first page.
        grid.performItemClick(null, menuAt(activity, "健康档案"), 0);
        Intent page = StartServer.started(activity, DisplayActivity.class);
        assertEquals("https://m.service.example/settings/archives", page.getStringExtra("url"));
    }
}
