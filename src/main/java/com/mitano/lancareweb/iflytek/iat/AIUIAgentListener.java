/*
 * Callbacks AIUIAgentManager fires from AIUI events: results, errors, speech bounds, volume.
 */
package com.mitano.lancareweb.iflytek.iat;

public interface AIUIAgentListener {
    void onResult(String s);

    void onError(int code);
    void onBeginSpeech();
    void onEndSpeech( );
    void onVolume(int arg1);
}
