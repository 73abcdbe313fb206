/*
 * Runs the photo upload flow end to end against a local stub server. A logged-in user opens the
 * web page, and the page's bridge method starts a picker. The picker returns two cached files, and
 * the upload screen launched from the web activity sends them. setUp starts the server and logs in
 * before each test, and tearDown stops it. The test checks the count in the toast and that the
 * server stored two uploads for the user.
 */
package com.mitano.lancareweb.natives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.WebViewAppInterface;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 网页经桥 uplaodJunKang 选图，上传页把选中的照片一次传到服务器，报出张数。 */
@RunWith(RobolectricTestRunner.class)
public class JunKangUploadActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        // The user id "1" given here is the uid the final assertion expects on each stored upload.
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pickedPhotosAreUploadedTogether() throws Exception {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), DisplayActivity.class)
                .putExtra("url", "https://m.webapp.example/settings/junkang");
        DisplayActivity web = Robolectric.buildActivity(DisplayActivity.class, page).setup().get();
        ((WebViewAppInterface) shadowOf(web.webview).getJavascriptInterface("LanCareWeb")).uplaodJunKang();
        // The bridge call must have started an activity for a result; it is read here so that its
        // request intent can be answered.
        ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
        ArrayList<String> picked = new ArrayList<>();
        // Two small files are written to the cache directory so the upload has real bytes; each
        // file's content is just its name.
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(photo.toPath(), name.getBytes());
            picked.add(photo.getAbsolutePath());
        }
        // Answers the picker request with RESULT_OK and the absolute paths under select_result,
        // tied to the request intent so the web activity accepts it.
        shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));

        // The upload screen is launched with the intent that StartServer.started takes from the
        // web activity, so it receives whatever the web screen passed on.
        JunKangUploadActivity upload = Robolectric.buildActivity(JunKangUploadActivity.class,
                StartServer.started(web, JunKangUploadActivity.class)).setup().get();
        // With two photos picked, the screen is expected to show the hint that two more can be
        // added.
        assertTrue(StartServer.containsText(upload.getWindow().getDecorView(), "还可添加2张"));
        // The send button is found by position, as the fourth child of the grid's parent, so its
        // label is asserted next to catch a layout change.
        Button send = (Button) ((ViewGroup) upload.findViewById(R.id.gv_img).getParent()).getChildAt(3);
        assertEquals("上传", send.getText().toString());
        send.performClick();
        // The upload completes asynchronously, so the test polls until the activity finishes
        // before checking the toast and the server.
        assertTrue(StartServer.waitFor(upload::isFinishing));
        assertEquals("上传成功! 共2张", ShadowToast.getTextOfLatestToast());
        // Records are looked up by upload path; two of them, with uid 1 on the first, confirm that
        // both files went up under the logged-in user.
        List<Map<String, Object>> stored = server.state().findAll("uploads", "path", "2/upload_inslink");
        assertEquals(2, stored.size());
        assertEquals("1", stored.get(0).get("uid"));
    }
}
