/*
 * Keeps at most one MediaPlayer for playback: play replaces it and stop stops and releases it.
 * getDuration uses a separate temporary player.
 */
package com.mitano.lancareweb;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 网页音频：录音文件路径为存储卡根目录下的 名称.amr（录音由录音页完成），可播放、停止、取时长。
 */
public class AudioRecorder {
    private final String mName;
    private MediaPlayer mPlayer;

    public AudioRecorder(String name) {
        mName = name;
    }

    /** 录音文件路径 */
    public String getMediaPath() {
        // Built from the name alone; the file's existence is not checked.
        return new File(Environment.getExternalStorageDirectory(), mName + ".amr").getAbsolutePath();
    }

    /** 停止播放 */
    public void stop() throws IOException {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                throw new IOException("停止失败", e);
            } finally {
                mPlayer.release();
                mPlayer = null;
            }
        }
    }

    /** 播放音频文件 */
    public void play(String path) {
        if (mPlayer != null) {
            // The old player is released without calling stop; release also ends its playback.
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            // prepare is synchronous and blocks the caller until the file is ready. If it fails,
            // the new player stays in the field and a later stop releases it.
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** 音频时长（秒），读不出时为 0 */
    public int getDuration(String path, Context context) {
        MediaPlayer player = MediaPlayer.create(context, Uri.fromFile(new File(path)));
        if (player == null) {
            return 0;
        }
        int ms = player.getDuration();
        player.release();
        // Rounds milliseconds up: 1500 gives 2, 3000 gives 3, and an unknown duration of -1 gives
        // 0.
        return (ms + 999) / 1000;
    }
}
