/*
 * Feeds recognition results straight into the speech agent's listener and checks how the pharmacy
 * screen reacts. understood reaches the private mAIUIListener field of the AIUIAgentManager
 * singleton by reflection and calls onEvent with a result event whose content id points at a
 * bundle entry holding the intent JSON. The test first sends an unrecognised request that mentions
 * a family doctor, then one naming a medicine, so both events reach the same running screen.
 */
package com.mitano.lancareweb.natives.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIListener;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.iflytek.iat.AIUIAgentManager;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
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

import stubserver.StubServer;

/**
 * 智能药房的语音结果（语义理解服务不可得，由测试送来它的结果事件）：听不懂而提到家庭医生时记下日志并请出签约医生；
 * 听出药名时按药名找药并列出。
 */
@RunWith(RobolectricTestRunner.class)
public class IntelligentPharmacyVoiceTest {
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

    /** 语义理解服务送来一条理解结果（intent 为其 JSON）。 */
    private static void understood(String intent) throws Exception {
        // The listener is private, so it is read by reflection; renaming that field breaks this
        // helper only at run time.
        Field f = AIUIAgentManager.class.getDeclaredField("mAIUIListener");
        f.setAccessible(true);
        Bundle data = new Bundle();
        // Key "0" matches the cnt_id given in the event info below; the intent JSON is wrapped as
        // {"intent": ...} and sent as UTF-8 bytes.
        data.putByteArray("0", ("{\"intent\":" + intent + "}").getBytes(StandardCharsets.UTF_8));
        ((AIUIListener) f.get(AIUIAgentManager.getInstance())).onEvent(new AIUIEvent(1, 0, 0,
                "{\"data\":[{\"params\":{\"sub\":\"nlp\"},\"content\":[{\"cnt_id\":\"0\"}]}]}", data));
    }

    @Test
    public void familyDoctorRequestThenMedicineName() throws Exception {
        Map<String, Object> contract = new HashMap<>();
        contract.put("userid", "1001");
        contract.put("docid", "1");
        // A contract row links user 1001 to doctor 1, so the screen has a signed family doctor to
        // name.
        server.state().table("contracts").add(contract);
        final IntelligentPharmacyActivity activity = Robolectric.buildActivity(IntelligentPharmacyActivity.class).setup().get();
        // 欢迎视频放完，主面板出现
        shadowOf((VideoView) activity.findViewById(R.id.welcome_video)).getOnCompletionListener().onCompletion(null);

        // rc 4 carries no understood service, only the spoken text.
        understood("{\"rc\":4,\"text\":\"帮我找家庭医生\"}");
        final View chat = activity.findViewById(R.id.pharmacy_chat_list);
        assertTrue(StartServer.waitFor(() -> StartServer.containsText(chat, "您的家庭医生张医生为您服务")));
        List<Map<String, Object>> logs = server.state().findAll("ph_message_logs", "uid", "1001");
        // Exactly one log row for this uid, holding the unrecognised text.
        assertEquals(1, logs.size());
        assertEquals("帮我找家庭医生", logs.get(0).get("text"));

        // rc 0 with a service and a medicineKey makes the screen search by that key; the results
        // frame is checked, not the chat.
        understood("{\"rc\":0,\"service\":\"MEDICAL.lanka\",\"text\":\"我要阿莫西林\",\"data\":{\"result\":[{\"medicineKey\":\"阿莫西林\"}]}}");
        final View results = activity.findViewById(R.id.content_framelayout);
        assertTrue(StartServer.waitFor(() -> StartServer.containsText(results, "阿莫西林胶囊")));
    }
}
