/*
 * Registers a listener on the shared speech manager and makes the device text-to-speech engine
 * report that it is ready. It then sets voice parameters and speaks a greeting. The checks are
 * that the text reached the engine, that the listener saw init, start and complete in that order,
 * and that the manager no longer reports speaking.
 */
package com.mitano.lancareweb.iflytek.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TtsManagerTest {

    @Test
    public void spokenTextReachesTheMachinesSpeechEngine() {
        final List<String> calls = new ArrayList<>();
        TtsManager manager = TtsManager.getInstance();
        manager.registerTts(RuntimeEnvironment.getApplication(), null, new TtsListener() {
            @Override public void initSuccess() { calls.add("init"); }
            @Override public void initFail(int code) { calls.add("fail " + code); }
            @Override public void startSpeak() { calls.add("start"); }
            @Override public void resumeSpeak() { }
            @Override public void pauseSpeak() { }
            @Override public void speakComplete() { calls.add("complete"); }
        });
        // 本机的语音引擎报告就绪
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The last TextToSpeech created is taken to be the manager's own. Calling its captured
        // init listener with SUCCESS is what leads to initSuccess, and the looper idle delivers
        // anything that was posted.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();

        manager.setParamVoicer("xiaoqi", "100");
        manager.startSpeak("您好");
        shadowOf(Looper.getMainLooper()).idle();

        // getLastSpokenText holds the text that speak last received, so it proves the greeting
        // went to the platform engine.
        assertEquals("您好", engine.getLastSpokenText());
        // The list's toString gives the exact sequence; pause and resume record nothing, so they
        // could not show up here.
        assertEquals("[init, start, complete]", calls.toString());
        assertFalse(manager.isSpeaking());
        manager.onDestroy();
    }
}
