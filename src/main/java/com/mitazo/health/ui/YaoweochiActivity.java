/*
 * Drives a waist tape measure screen. It restores a saved tape device, fills the waist, hip and
 * bust boxes from device readings, derives the waist-to-hip ratio and a conclusion text whenever
 * those boxes change, and uploads all five values with an MD5 token. Pairing results come back
 * through onActivityResult, are stored in DeviceStorage and broadcast; the receiver registered in
 * onCreate then calls connectDevice. lastSignature is written by the upload, cleared by each new
 * device reading and by a failed response, and blocks resending an identical set of values.
 */
package com.mitazo.health.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mitazo.health.Md5Hasher;
import com.mitazo.health.ble.DeviceStorage;
import com.mitazo.health.ble.FatCalculator;
import com.mitazo.health.ble.TapeDataListener;
import com.mitazo.health.ble.TapeMeasureDevice;
import com.mitazo.health.util.AppConfig;
import com.mitazo.health.util.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

// 腰围尺
public class YaoweochiActivity extends AppCompatActivity {
    /* ---------------------- Views Start ---------------------- */
    View backView;
    View uploadView;
    TextView instructionsView;
    TextView deviceNameView; //设备名字
    TextView deviceStatusView; //设备状态
    Button pairButton; //重新配对
    EditText waistInput;
    EditText hipInput;
    EditText bustInput;
    /**
     * Filled only by measureWatcher from the waist and hip boxes; it is part of both the signed
     * string and the duplicate key.
     */
    EditText whrInput;//腰臀比
    /**
     * Holds the conclusion text from FatCalculator. Upload requires it to be non-empty, so a ratio
     * without a conclusion cannot be sent.
     */
    EditText weightInput;//检查结论
    /* ---------------------- Views End ---------------------- */
    YaoweochiReceiver statusReceiver;
    /**
     * At most one tape device at a time; it is replaced only through disconnectDevice, which calls
     * stop().
     */
    TapeMeasureDevice deviceClient;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaoweochi);
        //初始化View
        backView = findViewById(R.id.image);
        uploadView = findViewById(R.id.upload);
        instructionsView = (TextView) findViewById(R.id.tvcommets);
        deviceNameView = (TextView) findViewById(R.id.deviceName);
        deviceStatusView = (TextView) findViewById(R.id.deviceStatus);
        pairButton = (Button) findViewById(R.id.pdbtn);
        waistInput = (EditText) findViewById(R.id.ywEditText);
        hipInput = (EditText) findViewById(R.id.twEditText);
        bustInput = (EditText) findViewById(R.id.xwEditText);
        whrInput = (EditText) findViewById(R.id.ytbEditText);
        weightInput = (EditText) findViewById(R.id.jlEditText);

        //检测操作步骤
        instructionsView.setText("1、准备好试纸、消毒物品、采血针等物料；\n"
                + "2、开启血糖仪，将最新试纸条插入插槽；\n"
                + "3、清洗并擦拭双手，并对手指进行消毒；\n"
                + "4、使用全新的采血针，对准采血部位采血；\n"
                + "5、顺着手指血流方向挤压出足够的血液量；\n"
                + "6、将连接血糖仪的试纸另一头吸取血液；\n"
                + "7、约5秒钟后，显示血糖检测结果；\n"
                + "8、点击【保存】和【上传】即完成血糖检测。");
        //重新配对
        pairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts pairing with the tape measure's name and address keys; the returned keys
                // are stored in onActivityResult.
                DeviceStorage.startPairing(YaoweochiActivity.this,
                        "YwcHandeName_4", "YwcHandeAddress_4", true);
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        uploadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadData();
            }
        });
        //监听输入框值变化
        waistInput.addTextChangedListener(measureWatcher);
        hipInput.addTextChangedListener(measureWatcher);
        bustInput.addTextChangedListener(measureWatcher);
        //注册广播
        registerStatusReceiver();
        //从保存中读取设备信息，直接显示连接状态
        restoreSavedDevice();
    }

    /**
     * Runs once from onCreate and does not connect itself; the connection starts only when the
     * receiver gets the saved-address broadcast.
     */
    private void restoreSavedDevice() {
        HashMap<String, String> map = new HashMap<>();
        String savedName = DeviceStorage.getValue("YwcHandeName_4");
        String savedAddr = DeviceStorage.getValue("YwcHandeAddress_4");

        if (!TextUtils.isEmpty(savedAddr)) {
            showDeviceStatus("", "");
            pairButton.setText("重新匹配");
            // An unsupported saved name blanks both labels and skips writing the address back.
            if (!DeviceStorage.isSupportedTapeMeasure(savedName)) {
                Toast.makeText(YaoweochiActivity.this, "暂不支持此设备，请重新配对。", Toast.LENGTH_LONG).show();
                showDeviceStatus("", "");
                return;
            }
            // Shows the stored name as connecting and rewrites the saved address through
            // saveValues with this activity as context.
            showDeviceStatus(DeviceStorage.getValue("YwcHandeName_4"), "正在连接...");
            map.put("YwcHandeAddress_4", savedAddr);
            DeviceStorage.saveValues(this, map);
        }
    }

    private void registerStatusReceiver() {
        statusReceiver = new YaoweochiReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("BLUETOOCH_SAVED_ADDRESS_YWC_4_ACTION");
        registerReceiver(statusReceiver, filter);
    }

    //广播
    private class YaoweochiReceiver extends BroadcastReceiver {
        /**
         * Releases DeviceStorage and relabels the pair button for any matching broadcast, then
         * connects only when the action is the tape measure one.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            DeviceStorage.release(context);
            pairButton.setText("重新配对");
            String action = intent.getAction();
            Log.e("YaoweochiActivity", "action => " + action);
            if ("BLUETOOCH_SAVED_ADDRESS_YWC_4_ACTION".equals(action)) {
                Log.e("YaoweochiActivity", "腰围尺 4.0");
                connectDevice();
            }
        }
    }

    /**
     * Runs after each edit of a watched box, including edits made in code by the device listener.
     */
    private TextWatcher measureWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String waistline = waistInput.getText().toString();
            String hipline = hipInput.getText().toString();
            //计算腰臀比
            try {
                // Both waist and hip must be present. For example, waist 80 and hip 100 give 80 /
                // 100 = 0.8, shown as "0.80" by the "0.00" pattern.
                if (!TextUtils.isEmpty(waistline) && !TextUtils.isEmpty(hipline)) {
                    float waistTemp = Float.parseFloat(waistline);
                    float hiplineTemp = Float.parseFloat(hipline);
                    float result = waistTemp / hiplineTemp;
                    DecimalFormat df = new DecimalFormat("0.00");
                    whrInput.setText(df.format(result));

                    //计算腰围结论
                    boolean isMale = false;
                    // Gender comes from AppConfig; any value other than the exact male character
                    // is passed as female.
                    if ("男".equals(AppConfig.gender)) {
                        isMale = true;
                    }
                    // The conclusion uses the raw waist and hip floats, not the rounded ratio
                    // text.
                    String waistFat = FatCalculator.getWaistConclusion(isMale, waistTemp, hiplineTemp);
                    Log.e("YaoweochiActivity", "腰围尺结论: " + waistFat);
                    weightInput.setText(waistFat);
                } else {
                    // When either box is empty only the conclusion is cleared; the ratio box keeps
                    // its last value, and because the conclusion is empty, upload is blocked.
                    weightInput.setText("");
                }
            } catch (Exception e) {
                // A box holding text that is not a number makes parseFloat throw, and both derived
                // boxes are cleared.
                whrInput.setText("");
                weightInput.setText("");
                e.printStackTrace();
            }
        }
    };

    /**
     * 上传检查结果到服务器
     */
    String lastSignature;

    /**
     * Ends in one toast: a prompt when there is no conclusion, a rejection for an unchanged set of
     * values, or the server result from the background callback.
     */
    private void uploadData() {
        String token = "";
        String retValue = "";

        if (TextUtils.isEmpty(weightInput.getText().toString())) {
            retValue = "请进行测量后进行上传数据";
        } else {
            String waist = waistInput.getText().toString(); //腰围
            String hipline = hipInput.getText().toString(); //臀围
            String bust = bustInput.getText().toString();  //胸围
            String whr = whrInput.getText().toString();  //腰臀比
            String demo = weightInput.getText().toString(); //检查结论

            // Only the conclusion is URL-encoded for the query; the token below is computed from
            // its unencoded text.
            try {
                demo = URLEncoder.encode(demo, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            long checkTime = AppConfig.currentTimeSeconds();
            // The token is the MD5 hex of productId, checkTime, waist, hip, bust, ratio, the raw
            // conclusion, clientVersion, the MAC address and apiSecret, joined with no separators.
            String str = AppConfig.productId + checkTime + waist + hipline +
                    bust + whr + weightInput.getText().toString() + AppConfig.clientVersion + AppConfig.macAddress + AppConfig.apiSecret;
            token = Md5Hasher.md5Hex(str);
            // The duplicate key is, for example, "80|100|92|0.80|" followed by the conclusion. The
            // separators keep values such as 8 and 0 apart from 80.
            String measureKey = waist + "|" + hipline + "|" + bust + "|" + whr + "|" + weightInput.getText().toString();
            if (measureKey.equals(lastSignature)) {
                retValue = "此条腰围数据已失效， 请重新测量！";
            } else {
                // Stored before the request goes out, so repeated taps while a request is pending
                // are rejected.
                lastSignature = measureKey;
                //BASE_URL + "2/detector_waist/tab:up？参数 ：uid、checkTime、waist、hipline、bust、whr、
                // demo、deviceName、location、serial、guid、crc
                String param = "?uid=" + AppConfig.productId
                        + "&checkTime=" + checkTime
                        + "&waist=" + waist
                        + "&hipline=" + hipline
                        + "&bust=" + bust
                        + "&whr=" + whr
                        + "&demo=" + demo
                        + "&deviceName=" + AppConfig.productCode
                        + "&location=" + AppConfig.userId
                        + "&serial=" + AppConfig.clientVersion
                        + "&guid=" + AppConfig.macAddress
                        + "&crc=" + token;
                Log.e("YaoweochiActivity", "拼接后字符串 : " + param);
                String url = AppConfig.baseUrl + "2/detector_waist/tab:" + "up";
                retValue = "数据上传中...";

                Toast.makeText(this, retValue, Toast.LENGTH_SHORT).show();
                // Cleared so that no second toast appears; the return after the request skips the
                // final toast in any case.
                retValue = "";
                // The class lock covers only enqueueing the request; the response runs later in
                // the callback below.
                synchronized (YaoweochiActivity.class) {
                    HttpUtils.requestInBackground(url, param,
                            new HttpUtils.HttpCallback() {
                                @Override
                                public void onResponse(String json) {
                                    try {
                                        // A body that is not JSON, or one without statusCode or
                                        // statusMsg, goes to the catch below.
                                        JSONObject respObj = new JSONObject(json);
                                        final int statusCode = respObj.getInt("statusCode");
                                        final String sm = (String) respObj.get("statusMsg");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                String retValue;
                                                // Only statusCode 1 is success; any other code shows
                                                // statusMsg and clears lastSignature to allow a
                                                // retry.
                                                if (1 == statusCode)
                                                    retValue = "腰围尺数据上传成功!";
                                                else {
                                                    retValue = "腰围尺数据上传失败!\r\n" + sm;
                                                    lastSignature = null;
                                                }
                                                Toast.makeText(YaoweochiActivity.this, retValue, Toast.LENGTH_LONG).show();
                                            }
                                        });

                                    } catch (final Exception e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A response that cannot be read resets the
                                                // duplicate guard just as a rejected upload does.
                                                lastSignature = null;
                                                Toast.makeText(YaoweochiActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                }
                            }
                    );
                }
                return;
            }
        }

        Toast.makeText(this, retValue, Toast.LENGTH_LONG).show();
    }

    /**
     * The name check runs before the address check, so an unsupported name disconnects any current
     * device even if an address is stored.
     */
    private void connectDevice() {
        String addr = DeviceStorage.getValue("YwcHandeAddress_4");
        String getName = DeviceStorage.getValue("YwcHandeName_4");

        if (!DeviceStorage.isSupportedTapeMeasure(getName)) {
            Toast.makeText(this, "暂不支持此设备，请重新配对。", Toast.LENGTH_LONG).show();
            showDeviceStatus("", "");
            disconnectDevice();
            return;
        } else {
            deviceNameView.setText(getName);
        }

        if (TextUtils.isEmpty(addr)) {
            return;
        }

        // Drops the previous device before creating a new one; this method contains no separate
        // connect call, only the constructor.
        disconnectDevice();

        deviceClient = new TapeMeasureDevice(this, addr, new TapeDataListener() {
            @Override
            public void showCircumferences(float wc, float bc, float hc) {
                // Each reading resets the duplicate guard, so even unchanged values can be
                // uploaded again after a new measurement.
                lastSignature = null;
                // Only one box is filled per reading, chosen in the order bust, waist, hip. Values
                // are truncated before the test, so 0.6 counts as zero: wc=85.0, bc=0.4, hc=0
                // fills waist with "85.0". Writing a box also fires measureWatcher.
                if ((int) bc != 0) {
                    bustInput.setText(String.valueOf(bc));
                } else if ((int) wc != 0) {
                    waistInput.setText(String.valueOf(wc));
                } else if ((int) hc != 0) {
                    hipInput.setText(String.valueOf(hc));
                }
            }

            @Override
            public void showStatus(final String status) {
                deviceStatusView.setText(status);
            }
        });
    }

    private void unregisterStatusReceiver() {
        unregisterReceiver(statusReceiver);
        statusReceiver = null;
    }

    /**
     * Idempotent: once deviceClient is null, later calls do nothing.
     */
    public void disconnectDevice() {
        if (deviceClient != null) {
            deviceClient.stop();
            deviceClient = null;
        }
    }

    /**
     * The null checks let this run before the views are bound.
     */
    public void showDeviceStatus(String name, String status) {
        if (deviceNameView != null) {
            deviceNameView.setText(name);
        }
        if (deviceStatusView != null) {
            deviceStatusView.setText(status);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //配对页面的请求码
        if (requestCode == 264) {
            // Only a successful pairing result is stored; cancelling leaves the saved device as it
            // was.
            if (resultCode == RESULT_OK) {
                //返回匹配回来的数据
                String nameKey = data.getStringExtra("name_key");
                String nameValue = data.getStringExtra("name_value");
                String addrKey = data.getStringExtra("address_key");
                String addrValue = data.getStringExtra("address_value");

                // The keys come from the returned intent, so they must match the keys this screen
                // passed to startPairing.
                DeviceStorage.putValue(nameKey, nameValue);
                DeviceStorage.putValue(addrKey, addrValue);

                // The broadcast action is derived from the address key and has to match the action
                // the receiver filters on for connectDevice to run.
                sendBroadcast(new Intent(DeviceStorage.getActionForAddress(addrKey)));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before the device is stopped, so a late broadcast cannot
        // reconnect during teardown.
        unregisterStatusReceiver();
        DeviceStorage.release(this);
        disconnectDevice();
        super.onDestroy();
    }
}
