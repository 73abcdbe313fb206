/*
 * Process-wide singleton that stops voice message playback. Stopping sends a "stop" action to
 * PlayLoclServiceMusic through the application's static context, skipped when that context is
 * null. It then tells the registered listener that playback ended. Only one listener is held, so
 * each setCompleteListener call replaces the previous one.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Intent;

import com.mitano.lancareweb.LCWebApplication;

/**
 * 语音消息播放控制：播放由 {@link PlayLoclServiceMusic} 完成，这里负责停止播放并通知当前页面
 */
public class PlayLocalMusicController {
    private static PlayLocalMusicController instance;
    private PlayMusicCompleteListener completeListener;

    private PlayLocalMusicController() {
    }

    /**
     * synchronized so that two threads cannot create two instances on first use.
     */
    public static synchronized PlayLocalMusicController getInstance() {
        if (instance == null) {
            instance = new PlayLocalMusicController();
        }
        return instance;
    }

    /**
     * @param listener 播放结束时回调，null 取消
     */
    public void setCompleteListener(PlayMusicCompleteListener listener) {
        this.completeListener = listener;
    }

    /**
     * 停止正在播放的语音，并通知监听方播放已结束
     */
    public void stopMediaPlayer() {
        if (LCWebApplication._context != null) {
            Intent intent = new Intent(LCWebApplication._context, PlayLoclServiceMusic.class);
            intent.putExtra("action", "stop");
            LCWebApplication._context.startService(intent);
        }
        // The listener is told even when no service was started, so the page still resets its
        // playing state.
        if (completeListener != null) {
            completeListener.playMusicComplete();
        }
    }

    public interface PlayMusicCompleteListener {
        void playMusicComplete();
    }
}
