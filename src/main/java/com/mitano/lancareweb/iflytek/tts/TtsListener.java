/*
 * Callbacks TtsManager forwards from synthesizer init and playback events.
 */
package com.mitano.lancareweb.iflytek.tts;

public interface TtsListener {
    void initSuccess();
    void initFail(int code);
    void startSpeak();
    void resumeSpeak();
    void pauseSpeak();
    void speakComplete();
}
