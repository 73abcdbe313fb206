package com.mitano.lancareweb;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 网页录音：录音文件存放在存储卡根目录下的 名称.amr，可播放、取时长。
 */
public class AudioRecorder {
    private final String mName;
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;

    public AudioRecorder(String name) {
        mName = name;
    }

    /** 录音文件路径 */
    public String getMediaPath() {
        return new File(Environment.getExternalStorageDirectory(), mName + ".amr").getAbsolutePath();
    }

    /** 停止录音 */
    public void stop() throws IOException {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                throw new IOException("录音失败", e);
            } finally {
                mRecorder.release();
                mRecorder = null;
            }
        }
    }

    /** 播放音频文件 */
    public void play(String path) {
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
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
        return (ms + 999) / 1000;
    }
}
