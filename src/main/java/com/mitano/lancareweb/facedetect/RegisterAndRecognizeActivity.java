// Stand-in for the face recognition screen (an on-device face engine, not rebuilt): tells the user and returns cancelled.
package com.mitano.lancareweb.facedetect;

import android.app.Activity;
import android.os.Bundle;

import com.mitano.lancareweb.natives.util.Tool;

/**
 * 人脸比对页面的替身：没有人脸识别引擎，提示后以取消结束，页面不上传照片。
 */
public class RegisterAndRecognizeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tool.showToast(this, "本机不支持人脸识别");
        setResult(RESULT_CANCELED);
        finish();
    }
}
