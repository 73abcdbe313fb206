/*
 * Plays one audio clip at a time from a URL or a local file, driven by start intents whose
 * "action" extra is play, stop or pause. A single MediaPlayer is created lazily, reset for each
 * play, prepared asynchronously and started in the prepared callback. On completion it tells the
 * chat room activity's instance, if one exists. Stop releases the player so the next play builds a
 * new one, and onDestroy releases it as well.
 */
package com.mitano.lancareweb.natives.chat;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

public class PlayLoclServiceMusic extends Service {
    private MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("baoshan","PlayLoclServiceMusic onBind");
        // The service is only started, never bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Handles the null intent a restarted service can receive.
        if(intent == null) return super.onStartCommand(intent, flags, startId);
        String action = intent.getStringExtra("action");
        String playUrl = intent.getStringExtra("playUrl");
        String file = intent.getStringExtra("file");
        switch (action){
            case "play":
                // Ignores play when there is neither a URL nor a file.
                if(TextUtils.isEmpty(playUrl) && TextUtils.isEmpty(file)) break;
                if(mediaPlayer == null){
                    mediaPlayer = new MediaPlayer();
                }
                // Returns the player to the idle state so setDataSource is legal again after an
                // earlier clip.
                mediaPlayer.reset();
                try {
                    // A local file takes priority over the URL.
                    if(!TextUtils.isEmpty(file)) playUrl = file;
                    mediaPlayer.setDataSource(playUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Without a data source there is nothing to prepare, so play ends here.
                    break;
                }
                mediaPlayer.setLooping(false);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                //播放前准备
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The null check covers a stop that released the player before preparation
                        // finished.
                        if(mediaPlayer != null)
                            mediaPlayer.start();
                    }
                });
                //播放结束时监听
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if(NewRcsttChatRoomActivity.getInstance() != null){
                            NewRcsttChatRoomActivity.getInstance().playCompleted();
                        }
                    }
                });
                //播放错误时结束时监听
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false lets MediaPlayer go on to call the completion listener
                        // after an error.
                        return false;
                    }
                });
                // Returns at once; playback begins in onPrepared.
                mediaPlayer.prepareAsync();
                break;
            case "stop":
                if(mediaPlayer != null){
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                break;
            case "pause":
                if(mediaPlayer !=null){
                    // Pause is only called while playing; a later play request resets the player.
                    if(mediaPlayer.isPlaying()){
                        mediaPlayer.pause();
                    }
                }
                break;
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if(mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
