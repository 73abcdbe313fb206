/*
 * Switches audio output between the loudspeaker and the earpiece based on the proximity sensor,
 * and plays a URL with one reusable MediaPlayer. register must be called first: it gets the
 * AudioManager and SensorManager and subscribes the sensor listener. That listener reads the
 * static audioUrl, routes audio by the measured distance and, on a mode change, asks
 * PlayLoclServiceMusic to stop and replay that URL. unregister removes the listener, restores
 * normal mode with the speaker off and clears audioUrl. playMusic and stopMediaPlayer manage the
 * player separately from the sensor path: a finished or failed playback releases the player.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;

import com.mitano.lancareweb.LCWebApplication;

public class AudioModeManger {
    private SensorManager sensorManager;
    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    private Sensor mProximiny;
    private onSpeakerListener mOnSpeakerListener;
    private String currentUrl = "";
    /**
     * Records the mode of the last restart (0 speaker, 1 earpiece). Together with currentUrl, it
     * decides whether a sensor change resends the stop and play requests.
     */
    private int sensorType = 0;
    /**
     * Static and public, so other code sets it and every instance shares it. While it is null or
     * empty, the sensor listener ignores all readings.
     */
    public static String audioUrl;
    public interface onSpeakerListener {
        void onSpeakerChanged(boolean isFromSpeaker);
    }
    public void setOnSpeakerListener(onSpeakerListener onSpeakerListener){
        // A null argument is ignored, so a listener that is already set cannot be cleared this
        // way.
        if (onSpeakerListener != null) {
            this.mOnSpeakerListener = onSpeakerListener;
        }
    }

    private SensorEventListener mDistanceSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float distance = event.values[0];
            if (TextUtils.isEmpty(audioUrl)) {
                return;
            }
            // A reading at the sensor's maximum range means nothing is near, so the speaker is
            // used; any closer reading selects the earpiece.
            if (distance >= mProximiny.getMaximumRange()) {
                setSpeakerPhoneOn(true);

                // Restarts only when the URL differs from the last restarted one and the previous
                // mode was earpiece. Because sensorType starts at 0, the first far reading never
                // restarts playback.
                if (!(audioUrl.equals(currentUrl)||sensorType == 0)) {
                    sensorType = 0;
                    currentUrl =audioUrl;

                    // One Intent is sent twice: first with action stop, then with the action extra
                    // overwritten to play, so the service receives a stop followed by a play for
                    // audioUrl.
                    Intent intent = new Intent(LCWebApplication._context,
                            PlayLoclServiceMusic.class);
                    intent.putExtra("action", "stop");
                    intent.putExtra("playUrl", audioUrl);
                    LCWebApplication._context.startService(intent);

                    intent.putExtra("action", "play");
                    intent.putExtra("playUrl", audioUrl);
                    LCWebApplication._context.startService(intent);


                }





            } else {
                setSpeakerPhoneOn(false);
                // The mirror of the speaker case. For example, after a speaker restart for URL a,
                // sensorType is 0 and currentUrl is a, so bringing the phone to the ear with
                // audioUrl still a switches the route without restarting.
                if (!(audioUrl.equals(currentUrl)||sensorType == 1)) {
                    sensorType = 1;
                    currentUrl = audioUrl;


                    Intent intent = new Intent(LCWebApplication._context,
                            PlayLoclServiceMusic.class);
                    intent.putExtra("action", "stop");
                    intent.putExtra("playUrl", audioUrl);
                    LCWebApplication._context.startService(intent);

                    intent.putExtra("action", "play");
                    intent.putExtra("playUrl", audioUrl);
                    LCWebApplication._context.startService(intent);




                }

            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public void register() {
        // audioManager is first set here, and setSpeakerPhoneOn depends on it. The listener can
        // only fire after this registration, which keeps that order.
        audioManager = (AudioManager) LCWebApplication._context.getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) LCWebApplication._context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null && mDistanceSensorListener != null) {
            mProximiny = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            sensorManager.registerListener(mDistanceSensorListener, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    public void unregister() {
        if (sensorManager != null && mDistanceSensorListener != null) {
            sensorManager.unregisterListener(mDistanceSensorListener);
        }
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        // Because audioUrl is static, clearing it also makes any other registered instance ignore
        // sensor readings until the field is set again.
        audioUrl = null;
    }

    private void setSpeakerPhoneOn(boolean on) {
        if (on) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            // Reapplies the music stream's current volume, so its level is unchanged; flag 0 shows
            // no volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                    0);
        } else {
            audioManager.setSpeakerphoneOn(false);
            // Lollipop and later use MODE_IN_COMMUNICATION, older versions MODE_IN_CALL. Both
            // raise the voice-call stream to its maximum.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        0);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        0);
            }

        }

    }

    public void playMusic(String url) {
        try {
            // One player is reused across calls; reset returns it to the idle state so
            // setDataSource is allowed again, even mid-playback.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setLooping(false);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer
                    .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // The null check covers stopMediaPlayer releasing the player before
                            // preparation finished.
                            if (mediaPlayer != null) {
                                mediaPlayer.start();
                            }

                        }
                    });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopMediaPlayer();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    stopMediaPlayer();

                    // Returning false makes MediaPlayer also invoke the completion listener.
                    // stopMediaPlayer then runs a second time but finds the field already null.
                    return false;
                }
            });
            // Returns at once, and playback begins in onPrepared. An exception from setDataSource
            // is caught and printed, which leaves the reset player unprepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopMediaPlayer() {
        if (mediaPlayer != null) {
            // Released in any state, so the next playMusic creates a new player.
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

}
