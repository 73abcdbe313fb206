/*
 * Checks the feedback screen. Unlike the other tests, setUp starts a server without logging in and
 * writes the login locally: user fields through LoginManager, then a session cookie opened on the
 * server for uid "1". The first test submits with no type, then with content that is too short,
 * and both are refused. A full submit finishes the screen, opens ProposalListActivity, and leaves
 * exactly one stored feedback. The second test checks that the image grid is rebuilt from each
 * picker result, so an empty result leaves only the add tile.
 */
package com.mitano.lancareweb.natives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.util.LoginManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 意见反馈：未选类型、内容过短时被拒；选类型写满后提交，服务器记下，转到反馈记录页。 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        HashMap<String, String> user = new HashMap<>();
        user.put("user_id", "1");
        user.put("is_login", "login");
        user.put("rank", "doctor");
        user.put("mobile", "13800000001");
        // These fields are stored so the app treats user "1" as a logged-in doctor.
        LoginManager.saveLoginAndInfo(RuntimeEnvironment.getApplication(), user);
        // 登录后服务器下发的会话 Cookie
        Constant.editSharedPreferences("cookie", "SESSIONID=" + server.state().openSession("1"), RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackIsSubmitted() throws Exception {
        ProposalActivity proposal = Robolectric.buildActivity(ProposalActivity.class).setup().get();
        GridView types = proposal.findViewById(R.id.gv_type);
        // The type grid is filled from the server, which offers two types.
        assertTrue(StartServer.waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 2));
        EditText content = proposal.findViewById(R.id.edit_content);

        // submit is called directly with the content field, as the submit handler would be.
        proposal.submit(content);
        assertEquals("请您选择问题类型", ShadowToast.getTextOfLatestToast());
        // Selects position 1 with id 1 and no view; the stored type "使用问题" comes from this choice.
        types.performItemClick(null, 1, 1);
        content.setText("签约页面太慢");
        proposal.submit(content);
        // "签约页面太慢" has 6 characters, below the 10 required.
        assertEquals("最少输入10个汉字", ShadowToast.getTextOfLatestToast());

        // This text has 16 Chinese characters plus a comma, which is enough.
        content.setText("签约页面加载太慢，希望能够改进一下");
        proposal.submit(content);
        assertTrue(StartServer.waitFor(proposal::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(proposal).getNextStartedActivity();
        assertEquals(ProposalListActivity.class.getName(), next.getComponent().getClassName());
        List<Map<String, Object>> saved = server.state().findAll("feedbacks", "uid", "1");
        // Exactly one row shows that the two refused attempts stored nothing.
        assertEquals(1, saved.size());
        assertEquals("使用问题", saved.get(0).get("type"));
    }

    @Test
    public void emptyPickLeavesOnlyTheAddTile() throws Exception {
        ProposalActivity proposal = Robolectric.buildActivity(ProposalActivity.class).setup().get();
        GridView images = proposal.findViewById(R.id.gv_image);
        // At first the grid holds only the add tile, at child 0.
        images.getChildAt(0).findViewById(R.id.ll_add_box).performClick();
        Intent picker = shadowOf(proposal).getNextStartedActivity();
        shadowOf(proposal).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"))));
        // Three children: the two picked images plus the add tile.
        assertTrue(StartServer.waitFor(() -> images.getChildCount() == 3));

        // 选图页交回空的选择：只剩添加格
        shadowOf(proposal).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<String>()));
        // The empty list replaces the earlier two images rather than adding to them, which leaves
        // one child.
        assertTrue(StartServer.waitFor(() -> images.getChildCount() == 1));
        // The one child left is the add tile, and it stays visible.
        assertEquals(View.VISIBLE, images.getChildAt(0).findViewById(R.id.ll_add_box).getVisibility());
    }
}
