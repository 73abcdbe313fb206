package com.mitano.lancareweb.natives.ui;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.io.File;
import java.io.IOException;

/**
 * 按住说话按钮：按下开始录音（AMR 文件），松开结束并回调时长与文件路径；
 * 手指上滑超过按钮上沿后松开则取消，不足 1 秒的录音作废。
 */
public class AudioRecordButtonC extends AppCompatButton {
    private static final String TAG = "AudioRecordButton";
    private static final float MIN_SECONDS = 1f;
    private static final int VOLUME_INTERVAL = 200;

    private final AudioRecordDialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioRecordFinishListener finishListener;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private boolean wantToCancel;

    private final Runnable volumeUpdater = new Runnable() {
        @Override
        public void run() {
            if (recorder != null) {
                int level = 1 + recorder.getMaxAmplitude() * 4 / 32767;
                dialog.updateVolumeLevel(Math.max(1, Math.min(5, level)));
                handler.postDelayed(this, VOLUME_INTERVAL);
            }
        }
    };

    public AudioRecordButtonC(Context context) {
        this(context, null);
    }

    public AudioRecordButtonC(Context context, AttributeSet attrs) {
        super(context, attrs);
        dialog = new AudioRecordDialog(context);
        setText("按住 说话");
    }

    public void setAudioRecordFinishListener(AudioRecordFinishListener listener) {
        this.finishListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recorder != null) {
                    boolean cancel = event.getY() < 0;
                    if (cancel != wantToCancel) {
                        wantToCancel = cancel;
                        if (cancel) {
                            dialog.stateWantToCancel();
                            setText("松开手指 取消发送");
                        } else {
                            dialog.stateRecording();
                            setText("松开 结束");
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                finishRecording(!wantToCancel);
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishRecording(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startRecording() {
        File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir();
        filePath = new File(dir, "voice_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot start recording", e);
            releaseRecorder();
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        wantToCancel = false;
        setText("松开 结束");
        dialog.showDialog();
        dialog.stateRecording();
        handler.postDelayed(volumeUpdater, VOLUME_INTERVAL);
    }

    /**
     * @param send 是否回调结果；取消或过短时删除录音文件
     */
    private void finishRecording(boolean send) {
        if (recorder == null) {
            return;
        }
        float seconds = (SystemClock.elapsedRealtime() - startTime) / 1000f;
        boolean stopped = releaseRecorder();
        setText("按住 说话");
        dialog.dismissDialog();
        if (send && stopped && seconds >= MIN_SECONDS) {
            if (finishListener != null) {
                finishListener.onFinish(seconds, filePath);
            }
        } else {
            new File(filePath).delete();
        }
    }

    /**
     * @return 录音是否正常结束
     */
    private boolean releaseRecorder() {
        handler.removeCallbacks(volumeUpdater);
        boolean stopped = true;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // 未录到数据时 stop 会失败
                stopped = false;
            }
            recorder.release();
            recorder = null;
        }
        return stopped;
    }

    /**
     * 放弃正在进行的录音并恢复初始状态
     */
    public void reset() {
        finishRecording(false);
    }

    public interface AudioRecordFinishListener {
        void onFinish(float seconds, String filePath);
    }
}
