// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): speaks through Android's TextToSpeech.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 语音合成。交给本机 TextToSpeech 朗读；speed、pitch、volume（0–100，50 为正常）换算成它的参数，
 * 发音人（voice_name）本机没有，只保存。暂停即停下，继续时从头再读这段文字。回调都在主线程。
 */
public class SpeechSynthesizer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private final TextToSpeech tts;
    private SynthesizerListener listener;
    private String text;
    private boolean speaking;
    private boolean paused;
    private int utterance;

    private SpeechSynthesizer(Context context, final InitListener initListener) {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(final int status) {
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(Locale.CHINA);
                }
                if (initListener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            initListener.onInit(status == TextToSpeech.SUCCESS
                                    ? ErrorCode.SUCCESS : ErrorCode.ERROR_ENGINE_INIT_FAIL);
                        }
                    });
                }
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                post(utteranceId, 0);
            }

            @Override
            public void onDone(String utteranceId) {
                post(utteranceId, 1);
            }

            @Override
            public void onError(String utteranceId) {
                post(utteranceId, 2);
            }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        return new SpeechSynthesizer(context, initListener);
    }

    /** key 为 "params" 且 value 为 null 时清空全部参数。 */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        this.text = text;
        this.listener = listener;
        paused = false;
        return speak();
    }

    private int speak() {
        tts.setSpeechRate(level("speed"));
        tts.setPitch(level("pitch"));
        Bundle args = new Bundle();
        if (params.containsKey("volume")) {
            args.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, Math.min(1f, level("volume") / 2f));
        }
        speaking = true;
        int code = tts.speak(text, TextToSpeech.QUEUE_FLUSH, args, String.valueOf(++utterance));
        if (code != TextToSpeech.SUCCESS) {
            speaking = false;
            return ErrorCode.ERROR_SPEAK_FAIL;
        }
        return ErrorCode.SUCCESS;
    }

    /** 0–100 的取值换算成倍数，50 为 1.0；没有设置时为 1.0。 */
    private float level(String key) {
        try {
            return Math.max(1, Integer.parseInt(params.get(key))) / 50f;
        } catch (NumberFormatException e) {
            return 1f;
        }
    }

    /**
     * Only onSpeakBegin and onCompleted ever reach the listener here. onBufferProgress,
     * onSpeakProgress and onEvent are never called, whereas the iFlytek engine reports buffering
     * and playing progress through onBufferProgress and onSpeakProgress.
     */
    private void post(final String utteranceId, final int what) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!String.valueOf(utterance).equals(utteranceId) || listener == null) {
                    return;
                }
                if (what == 0) {
                    listener.onSpeakBegin();
                } else {
                    speaking = false;
                    listener.onCompleted(what == 1 ? null : new SpeechError(ErrorCode.ERROR_SPEAK_FAIL));
                }
            }
        });
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void stopSpeaking() {
        speaking = false;
        paused = false;
        utterance++;
        tts.stop();
    }

    public void pauseSpeaking() {
        if (speaking) {
            stopSpeaking();
            paused = true;
            if (listener != null) {
                listener.onSpeakPaused();
            }
        }
    }

    public void resumeSpeaking() {
        if (paused) {
            paused = false;
            listener.onSpeakResumed();
            speak();
        }
    }

    public boolean destroy() {
        stopSpeaking();
        tts.shutdown();
        return true;
    }
}
