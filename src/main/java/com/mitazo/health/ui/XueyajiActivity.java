/*
 * Runs a blood pressure screen where a PressureMonitor, started in onResume, reports systolic,
 * diastolic and pulse values, or the user types them. The shared textWatcher recomputes resultEdit
 * with FatCalculator from the two pressure fields. Upload builds a query with an MD5 crc over the
 * readings and posts it through HttpUtils. lastCrc is shared by the upload, its callbacks and the
 * monitor listener, which clears it on each new measurement. onDestroy stops the monitor.
 */
package com.mitazo.health.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mitazo.health.Md5Hasher;
import com.mitazo.health.ble.DecimalInputWatcher;
import com.mitazo.health.ble.FatCalculator;
import com.mitazo.health.ble.PressureMonitor;
import com.mitazo.health.util.AppConfig;
import com.mitazo.health.util.HttpUtils;

import org.json.JSONObject;

/**
 * 血压测量界面
 *
 */
public class XueyajiActivity extends AppCompatActivity {

    View backButton;
    View uploadButton;
    TextView commentsText, deviceNameText, deviceStatusText;
    Button pairButton;
    EditText systolicEdit, diastolicEdit, pulseEdit, resultEdit;

    PressureMonitor monitor;

    /**
     * Holds the last sent reading as "systolic,diastolic,pulse" text, not a digest; null lets the
     * next upload through.
     */
    String lastCrc;

    /**
     * Recomputes the result when either pressure field changes. Both must be non-empty. Text that
     * is not a whole number, such as "120.5", throws NumberFormatException, is logged, and clears
     * the result.
     */
    DecimalInputWatcher textWatcher = new DecimalInputWatcher(2) {
        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);

            String systolic = systolicEdit.getText().toString();
            String diastolic = diastolicEdit.getText().toString();

