/*
 * Tests the doctor's archive upload for a member against the stub server. The first test goes end
 * to end. Through the page's JavaScript bridge it starts the image picker for a result, and
 * returns one real file path to DisplayActivity, which then starts the upload screen. Clicking
 * "上传" sends the photo and finishes that screen. The test then checks the stored record and the
 * "isRoad" preference before and after DisplayActivity resumes. The second test gives the upload
 * screen a path list directly and shows that an empty re-pick clears its grid.
 */
package com.mitano.lancareweb.natives.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.WebViewAppInterface;
import com.mitano.lancareweb.natives.util.Constant;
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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * 医生为会员上传档案照片：网页经桥 dctorUploadArchives 选图，上传页把照片传到服务器，回到网页时网页重新载入。
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorUploadArchivesActivityTest {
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

    @Test
    public void photosPickedFromPageAreUploadedForMember() throws Exception {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), DisplayActivity.class)
                .putExtra("url", "https://m.service.example/member/uid:1001");
        ActivityController<DisplayActivity> web = Robolectric.buildActivity(DisplayActivity.class, page).setup();
        // The Robolectric shadow returns the object registered on the WebView as "LanCareWeb", so
        // the test can call the bridge method the way page script would.
        WebViewAppInterface bridge = (WebViewAppInterface) shadowOf(web.get().webview).getJavascriptInterface("LanCareWeb");
        // The arguments are the member uid "1001" and the doctor id "1", the same values later
        // asserted on the stored upload record.
        bridge.dctorUploadArchives("1001", "1");
        ShadowActivity.IntentForResult pick = shadowOf(web.get()).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // A small real file is written so the upload has bytes to send; its contents play no part
        // in the assertions.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bp.jpg");
        Files.write(photo.toPath(), new byte[]{9, 8, 7});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // Delivers the picker result as if the user had chosen one photo; DisplayActivity reacts
        // by starting the upload screen.
        shadowOf(web.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));

        Intent open = StartServer.started(web.get(), DoctorUploadArchivesActivity.class);
        DoctorUploadArchivesActivity upload = Robolectric.buildActivity(DoctorUploadArchivesActivity.class, open).setup().get();
        assertTrue(StartServer.clickText(upload.getWindow().getDecorView(), "上传"));
        // Waiting until the activity is finishing keeps the store from being read before the
        // asynchronous upload request has completed.
        assertTrue(StartServer.waitFor(upload::isFinishing));
        Map<String, Object> stored = server.state().find("archive_uploads", "uid", "1001");
        assertEquals("1", stored.get("docid"));
        assertEquals(1, ((List<?>) stored.get("files")).size());

        // The upload leaves "isRoad" true, and DisplayActivity clears it when resumed, so the flag
        // is read once on return to the page.
        assertTrue(Constant.getSharedPreferencesValueByKeyBoolean(web.get(), "isRoad"));
        web.pause().resume();
        assertFalse(Constant.getSharedPreferencesValueByKeyBoolean(web.get(), "isRoad"));
    }

    @Test
    public void untickingAllPhotosEmptiesTheGrid() throws Exception {
        ArrayList<String> picked = new ArrayList<>();
        picked.add(new File(RuntimeEnvironment.getApplication().getCacheDir(), "bp.jpg").getAbsolutePath());
        // The "array" extra carries the initially picked paths that fill the upload grid, here a
        // single cell.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DoctorUploadArchivesActivity.class)
                .putStringArrayListExtra("array", picked);
        DoctorUploadArchivesActivity upload = Robolectric.buildActivity(DoctorUploadArchivesActivity.class, open).setup().get();
        GridView grid = (GridView) upload.findViewById(R.id.gv_img);
        // Measuring and laying out the grid creates its child views; without this getChildCount
        // would stay 0 whatever the adapter holds.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        assertEquals(1, grid.getChildCount());

        // openAlbum(null) calls the handler that restarts the picker. Returning an empty
        // "select_result" list stands for unticking every photo, after which the grid must have no
        // cells.
        upload.openAlbum(null);
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<String>()));
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        assertEquals(0, grid.getChildCount());
    }
}
