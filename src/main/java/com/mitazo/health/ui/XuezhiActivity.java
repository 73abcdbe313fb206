/*
 * Drives a cholesterol reading screen. It shows the test steps, reconnects to a saved Cardiochek
 * meter, copies each cholesterol value the meter reports into an input box, and uploads that value
 * to the server with an MD5 token. Pairing starts through DeviceStorage.startPairing; its result
 * comes back in onActivityResult, is stored and broadcast, and the receiver registered in onCreate
 * answers by calling connectDevice. The field lastSignature is shared by the upload, the device
 * listener and the response handler, so that an unchanged reading is not sent twice unless the
 * previous upload failed.
 */
package com.mitazo.health.ui;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mitazo.health.Md5Hasher;
import com.mitazo.health.ble.CardiochekClient;
import com.mitazo.health.ble.DeviceStorage;
import com.mitazo.health.util.AppConfig;
import com.mitazo.health.util.HttpUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 血脂检测
 **/
public class XuezhiActivity extends AppCompatActivity {
    //广播
    private class XuezhiReceiver extends BroadcastReceiver {
        /**
         * Runs for every broadcast matching the filter built in registerStatusReceiver. It
         * releases DeviceStorage and relabels the pair button before checking the action, then
         * connects only when the action is the Cardiochek saved-address one.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            DeviceStorage.release(context);
            pairButton.setText("重新配对");
            String action = intent.getAction();
            Log.e("XuezhiActivity", "action => " + action);
            if ("BLUETOOCH_SAVED_ADDRESS_XTY_CARDIOCHEK_ACTION".equals(action)) {
                Log.e("XuezhiActivity", "卡迪克");
                connectDevice();
            }
        }
    }
    /**
     * Created in registerStatusReceiver during onCreate and unregistered in onDestroy, so it lives
     * exactly as long as the activity.
     */
    XuezhiReceiver statusReceiver;
    /**
     * Holds at most one meter connection; connectDevice and onDestroy both go through
     * disconnectDevice before replacing or dropping it.
     */
    CardiochekClient deviceClient;
    /* ---------------------- View Start ---------------------- */
    View backView;
    View uploadView;
    TextView instructionsView;
    TextView deviceNameView; //设备名字
    TextView deviceStatusView; //设备状态
    Button pairButton; //重新配对
    EditText cholesterolInput; //检查结论
    /* ---------------------- View End ---------------------- */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuezhi);
        //初始化View
        backView = findViewById(R.id.image);
        uploadView = findViewById(R.id.upload);
        instructionsView = (TextView) findViewById(R.id.tvcommets);
        deviceNameView = (TextView) findViewById(R.id.deviceName);
        deviceStatusView = (TextView) findViewById(R.id.deviceStatus);
        pairButton = (Button) findViewById(R.id.pdbtn);
        cholesterolInput = (EditText) findViewById(R.id.dgcEditText);
        //检测操作步骤
        instructionsView.setText("1、准备好试纸、消毒物品、采血针、移液管等；\n"
                + "2、开启血脂仪，将芯片和配套试纸条插入插槽；\n"
                + "3、清洗并擦拭双手，并对手指进行消毒；\n"
                + "4、使用全新的采血针，对准采血部位采血；\n"
                + "5、顺着手指血流方向挤压出足够的血液量；\n"
                + "6、使用移液管，将血液收集到移液管中；\n"
                + "7、将移液管中的血液挤捏到试纸条上；\n"
                + "8、约1-2分钟后，显示相应的血脂检测结果；\n"
                + "9、点击【保存】和【上传】即完成血脂检测。");
        //重新配对
        pairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the pairing flow with the storage keys for the device name and address;
                // the chosen device returns in onActivityResult under those keys.
                DeviceStorage.startPairing(XuezhiActivity.this,
                        "Cardiochek", "CardiochekAddress", false);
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
        //注册广播
        registerStatusReceiver();
        //从保存中读取设备信息，直接显示连接状态
        restoreSavedDevice();
    }

    /**
     * Runs once from onCreate. It does nothing when no address is saved, and it never calls
     * connectDevice itself; the connection is made only when the receiver gets the saved-address
     * broadcast.
     */
    private void restoreSavedDevice() {
        HashMap<String, String> map = new HashMap<>();
        String savedName = DeviceStorage.getValue("Cardiochek");
        String savedAddr = DeviceStorage.getValue("CardiochekAddress");

        if (!TextUtils.isEmpty(savedAddr)) {
            showDeviceStatus("", "");
            pairButton.setText("重新匹配");
            // An unsupported saved name leaves both labels blank and skips writing the address
            // back.
            if (!DeviceStorage.isSupportedCardiochek(savedName)) {
                Toast.makeText(XuezhiActivity.this, "暂不支持此设备，请重新配对。", Toast.LENGTH_LONG).show();
                showDeviceStatus("", "");
                return;
            }
            // Shows the stored name with a connecting status, then writes the address back through
            // saveValues with this activity as context.
            showDeviceStatus(DeviceStorage.getValue("Cardiochek"), "正在连接...");
            map.put("CardiochekAddress", savedAddr);
            DeviceStorage.saveValues(this, map);
        }
    }

    private void registerStatusReceiver() {
        statusReceiver = new XuezhiReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("BLUETOOCH_SAVED_ADDRESS_XTY_CARDIOCHEK_ACTION");
        registerReceiver(statusReceiver, filter);
    }

    /**
     * Must be called only after registerStatusReceiver; nulling the field drops the receiver once
     * it is unregistered.
     */
    private void unregisterStatusReceiver() {
        unregisterReceiver(statusReceiver);
        statusReceiver = null;
    }

    /**
     * Cholesterol value plus device code of the last upload sent. It is cleared by a new meter
     * reading and by a failed or unreadable response, which lets the same value be sent again.
     */
    String lastSignature;

    /**
     * Each exit shows exactly one final toast: a prompt for empty input, a rejection for a
     * repeated reading, or the server result delivered later from the background callback.
     */
    private void uploadData() {
        String token = "";
        String retValue = "";

        if (TextUtils.isEmpty(cholesterolInput.getText().toString())) {
            retValue = "请进行测量后进行上传数据";
        } else {
            // checkTime is in seconds and is used both in the signed string and in the query, so
            // the two stay identical.
            long checkTime = AppConfig.currentTimeSeconds();
            String cholesterol = cholesterolInput.getText().toString();
            String deviceCode = AppConfig.macAddress;
            // The token is the MD5 hex of productId, checkTime, the cholesterol text,
            // clientVersion, the MAC address and apiSecret concatenated in that order with no
            // separators.
            String str = AppConfig.productId + checkTime + cholesterol + AppConfig.clientVersion + deviceCode + AppConfig.apiSecret;
            token = Md5Hasher.md5Hex(str);
            // Duplicate key. For example, cholesterol "5.2" from device "AA" gives "5.2AA";
            // pressing upload again before a new reading compares equal and is rejected.
            String readingKey = cholesterol + deviceCode;
            if (readingKey.equals(lastSignature)) {
                retValue = "此条血脂数据已失效， 请重新测量！";
            } else {
                // Stored before the request is sent, so a second tap while the first is still in
                // flight is also rejected.
                lastSignature = readingKey;
                //BASE_URL + "2/detector_bloodfat/tab:up?" 参数： uid、checkTime、identification、mobile、email、cholesterol、demo、deviceName、location、serial、guid、crc
                String param = "?uid=" + AppConfig.productId
                        + "&checkTime=" + checkTime
                        + "&identification=" + AppConfig.sessionToken
                        + "&mobile=" + AppConfig.deviceName
                        + "&email=" + AppConfig.deviceCode
                        + "&cholesterol=" + cholesterol
                        + "&demo=" + ""
                        + "&deviceName=" + AppConfig.productCode
                        + "&location=" + AppConfig.userId
                        + "&serial=" + AppConfig.clientVersion
                        + "&guid=" + deviceCode
                        + "&crc=" + token;
                Log.e("XuezhiActivity", "拼接后字符串 : " + param);
                String url = AppConfig.baseUrl + "2/detector_bloodfat/tab:" + "up";
                retValue = "数据上传中...";

                Toast.makeText(this, retValue, Toast.LENGTH_SHORT).show();
                // Cleared so that the final toast below is not shown again; the return after the
                // request skips it anyway.
                retValue = "";
                // The class lock covers only handing the request to HttpUtils, not the later
                // response callback.
                synchronized (XuezhiActivity.class) {
                    HttpUtils.requestInBackground(url, param,
                            new HttpUtils.HttpCallback() {
                                @Override
                                public void onResponse(String json) {
                                    // The response must be JSON with an integer statusCode and a
                                    // string statusMsg; a missing key or a non-JSON body lands in
                                    // the catch below.
                                    try {
                                        JSONObject respObj = new JSONObject(json);
                                        final int statusCode = respObj.getInt("statusCode");
                                        final String sm = (String) respObj.get("statusMsg");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                String retValue;
                                                // Only statusCode 1 counts as success; any other
                                                // code shows statusMsg and clears lastSignature so
                                                // the user can retry the same value.
                                                if (1 == statusCode)
                                                    retValue = "血脂数据上传成功!";
                                                else {
                                                    retValue = "血脂数据上传失败!\r\n" + sm;
                                                    lastSignature = null;
                                                }
                                                Toast.makeText(XuezhiActivity.this, retValue, Toast.LENGTH_LONG).show();
                                            }
                                        });

                                    } catch (final Exception e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A parse failure is treated like a rejected upload:
                                                // the duplicate guard is reset and the exception
                                                // message is shown.
                                                lastSignature = null;
                                                Toast.makeText(XuezhiActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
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
     * The name is checked before the address, so an unsupported or missing name tears down any
     * current connection even when an address is stored.
     */
    protected void connectDevice() {
        String addr = DeviceStorage.getValue("CardiochekAddress");
        String getName = DeviceStorage.getValue("Cardiochek");

        if (!DeviceStorage.isSupportedCardiochek(getName)) {
            Toast.makeText(this, "暂不支持此设备，请重新配对。", Toast.LENGTH_LONG).show();
            showDeviceStatus("", "");
            disconnectDevice();
            return;
        } else {
            deviceNameView.setText(getName);
        }

        // With a supported name but no address, the name is shown and no connection is attempted.
        if (TextUtils.isEmpty(addr)) {
            return;
        }

        // Closes any previous client first, so two clients never report into the same views.
        disconnectDevice();

        final BluetoothDevice device = DeviceStorage.getBluetoothDevice(addr);
        // Only cholesterol readings are used; the triglyceride, HDL, LDL and glucose callbacks are
        // left empty on purpose.
        deviceClient = new CardiochekClient(this, new CardiochekClient.CardiochekListener() {
            @Override
            public void onError(String message) {
                Toast.makeText(XuezhiActivity.this, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStatus(final String status) {
                deviceStatusView.setText(status);
            }

            @Override
            public void onCholesterol(String data) {
                // Out-of-range readings arrive with a marker. For example, "<2.59" becomes "2.59"
                // and "> 10.3" becomes "10.3". Clearing lastSignature lets even a value equal to
                // the previous one be uploaded.
                Log.e("胆固醇", data);
                //去掉超出量程时的 < 或 > 标记
                if (data.contains("<")) {
                    data = data.replaceAll("<", "").trim();
                } else if (data.contains(">")) {
                    data = data.replaceAll(">", "").trim();
                }

                lastSignature = null;
                cholesterolInput.setText(data);
            }

            @Override
            public void onTriglyceride(String value) {

            }

            @Override
            public void onHdl(String value) {

            }

            @Override
            public void onLdl(String value) {

            }

            @Override
            public void onGlucose(String value) {

            }
        });

        // Connects to the device looked up from the stored address; the true flag is passed
        // through to CardiochekClient unchanged.
        deviceClient.connect(device, true);
    }

    /**
     * Null checks let this run safely whether or not onCreate has bound the views yet.
     */
    public void showDeviceStatus(String name, String status) {
        if (deviceNameView != null) {
            deviceNameView.setText(name);
        }
        if (deviceStatusView != null) {
            deviceStatusView.setText(status);
        }
    }

    /**
     * Safe to call repeatedly; after the first call deviceClient is null and later calls do
     * nothing.
     */
    public void disconnectDevice() {
        if (deviceClient != null) {
            deviceClient.disconnect();
            deviceClient = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //配对页面的请求码
        if (requestCode == 264) {
            // Only a successful return from the pairing screen is handled; cancelled results leave
            // the stored device unchanged.
            if (resultCode == RESULT_OK) {
                //返回匹配回来的数据
                String nameKey = data.getStringExtra("name_key");
                String nameValue = data.getStringExtra("name_value");
                String addrKey = data.getStringExtra("address_key");
                String addrValue = data.getStringExtra("address_value");

                // The storage keys come from the returned intent rather than from constants, so
                // they must match the keys passed to startPairing.
                DeviceStorage.putValue(nameKey, nameValue);
                DeviceStorage.putValue(addrKey, addrValue);

                // The action is derived from the address key; for this screen it has to equal the
                // action the receiver filters on, or connectDevice never runs.
                sendBroadcast(new Intent(DeviceStorage.getActionForAddress(addrKey)));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver before disconnecting, so a late broadcast cannot start a new
        // connection during teardown.
        unregisterStatusReceiver();
        DeviceStorage.release(this);
        disconnectDevice();
        super.onDestroy();
    }
}
