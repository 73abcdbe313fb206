/*
 * Wraps one shared speech synthesizer and relays its lifecycle to a TtsListener. registerTts
 * stores the listener and a TtsParam and creates the synthesizer; the init outcome arrives later
 * through mTtsInitListener. setParam then pushes the TtsParam values. The speak, pause, resume and
 * stop methods drive playback, and mTtsListener reports begin, pause, resume and error-free
 * completion back.
 */
package com.mitano.lancareweb.iflytek.tts;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

public class TtsManager {
    private static final String TAG = "iflytek_tts";
    private static TtsManager instance;

    private TtsListener ttsListener;
    private TtsParam param;
    private SpeechSynthesizer mTts;
    // 缓冲进度
    private int mPercentForBuffering = 0;
    // 播放进度
    private int mPercentForPlaying = 0;

    private TtsManager() {
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two racing
     * threads from each building one.
     */
    public static TtsManager getInstance() {
        if (instance == null) {
            synchronized (TtsManager.class) {
                if (instance == null) {
                    instance = new TtsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns before init finishes; initSuccess or initFail reports the outcome later. The param
     * stored here is what setParam reads.
     */
    public void registerTts(Context mContext, TtsParam param, TtsListener ttsListener) {
        this.ttsListener = ttsListener;
        this.param = param;
        mTts = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);
    }

    /**
     * Has effect only after registerTts; it wipes earlier values, including those from
     * setParamVoicer, before applying the stored TtsParam and requesting audio focus.
     */
    public void setParam() {
        if (mTts != null){
            // 清空参数
            mTts.setParameter("params", null);
            mTts.setParameter("engine_type", param.getmEngineType());
            // 设置发音人
            mTts.setParameter("voice_name", param.getVoicer());
            //设置合成语速
            mTts.setParameter("speed", param.getVoiceSpeed());
            //设置合成音调
            mTts.setParameter("pitch", param.getVoicePitch());
            //设置合成音量
            mTts.setParameter("volume", param.getVoiceVolume());
            // 播放合成音频时请求音频焦点
            mTts.setParameter("request_audio_focus", "true");
        }
    }

    /**
     * Works as a toggle: while speech is playing it only stops it and drops the new text;
     * otherwise it starts speaking with mTtsListener attached.
     */
    public void startSpeak(String text) {
        if (mTts != null) {
            if (mTts.isSpeaking()) {
                mTts.stopSpeaking();
            } else {
                mTts.startSpeaking(text, mTtsListener);
            }
        }
    }

    /**
     * Changes voice and volume without clearing other parameters; a later setParam replaces both
     * with the TtsParam values.
     */
    public void setParamVoicer(String voicer, String volume) {
        if (mTts != null) {
            mTts.setParameter("voice_name", voicer);
            mTts.setParameter("volume", volume);
        }
    }

    public void pauseSpeak() {
        if (mTts != null) {
            mTts.pauseSpeaking();
        }
    }

    public void stopSpeak() {
        if (mTts != null) {
            mTts.stopSpeaking();
        }
    }

    public void resumeSpeak() {
        if (mTts != null) {
            mTts.resumeSpeaking();
        }
    }

    public boolean isSpeaking() {
        return mTts.isSpeaking();
    }

    /**
     * Stopping first ends playback before destroy releases the synthesizer; mTts itself is not
     * cleared.
     */
    public void onDestroy() {
        if (mTts != null) {
            mTts.stopSpeaking();
            // 退出时释放连接
            mTts.destroy();
        }
    }

    /**
     * 初始化监听。
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Both branches skip the callback when no listener is registered.
            if (code != ErrorCode.SUCCESS) {
                if(ttsListener != null) ttsListener.initFail(code);
            } else {
                if(ttsListener != null){
                    // 初始化成功，之后可以调用startSpeaking方法
                    ttsListener.initSuccess();
                }
            }
        }
    };

    /**
     * 合成回调监听。
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            if(ttsListener != null) ttsListener.startSpeak();
        }

        @Override
        public void onSpeakPaused() {
            if(ttsListener != null) ttsListener.pauseSpeak();
        }

        @Override
        public void onSpeakResumed() {
            if(ttsListener != null) ttsListener.resumeSpeak();
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            // 合成进度
            mPercentForBuffering = percent;
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
            mPercentForPlaying = percent;
        }

        @Override
        public void onCompleted(SpeechError error) {
            // A completion carrying an error calls nothing, so the listener sees no end for that
            // utterance.
            if (error == null) {
                if(ttsListener != null) ttsListener.speakComplete();
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 获取与云端的会话id
            if (20001 == eventType) {
                // obj is read only for type 20001, whose session_id is logged.
                String sid = obj.getString("session_id");
                Log.e(TAG, "session id =" + sid);
            }
        }
    };
}
