/*
 * Follows a doctor's reply from the web question page to the server. A DisplayActivity is built on
 * a question URL, and its JavaScript interface registered as "LanCareWeb" is called directly to
 * open the native reply screen. The started intent then builds ReplyActivity. The test opens the
 * tag popup, narrows the tags by typing, picks one, sends the reply, and reads the ask_replies row
 * back from the stub server's state.
 */
package com.mitano.lancareweb.natives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.cyflowlayoutlibrary.FlowLayout;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.WebViewAppInterface;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** 医生在提问页经网页桥打开原生回复页，按名称查到病种标签选上，回复连同标签存到服务器。 */
@RunWith(RobolectricTestRunner.class)
public class ReplyActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        // Logs in as user id 1, which the stored reply's uid must match at the end.
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void replyCarriesTheDiseaseTagFoundByName() throws Exception {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), DisplayActivity.class)
                .putExtra("url", "https://m.webapp.example/asks/id:88");
        DisplayActivity web = Robolectric.buildActivity(DisplayActivity.class, page).setup().get();
        ((WebViewAppInterface) shadowOf(web.webview).getJavascriptInterface("LanCareWeb")).NativeUploadAudio("88");
        ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();

        FlowLayout tags = reply.findViewById(R.id.tag_layout);
        // The first child of the tag layout opens the popup window pw, which holds the searchable
        // tag list.
        tags.getChildAt(0).performClick();
        ListView found = reply.pw.getContentView().findViewById(R.id.lv_tag);
        // Four rows before filtering; typing "高血" cuts them to two, and position 1 picks the
        // second match.
        assertTrue(StartServer.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 4));
        ((EditText) reply.pw.getContentView().findViewById(R.id.edit_search)).setText("高血");
        assertTrue(StartServer.waitFor(() -> found.getAdapter().getCount() == 2));
        found.performItemClick(null, 1, 0);
        // The chosen tag is added as child 1, after the opener at child 0.
        assertEquals("高血脂", ((TextView) tags.getChildAt(1).findViewById(R.id.txt_tag_name)).getText().toString());

        reply.edit_content.setText("按时服药，少盐");
        reply.btn_reply.performClick();
        // The activity finishing marks that the reply upload completed.
        assertTrue(StartServer.waitFor(reply::isFinishing));
        Map<String, Object> stored = server.state().find("ask_replies", "ask_id", "88");
        assertEquals("按时服药，少盐", stored.get("content"));
        // tag_list holds the tag's code, not its display name.
        assertEquals("gxz", stored.get("tag_list"));
        assertEquals("1", stored.get("uid"));
    }
}
