// Stands in for the app's sound-recorder module (net.micode.soundrecorder): records with MediaRecorder and returns the recording's content Uri.
package net.micode.soundrecorder;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * 录音页：点“开始录音”用麦克风录成 AMR 文件，点“停止并使用”结束录音，
 * 把文件登记到媒体库（DATA 列是文件路径），以 RESULT_OK 返回其 content Uri（Intent.getData）。
 * 按返回键放弃录音，不带结果返回。
 */
public class SoundRecorder extends Activity {

    private MediaRecorder recorder;
    private File file;
    private Button button;
    private Chronometer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        timer = new Chronometer(this);
        timer.setTextSize(32);
        root.addView(timer);
        button = new Button(this);
        button.setText("开始录音");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    start();
                } else {
                    stopAndReturn();
                }
            }
        });
        root.addView(button);
        setContentView(root);
    }

    private void start() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (dir == null) {
            dir = getFilesDir();
        }
        file = new File(dir, "record_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            Toast.makeText(this, "无法录音，请检查麦克风权限", Toast.LENGTH_LONG).show();
            return;
        }
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
        button.setText("停止并使用");
    }

    private void stopAndReturn() {
        timer.stop();
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音过短时 stop 会失败，文件不可用
            file.delete();
        }
        recorder.release();
        recorder = null;
        if (!file.exists()) {
            Toast.makeText(this, "录音时间太短", Toast.LENGTH_SHORT).show();
            button.setText("开始录音");
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Audio.Media.TITLE, file.getName());
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/amr");
        Uri uri;
        try {
            uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            uri = null;
        }
        if (uri == null) {
            Toast.makeText(this, "录音保存失败", Toast.LENGTH_LONG).show();
            button.setText("开始录音");
            return;
        }
        setResult(RESULT_OK, new Intent().setData(uri));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // 未录到数据
            }
            recorder.release();
            recorder = null;
            file.delete();
        }
        super.onDestroy();
    }
}