            try {
                if (TextUtils.isEmpty(systolic)||TextUtils.isEmpty(diastolic)) {
                    resultEdit.setText("");
                    return;
                }

                try {
                    int x = Integer.valueOf(systolic);
                    int y = Integer.valueOf(diastolic);
                    // Both fields are parsed as int, so "120" and "80" call calculate(120, 80);
                    // the pulse field plays no part in the result.
                    resultEdit.setText(FatCalculator.calculate(x, y));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    resultEdit.setText("");
                }

            } catch (NumberFormatException e) {

                e.printStackTrace();
            }


        }
    };

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xueyaji);

        backButton = findViewById(R.id.image);
        uploadButton = findViewById(R.id.upload);
        commentsText = (TextView) findViewById(R.id.tvcommets);
        deviceNameText = (TextView) findViewById(R.id.deviceName);
        deviceStatusText = (TextView) findViewById(R.id.deviceStatus);
        pairButton = (Button) findViewById(R.id.pdbtn);
        systolicEdit = (EditText) findViewById(R.id.ssyEditText);
        diastolicEdit = (EditText) findViewById(R.id.szyEditText);
        pulseEdit = (EditText) findViewById(R.id.zqmbEditText);
        resultEdit = (EditText) findViewById(R.id.jlEditText);

        String template = "1、测量前请休息5-10分钟，保持心情平和；\n" +
                "2、测量手臂需裸露或仅穿较薄的衣物；\n" +
                "3、袖带佩戴位置保持与心脏齐平的高度；\n" +
                "4、开启血压计按钮，约1分钟后显示血压；\n" +
                "5、5-10秒钟后，血压数据自动上传到平板；\n" +
                "6、点击【保存】和【上传】即完成血压测量。";

        commentsText.setText(template);
        // One watcher serves both fields, so editing either one recomputes the result from the
        // current pair.
        systolicEdit.addTextChangedListener(textWatcher);
        diastolicEdit.addTextChangedListener(textWatcher);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadData();
            }
        });
    }

    private void startMonitor() {
        // The null check means one monitor is built per activity instance, and later onResume
        // calls reuse it; it is stopped and dropped only in onDestroy.
        if (monitor == null) {
            monitor = new PressureMonitor(this, new PressureMonitor.Listener() {
                @Override
                public void onMeasured(int systolic, int diastolic, int pulse) {
                    // A fresh measurement reopens upload even if it repeats the last sent values.
                    lastCrc = null;
                    // Setting the two pressure fields fires textWatcher, which fills resultEdit;
                    // the status line below gets the same calculation.
                    systolicEdit.setText("" + systolic);
                    diastolicEdit.setText("" + diastolic);
                    pulseEdit.setText("" + pulse);
                    deviceStatusText.setText(FatCalculator.calculate(systolic, diastolic));
                }

                @Override
                public void onStatus(String status) {
                    deviceStatusText.setText(status);
                }

                @Override
                public void onDeviceName(String name) {
                    Log.e("XueyajiActivity","onReceiverDeviceName: " + name);
                    deviceNameText.setText(name);
                }
            });
            monitor.enable(true);
        }
    }

    /**
     * Upload needs a computed result in resultEdit. A reading is sent at most once: its values are
     * kept in lastCrc, and identical values are refused with a warning until a new measurement.
     */
    private void uploadData() {
        String warning = "";
        String x = resultEdit.getText().toString();
        if (TextUtils.isEmpty(x)){
            warning = "请进行测量后进行上传数据";
        }else {
            // high reads the diastolic field and low reads the systolic field; the query below
            // sends low as sbp and high as dbp.
            String high = diastolicEdit.getText().toString();
            long checkTime = AppConfig.currentTimeSeconds();
            String low = systolicEdit.getText().toString();
            // Only resultEdit is checked, so a typed reading can go out with an empty pulse.
            String heart = pulseEdit.getText().toString();
            // For example, 120, 80 and 72 give "120,80,72", the key compared with lastCrc.
            String reading = low + "," + high + "," + heart;
            // The digest takes checkTime and the three readings, in this order, between the
            // session fields and apiSecret, and uses the same checkTime that the query sends.
            String crc = Md5Hasher.md5Hex(new StringBuilder()
                    .append(AppConfig.productId)
                    .append(AppConfig.deviceCode)
                    .append(AppConfig.sessionToken)
                    .append(checkTime)
                    .append(low)
                    .append(high)
                    .append(heart)
                    .append(AppConfig.productCode)
                    .append(AppConfig.clientVersion)
                    .append(AppConfig.macAddress)
                    .append(AppConfig.apiSecret).toString());

            if (!reading.equals(lastCrc)){
                // Set before the request is sent, so a repeat is refused while it is under way. A
                // failed upload clears it, so the same reading can be sent again.
                lastCrc = reading;
                String content = "?uid=" + AppConfig.productId +
                        "&checkTime=" + checkTime +
                        "&identification=" + AppConfig.sessionToken +
                        "&mobile=" + AppConfig.deviceName +
                        "&email=" + AppConfig.deviceCode +
                        "&sbp=" + low +
                        "&dbp=" + high +
                        "&so=" +
                        "&pulse=" + heart +
                        "&deviceName=" + AppConfig.productCode +
                        "&location=" + AppConfig.userId +
                        "&serial=" + AppConfig.clientVersion +
                        "&guid=" + AppConfig.macAddress +
                        "&crc=" + crc;
                Log.e("XueyajiActivity", "拼接后字符串 : " + content);
                // This screen posts with tab 100; XuetangActivity uses the same path with 200.
                String url = AppConfig.baseUrl + "2/setSelfcheckingdata_uid/tab:" + "100";
                Toast.makeText(this, "数据上传中...", Toast.LENGTH_SHORT).show();
                // The lock covers only starting the request; the callback runs later, outside it.
                synchronized (XueyajiActivity.class){
                    HttpUtils.requestInBackground(url, content, new HttpUtils.HttpCallback() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                // getInt or the String cast throws if statusCode or statusMsg is
                                // missing or has another type; that goes to the catch, which also
                                // clears lastCrc.
                                final int statusCode = obj.getInt("statusCode");
                                final String statusMsg = (String)obj.get("statusMsg");
                                // lastCrc is changed only on the UI thread, where uploadData reads
                                // it.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (1 != statusCode) {
                                            lastCrc = null;
                                        }
                                        Toast.makeText(XueyajiActivity.this, 1 == statusCode ? "血压数据上传成功!" : "血压数据上传失败!\r\n" + statusMsg, Toast.LENGTH_LONG).show();
                                    }
                                });

                            } catch (final Exception e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        lastCrc = null;
                                        Toast.makeText(XueyajiActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    });
                }
            } else {
                warning = "此条血压数据已失效， 请重新测量！";
            }
        }

        if (!TextUtils.isEmpty(warning)){
            Toast.makeText(this, warning, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The monitor starts here rather than in onCreate, so it begins when the screen is first
        // resumed.
        startMonitor();
    }

    @Override
    protected void onDestroy() {
        // Stops the monitor and drops the reference before the activity is destroyed.
        if (monitor != null) {
            monitor.stop();
            monitor = null;
        }
        super.onDestroy();
    }
}
