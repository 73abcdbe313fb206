/*
 * One test follows an archive photo from picking to the timeline for user 1001. MyArchivesActivity
 * opens the image picker for a result, and the test feeds back a real file written in the cache
 * directory. MyArchivesActivity then starts UploadArchivesActivity, which sends the photo and a
 * description to the server and finishes. A TimeLineActivity built for the same id is expected to
 * show the description.
 */
package com.mitano.lancareweb.natives.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.archives.TimeLineActivity;
import com.mitano.lancareweb.natives.newactivity.MyArchivesActivity;
import com.mitano.lancareweb.natives.util.album.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import stubserver.StubServer;

/**
 * 上传档案：我的档案页选图后打开上传页，上传的照片存到服务器，并作为档案记录出现在健康档案时间轴上。
 */
@RunWith(RobolectricTestRunner.class)
public class UploadArchivesActivityTest {
    /**
     * A new server is started for the test and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        // The logged-in id 1001 is the uid the stored upload and the timeline lookup are later
        // checked against.
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1001", "王芳");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pickedPhotoIsUploadedAndListedOnTimeline() throws Exception {
        MyArchivesActivity archives = Robolectric.buildActivity(MyArchivesActivity.class).setup().get();
        // The title's right button is expected to start MultiImageSelectorActivity for a result.
        archives.findViewById(R.id.title_right_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(archives).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // A small real file is written so that the upload has bytes to send; the content itself
        // does not matter.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4, 5});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // The result is delivered under select_result, the extra the picker's result is read from,
        // holding the one picked path.
        shadowOf(archives).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));

        // The picked result makes the archives screen start the upload screen, and the Intent it
        // started is reused here.
        Intent open = StartServer.started(archives, UploadArchivesActivity.class);
        UploadArchivesActivity upload = Robolectric.buildActivity(UploadArchivesActivity.class, open).setup().get();
        // The upload screen's adapter shows exactly the one picked photo.
        assertEquals(1, upload.adapter.getCount());
        ((EditText) upload.findViewById(R.id.edit_content)).setText("血常规");
        // clickText clicks a view showing "上传" and returns false when no such view exists.
        assertTrue(StartServer.clickText(upload.getWindow().getDecorView(), "上传"));
        assertTrue(StartServer.waitFor(upload::isFinishing));
        // The server stores the upload under the user's uid, with its files as a list that should
        // hold the one photo.
        Map<String, Object> stored = server.state().find("archive_uploads", "uid", "1001");
        assertEquals(1, ((java.util.List<?>) stored.get("files")).size());

        // The timeline is opened directly with the user's id as the "id" extra and should list the
        // typed description "血常规".
        Intent timeline = new Intent(RuntimeEnvironment.getApplication(), TimeLineActivity.class).putExtra("id", "1001");
        TimeLineActivity activity = Robolectric.buildActivity(TimeLineActivity.class, timeline).setup().get();
        assertTrue(StartServer.waitFor(() -> StartServer.containsText(activity.getWindow().getDecorView(), "血常规")));
    }
}
