/*
 * Records a spoken question and uploads it. On first creation the screen opens SoundRecorder. When
 * the recorder returns an audio Uri, the Uri is turned into a file path. The question fields from
 * the launching Intent and the stored session become text parameters, and a worker thread posts
 * them with the file through UploadUtil. The "res" field of the JSON reply picks the toast text,
 * which is shown on the main thread before the activity finishes. A cancel or a missing result
 * finishes at once without uploading anything.
 */
package com.mitano.lancareweb.natives;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.mitano.lancareweb.UploadUtil;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;

import net.micode.soundrecorder.SoundRecorder;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 原生语音提问：打开录音页，录好后把语音连同网页传来的提问内容上传（同网页的 uploadAudio），然后关闭。
 */
public class AskDoctorActivity extends Activity {
    /**
     * Request code that onActivityResult checks to recognise the recorder's result.
     */
    private static final int RECORD_SOUND = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recorder is launched only on a fresh start; after recreation from saved state it is
        // skipped, so a second recorder is not opened.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, SoundRecorder.class), RECORD_SOUND);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, a cancelled recording, or a result without a Uri ends the screen with
        // nothing uploaded.
        if (requestCode != RECORD_SOUND || resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        String path = audioPath(data.getData());
        Intent extras = getIntent();
        final Map<String, String> params = new HashMap<String, String>();
        // Each value is read from an extra on the Intent that opened this screen; a missing extra
        // puts null into the map.
        params.put("content", extras.getStringExtra("content"));
        params.put("username", extras.getStringExtra("uname"));
        params.put("password", extras.getStringExtra("pwd"));
        params.put("is_pub", extras.getStringExtra("is_pub"));
        params.put("SESSIONID", Constant.getSession(this));
        params.put("type_bid", extras.getStringExtra("type_bid"));
        params.put("api", "android");
        params.put("askid", extras.getStringExtra("askid"));
        final Map<String, File> files = new HashMap<String, File>();
        files.put("audio", new File(path));
        final Handler handler = new Handler(Looper.getMainLooper());
        // UploadUtil.post hands back the response text directly, so it runs on a worker thread and
        // the outcome returns through the main-looper Handler.
        new Thread() {
            @Override
            public void run() {
                // Failure is the default message. It changes only when the reply parses and res
                // equals "1" ignoring case, so a parse error, a missing field or any exception all
                // report failure.
                String msg = "上传失败，稍后重试。";
                try {
                    JSONObject o = new JSONObject(UploadUtil.post(UrlManager.host("https://m.clinic-app.example//2/upload_audio"), params, files));
                    if (o.getString("res").equalsIgnoreCase("1")) {
                        msg = "上传成功！";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String text = msg;
                // Showing the toast and finishing must happen on the main thread, hence the post.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Tool.showToast(AskDoctorActivity.this, text);
                        finish();
                    }
                });
            }
        }.start();
    }

    private String audioPath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path != null ? path : uri.getPath();
    }
}
