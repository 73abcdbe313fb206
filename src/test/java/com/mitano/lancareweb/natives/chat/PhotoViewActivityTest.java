/*
 * Covers the image viewer and the album that are opened from chat images. setUp stores two image
 * messages, 901 and 902, from member 101 in the server's messages table so that they load as chat
 * history. The first test follows a click on an image into the viewer, on to the album, and back
 * to the viewer. The second test drags the first page past its start and checks that no page keeps
 * a horizontal offset. The third test holds the album's background sorting on a latch, to check
 * that its rows reach the grid only when the main looper runs.
 */
package com.mitano.lancareweb.natives.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;

/** 聊天里点图片打开的大图浏览，及其“更多”打开的相册。 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        // With i = 1 and 2, the ctime values are now-59000 and now-58000. 901 is older than 902 by
        // one second.
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 2; i++) {
            Map<String, Object> msg = new HashMap<>();
            msg.put("id", "90" + i);
            msg.put("fromuserid", "101");
            msg.put("fromusername", "王会员");
            msg.put("touserid", "1");
            msg.put("tousername", "张医生");
            msg.put("content", "[图片]");
            msg.put("contenttype", 3);
            // Each message points to its own url (p1.png, p2.png), so the selected image can be
            // identified by its url.
            msg.put("resouceurl", server.url() + "i/p" + i + ".png");
            msg.put("sessiontype", 1);
            msg.put("ctime", now - 60_000 + i * 1000);
            server.state().table("messages").add(msg);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns -1 until a row with the id has loaded.
     */
    private static int row(NewRcsttChatRoomActivity activity, String id) {
        for (int i = 0; i < activity.list.size(); i++) {
            if (id.equals(activity.list.get(i).getMessageId())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void chatImageOpensViewerAtItAndAlbumListsTheSessionsImages() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRcsttChatRoomActivity.class)
                .putExtra("uid", "101").putExtra("userName", "王会员").putExtra("sessiontype", 1);
        NewRcsttChatRoomActivity chat = Robolectric.buildActivity(NewRcsttChatRoomActivity.class, intent).setup().get();
        // Both history rows must have loaded before the first image is clicked.
        assertTrue(StartServer.waitFor(() -> row(chat, "901") >= 0 && row(chat, "902") >= 0));
        RecyclerView list = chat.findViewById(R.id.lv_contacts);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(row(chat, "901")).itemView.findViewById(R.id.chat_image).performClick();
        Intent view = StartServer.started(chat, PhotoViewActivity.class);
        // The viewer intent that the click started must name the clicked image, p1.png, as
        // SELECT_URL.
        assertEquals(server.url() + "i/p1.png", view.getStringExtra(PhotoViewActivity.SELECT_URL));

        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, view).setup().get();
        ViewPager pager = viewer.findViewById(R.id.photo_view_viewpager);
        assertTrue(StartServer.waitFor(() -> pager.getAdapter() != null));
        // The viewer's pager holds both of the session's images and starts at index 0, the clicked
        // image.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        viewer.findViewById(R.id.btn_more).performClick();
        // The album is built from the intent that the viewer's more button started.
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, StartServer.started(viewer, PhotoAlbumActivity.class)).setup().get();
        RecyclerView grid = album.findViewById(R.id.album_recycleview);
        // 同一个月：一个月份标题加两张图
        assertTrue(StartServer.waitFor(() -> grid.getAdapter().getItemCount() == 3));
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        // Position 0 is the month header, so position 2 is the second image. The assertion below
        // expects p2.png.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.album_layout).performClick();
        Intent again = StartServer.started(album, PhotoViewActivity.class);
        assertEquals(server.url() + "i/p2.png", again.getStringExtra(PhotoViewActivity.SELECT_URL));
        // The viewer reopened from the album carries more = true.
        assertTrue(again.getBooleanExtra("more", false));
    }

    @Test
    public void pullOnTheFirstPageThatTurnsBackLeavesNoPageOffset() throws Exception {
        // Only the failed-send list of two local file urls is supplied, for session 101.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class).putExtra("session", "101")
                .putStringArrayListExtra(PhotoViewActivity.ALL_FAIL_URL, new ArrayList<>(Arrays.asList("file:///f1.png", "file:///f2.png")));
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.photo_view_viewpager);
        assertTrue(StartServer.waitFor(() -> pager.getAdapter() != null));
        // Exact measure specs give the pager a real 1000x2000 size, so its pages are laid out and
        // have children.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1000, 2000);
        assertTrue(pager.getChildCount() > 0);
        // 第一页上先右拉，再往左拉过起点后松手
        float[] xs = {100, 200, 50};
        for (int i = 0; i < xs.length; i++) {
            // Events at times 0, 1 and 2 ms: down at x 100, move to 200 (a pull right of 100),
            // then move to 50, which is 50 left of the starting point. The up event follows at x
            // 50.
            pager.onTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xs[i], 500, 0));
        }
        pager.onTouchEvent(MotionEvent.obtain(0, 3, MotionEvent.ACTION_UP, 50, 500, 0));
        // One second of virtual time lets any settling animation finish before the offsets are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The translationX of every child must be exactly 0.
            assertEquals(0f, pager.getChildAt(i).getTranslationX(), 0f);
        }
    }

    @Test
    public void albumRowsReachTheGridOnlyOnTheMainThread() throws Exception {
        // 发送失败的图片清单在后台整理时才读；先挡住它，等界面建好再放行
        CountDownLatch go = new CountDownLatch(1);
        // Any call to size() on this list waits until the latch opens. The rows therefore cannot
        // be built before the activity is set up and the grid has been looked up.
        ArrayList<String> failed = new ArrayList<String>(Arrays.asList("file:///f1.png", "file:///f2.png")) {
            @Override
            public int size() {
                try {
                    go.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return super.size();
            }
        };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoAlbumActivity.class).putExtra("session", "101")
                .putStringArrayListExtra("all_FAIL_image", failed);
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, intent).setup().get();
        RecyclerView grid = album.findViewById(R.id.album_recycleview);
        // Opens the latch only after setup, so the sorting result arrives afterwards.
        go.countDown();
        // 整理完后把消息交给主线程；主线程处理之前，表格读到的行不变
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Polls real time for up to 10 seconds until a message is queued on the main looper. The
        // paused looper does not run that message until the test idles it.
        long end = System.currentTimeMillis() + 10000;
        while (main.isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // While the result is still queued, the grid must show no rows. This proves the background
        // thread does not fill it directly.
        assertEquals(0, grid.getAdapter().getItemCount());
        // Running the queued message delivers the rows to the grid.
        main.idle();
        // 本月的标题加两张失败的图
        assertEquals(3, grid.getAdapter().getItemCount());
    }
}
