/*
 * Registers a listener on the shared speech-understanding manager, sets a location and asks it to
 * interpret a text query. It then expects exactly one callback, an error with the agent's
 * no-service code, because no understanding service answers under Robolectric.
 */
package com.mitano.lancareweb.iflytek.iat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.aiui.AIUIAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AIUIAgentManagerTest {

    @Test
    public void textQuestionWithoutUnderstandingServiceEndsInError() {
        // Each callback appends a tagged string, so one list check covers both the order and the
        // number of callbacks.
        final List<String> calls = new ArrayList<>();
        AIUIAgentManager manager = AIUIAgentManager.getInstance();
        manager.registerAIUI(RuntimeEnvironment.getApplication(), new AIUIAgentListener() {
            @Override public void onResult(String s) { calls.add("result " + s); }
            @Override public void onError(int code) { calls.add("error " + code); }
            @Override public void onBeginSpeech() { calls.add("begin"); }
            @Override public void onEndSpeech() { calls.add("end"); }
            @Override public void onVolume(int arg1) { }
        });
        try {
            manager.setLocationParam(30.27, 120.15);
            manager.startTextNlp("感冒药");
            // Idling the main looper runs any callbacks posted there before the assertions read
            // the list.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, calls.size());
            assertEquals("error " + AIUIAgent.ERROR_NO_SERVICE, calls.get(0));
        } finally {
            manager.onDestroy();
        }
    }
}
