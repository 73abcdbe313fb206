/*
 * These tests cover the health circle for user 1. open() loads DisplayActivity and calls
 * openNativeAvtivity on the page's "LanCareWeb" JavaScript interface with HealthCircleActivity's
 * class name. It then builds the screen that was started. The list holds a header row at position
 * 0 followed by the user's own articles, so the other user's article is not counted. One test
 * posts a photo article and opens its detail page. The other deletes an article and saves a new
 * signature through EditSizeInfoActivity.
 */
package com.mitano.lancareweb.natives.homedoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.WebViewAppInterface;
import com.mitano.lancareweb.natives.util.album.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import stubserver.Reply;
import stubserver.StubServer;

/**
 * 健康圈：网页按名字打开，列出本人的动态；发表带图动态后列在最前，点开看详情；删除动态、编辑签名。
 */
@RunWith(RobolectricTestRunner.class)
public class HealthCircleActivityTest {
    /**
     * A new server is started for every test and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        // Article 1 belongs to the logged-in uid 1 and article 2 to uid 2, so only article 1 is
        // expected in the list.
        server.state().insert("hc_articles", Reply.obj("id", "1", "uid", "1", "title", "早睡早起", "content", "早睡早起",
                "ctime", "2026-12-01 08:00", "image_count", 0, "images", new ArrayList<>()));
        server.state().insert("hc_articles", Reply.obj("id", "2", "uid", "2", "title", "别人的动态", "content", "别人的动态",
                "ctime", "2026-12-02 08:00", "image_count", 0, "images", new ArrayList<>()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The web page loads first because its JavaScript interface is what starts the native screen;
     * the controller is returned so a test can pause and resume it.
     */
    private ActivityController<HealthCircleActivity> open() throws Exception {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), DisplayActivity.class).putExtra("url", "https://m.service.example/doctor");
        DisplayActivity web = Robolectric.buildActivity(DisplayActivity.class, page).setup().get();
        ((WebViewAppInterface) shadowOf(web.webview).getJavascriptInterface("LanCareWeb"))
                .openNativeAvtivity("", HealthCircleActivity.class.getName());
        return Robolectric.buildActivity(HealthCircleActivity.class, StartServer.started(web, HealthCircleActivity.class)).setup();
    }

    /**
     * A one-item array holds the result because the lambda cannot assign a local variable; if
     * waitFor times out, its result is ignored and null is returned.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) throws Exception {
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        StartServer.waitFor(() -> (holder[0] = list.findViewHolderForAdapterPosition(position)) != null);
        return holder[0];
    }

    @Test
    public void postedPhotoShowsFirstAndOpensDetail() throws Exception {
        ActivityController<HealthCircleActivity> controller = open();
        HealthCircleActivity circle = controller.get();
        RecyclerView list = circle.ac_circle_list.getRecyclerView();
        // The count of 2 is the header row plus the user's single article.
        assertTrue(StartServer.waitFor(() -> list.getAdapter().getItemCount() == 2));

        // The menu icon opens a dialog, and "从图片库选择" in it is expected to start the image picker
        // for a result.
        circle.titleLayout.getMenuIcon().performClick();
        assertTrue(StartServer.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从图片库选择"));
        ShadowActivity.IntentForResult pick = shadowOf(circle).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // The picked path is handed back under select_result, which makes the circle screen start
        // EditHealthCircleActivity.
        shadowOf(circle).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));

        Intent edit = StartServer.started(circle, EditHealthCircleActivity.class);
        // 设备上 startActivity 当即打包 Intent，页面随后清空自己的列表不影响它；Robolectric 不打包，故重放所选图片
        edit.putStringArrayListExtra("array", new ArrayList<>(Collections.singletonList(photo.getAbsolutePath())));
        EditHealthCircleActivity editor = Robolectric.buildActivity(EditHealthCircleActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.edit_circle_content)).setText("今天走了一万步");
        // Sending is expected to upload the text and photo and then finish the editor.
        editor.findViewById(R.id.edit_circle_send).performClick();
        assertTrue(StartServer.waitFor(editor::isFinishing));

        // Pausing and resuming makes the list reload, after which the new article adds a third
        // row.
        controller.pause().resume();
        assertTrue(StartServer.waitFor(() -> list.getAdapter().getItemCount() == 3));
        // Position 1 is the first row after the header, so the new article is expected to be
        // listed before the older one.
        RecyclerView.ViewHolder first = row(list, 1);
        assertTrue(StartServer.containsText(first.itemView, "今天走了一万步"));
        // The image area is visible only because this article carries a photo.
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.item_circle_img_layout).getVisibility());
        first.itemView.performClick();
        Intent detail = StartServer.started(circle, CircleDetailActivity.class);
        CircleDetailActivity page = Robolectric.buildActivity(CircleDetailActivity.class, detail).setup().get();
        // aid:3 is the id the server gives the new article after the two seeded ones.
        assertTrue(shadowOf(page.ac_detail_web).getLastLoadedUrl().endsWith("2/hc_show/aid:3"));
    }

    @Test
    public void deleteRemovesPostAndSignIsSaved() throws Exception {
        HealthCircleActivity circle = open().get();
        RecyclerView list = circle.ac_circle_list.getRecyclerView();
        assertTrue(StartServer.waitFor(() -> list.getAdapter().getItemCount() == 2));

        // Deleting the user's article opens a confirm dialog, and its yes button sends the delete.
        row(list, 1).itemView.findViewById(R.id.item_circle_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(StartServer.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertNull(server.state().find("hc_articles", "id", "1"));

        // The signature view sits in the header row at position 0 and is expected to start
        // EditSizeInfoActivity for a result.
        row(list, 0).itemView.findViewById(R.id.item_circle_sign).performClick();
        ShadowActivity.IntentForResult sign = shadowOf(circle).getNextStartedActivityForResult();
        assertEquals(EditSizeInfoActivity.class.getName(), sign.intent.getComponent().getClassName());
        // The new signature travels back in the "resultDate" extra.
        shadowOf(circle).receiveResult(sign.intent, Activity.RESULT_OK, new Intent().putExtra("resultDate", "每天走一万步"));
        // The server keeps the signature in vars under a key ending in the uid, here
        // circle:sign:1.
        assertTrue(StartServer.waitFor(() -> "每天走一万步".equals(server.state().vars.get("circle:sign:1"))));
        // A freshly opened screen is expected to show the saved signature and no longer list the
        // deleted article.
        HealthCircleActivity again = open().get();
        assertTrue(StartServer.waitFor(() -> StartServer.containsText(again.ac_circle_list, "每天走一万步")));
        assertFalse(StartServer.containsText(again.ac_circle_list, "早睡早起"));
    }
}
