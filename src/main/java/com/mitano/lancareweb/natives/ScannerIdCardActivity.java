// Stand-in for the ID-card scanning screen (an OCR engine, not rebuilt): tells the user and returns cancelled.
package com.mitano.lancareweb.natives;

import android.app.Activity;
import android.os.Bundle;

import com.mitano.lancareweb.natives.util.Tool;

/**
 * 身份证识别页面的替身：没有识别引擎，提示后以取消结束（不返回 OCRResult）。
 */
public class ScannerIdCardActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tool.showToast(this, "本机不支持身份证识别");
        setResult(RESULT_CANCELED);
        finish();
    }
}
