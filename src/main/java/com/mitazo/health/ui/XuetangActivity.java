/*
 * Runs a blood glucose screen where a reading is either typed into glucoseEdit or delivered by a
 * paired device through DeviceConnector. Each change recomputes resultEdit with FatCalculator from
 * the value and the spinner level. Pairing starts at pairButton through DeviceStorage.bind;
 * onActivityResult stores the chosen name and address and broadcasts an action, and DeviceReceiver
 * answers it by opening a connection. Upload builds a query string with an MD5 crc and posts it
 * through HttpUtils. lastCrc is shared by the upload, its callbacks and the device listener to
 * block a second send of the same reading.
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
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mitazo.health.Md5Hasher;
import com.mitazo.health.ble.DecimalInputWatcher;
import com.mitazo.health.ble.DeviceConnector;
import com.mitazo.health.ble.DeviceStorage;
import com.mitazo.health.ble.FatCalculator;
import com.mitazo.health.ble.WeightListener;
import com.mitazo.health.util.AppConfig;
import com.mitazo.health.util.HttpUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 血糖测量界面
 *
 */
public class XuetangActivity extends AppCompatActivity {

    View backButton, uploadButton;
    TextView commentsText, deviceNameText, deviceStatusText;
    Button pairButton;
    Spinner levelSpinner;
    EditText glucoseEdit, resultEdit;

    DeviceConnector connector;
    DeviceReceiver receiver;

    /**
     * Holds the last sent reading as "condition,glucose" text, not a digest; null lets the next
     * upload through.
     */
    String lastCrc;

    /**
     * Recomputes resultEdit whenever the glucose text changes. One leading marker is stripped
     * before parsing, so "<1.1" parses as 1.1; when both "<" and ">" appear, only "<" is removed.
     * Any parse or calculation error is printed and leaves resultEdit unchanged.
     */
    DecimalInputWatcher textWatcher = new DecimalInputWatcher(2) {
        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);

                try {
                    String value = glucoseEdit.getText().toString();
                    if (TextUtils.isEmpty(value)) {
                        resultEdit.setText("");
                        return;
                    }
                    if (value.contains("<")) {
                        value = value.replaceAll("<", "");
                        value = value.trim();
                    } else if (value.contains(">")) {
                        value = value.replaceAll(">", "");
                        value = value.trim();
                    }
                    float weight = Float.parseFloat(value);

                    // Spinner positions start at 0, so the first level is passed as 1;
                    // onItemSelected uses the same position + 1, so both paths agree.
                    int level = levelSpinner.getSelectedItemPosition() + 1;

                    resultEdit.setText(FatCalculator.calculate(level, weight));

                } catch (Exception e) {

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
        setContentView(R.layout.activity_xuetang);

        backButton = findViewById(R.id.image);
        uploadButton = findViewById(R.id.upload);
        commentsText = (TextView) findViewById(R.id.tvcommets);
        deviceNameText = (TextView) findViewById(R.id.deviceName);
        deviceStatusText = (TextView) findViewById(R.id.deviceStatus);
        pairButton = (Button) findViewById(R.id.pdbtn);
        levelSpinner = (Spinner) findViewById(R.id.spinner);
        glucoseEdit = (EditText) findViewById(R.id.xuetangEditText);
        resultEdit = (EditText) findViewById(R.id.jlEditText);

        String template = "1、准备好试纸、消毒物品、采血针等物料；\n" +
                "2、开启血糖仪，将最新试纸条插入插槽；\n" +
                "3、清洗并擦拭双手，并对手指进行消毒；\n" +
                "4、使用全新的采血针，对准采血部位采血；\n" +
                "5、顺着手指血流方向挤压出足够的血液量；\n" +
                "6、将连接血糖仪的试纸另一头吸取血液；\n" +
                "7、约5秒钟后，显示血糖检测结果；\n" +
                "8、点击【保存】和【上传】即完成血糖检测。";

        commentsText.setText(template);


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

        pairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These two keys are the ones connectDevice and restoreDevice read back, so they
                // must stay in step.
                DeviceStorage.bind(XuetangActivity.this, "BeneCheck_4", "BeneCheckAddress_4", true);
            }
        });

        glucoseEdit.addTextChangedListener(textWatcher);
        levelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the level recomputes the result for the current text the same way as
                // the watcher, but only NumberFormatException is caught here.
                String value = glucoseEdit.getText().toString();
                if (TextUtils.isEmpty(value)) {
                    resultEdit.setText("");
                    return;
                }
                try {
                    value = value.contains("<") ? value.replaceAll("<", "").trim() : value.replaceAll(">", "").trim();
                    float weight = Float.parseFloat(value);
                    resultEdit.setText(FatCalculator.calculate(position + 1, weight));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The receiver is registered before restoreDevice runs, so a pairing broadcast is heard
        // from this point on; restoreDevice itself only refreshes labels and does not connect.
        registerDeviceReceiver();

        restoreDevice();
    }

    /**
     * Upload needs a computed result in resultEdit, not just glucose text. A reading is sent at
     * most once: its values are kept in lastCrc, and identical values are refused with a warning
     * until a new measurement.
     */
    private void uploadData() {

        String warning = "";
        // The gate is resultEdit, but the value sent is the raw glucoseEdit text, including any
        // "<" or ">" marker.
        String glucose = resultEdit.getText().toString();
        if (TextUtils.isEmpty(glucose)) {
            warning = "请进行测量后进行上传数据";
        } else {
            String sugar = glucoseEdit.getText().toString();
            long checkTime = AppConfig.currentTimeSeconds();
            String condition = levelCode(levelSpinner.getSelectedItemPosition());
            // For example, spinner position 1 and text "5.60" give "B,5.60", the key compared with
            // lastCrc.
            String reading = condition + "," + sugar;
            // The digest covers the fields in exactly this order, and checkTime and sugar are the
            // same values sent in the query, so reordering or changing any appended field changes
            // crc.
            String crc = Md5Hasher.md5Hex(new StringBuilder()
                    .append(AppConfig.productId)
                    .append(AppConfig.deviceCode)
                    .append(AppConfig.sessionToken)
                    .append(condition)
                    .append(checkTime)
                    .append(sugar)
                    .append(AppConfig.productCode)
                    .append(AppConfig.clientVersion)
                    .append(AppConfig.macAddress)
                    .append(AppConfig.apiSecret).toString());

            if (!reading.equals(lastCrc)) {
                // Set before the request is sent, so a repeat is refused while it is under way. A
                // failed upload clears it, so the same reading can be sent again.
                lastCrc = reading;
                String content = "?uid=" + AppConfig.productId +
                        "&checkTime=" + checkTime +
                        "&identification=" + AppConfig.sessionToken +
                        "&mobile=" + AppConfig.deviceName +
                        "&email=" + AppConfig.deviceCode +
                        "&glu=" + sugar +
                        "&condition=" + condition +
                        "&deviceName=" + AppConfig.productCode +
                        "&location=" + AppConfig.userId +
                        "&serial=" + AppConfig.clientVersion +
                        "&guid=" + AppConfig.macAddress +
                        "&crc=" + crc;
                Log.e("XuetangActivity", "拼接后字符串 : " + content);
                // This screen posts with tab 200; XueyajiActivity uses the same path with 100.
                String url = AppConfig.baseUrl + "2/setSelfcheckingdata_uid/tab:" + "200";
                Toast.makeText(this, "数据上传中...", Toast.LENGTH_SHORT).show();
                // The lock covers only the call that starts the request; the response callback
                // runs later, outside it.
                synchronized (XuetangActivity.class) {
                    HttpUtils.requestInBackground(url, content, new HttpUtils.HttpCallback() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                // getInt and the String cast throw if a key is missing or has
                                // another type; that lands in the catch below, which also clears
                                // lastCrc.
                                final int statusCode = obj.getInt("statusCode");
                                final String statusMsg = (String) obj.get("statusMsg");
                                // lastCrc and the toast are changed only on the UI thread, the
                                // same thread on which uploadData reads lastCrc.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only statusCode 1 counts as success and keeps this
                                        // reading blocked.
                                        if (1 != statusCode) {
                                            lastCrc = null;
                                        }
                                        Toast.makeText(XuetangActivity.this, 1 == statusCode ? "血糖数据上传成功!" : "血糖数据上传失败!\r\n" + statusMsg, Toast.LENGTH_LONG).show();
                                    }
                                });

                            } catch (final Exception e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        lastCrc = null;
                                        Toast.makeText(XuetangActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    });
                }
            } else {
                warning = "此条血糖数据已失效， 请重新测量！";
            }
        }
        if (!TextUtils.isEmpty(warning)) {
            Toast.makeText(this, warning, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns spinner positions 0, 1 and 2 into "C", "B" and "A"; any other position gives an empty
     * condition, which is still sent and hashed.
     */
    String levelCode(int position) {
        String code = "";
        switch (position) {
            case 0:
                code = "C";
                break;
            case 1:
                code = "B";
                break;
            case 2:
                code = "A";
                break;
        }
        return code;
    }

    /**
     * Connects to the stored address when the stored name passes DeviceStorage.isSupported. A
     * supported name with an empty address only shows the name. An unsupported name blanks both
     * labels and closes any open connection.
     */
    protected void connectDevice() {
        String address = DeviceStorage.get("BeneCheckAddress_4");
        String name = DeviceStorage.get("BeneCheck_4");
        if (DeviceStorage.isSupported(name)) {
            deviceNameText.setText(name);
            if (!TextUtils.isEmpty(address)) {
                // Closes the previous connector first, so at most one DeviceConnector is held at a
                // time.
                disconnectDevice();
                connector = new DeviceConnector(this, address, new WeightListener() {

                    @Override
                    public void showWeight(float weight) {
                        // A new device reading reopens upload even when it repeats the last sent
                        // values.
                        lastCrc = null;
                        // Formats with two decimals, so 5.6 becomes "5.60"; setting the text also
                        // fires the watcher, and the next line sets the result directly from the
                        // float.
                        glucoseEdit.setText(new DecimalFormat("0.00").format(weight));
                        resultEdit.setText(FatCalculator.calculate(levelSpinner.getSelectedItemPosition() + 1, weight));

                    }
                    @Override
                    public void showStatus(String status) {
                        deviceStatusText.setText(status);
                    }
                });
            }
        }else {
            Toast.makeText(this, "暂不支持此设备，请重新配对。", Toast.LENGTH_LONG).show();
            updateDeviceInfo("","");
            disconnectDevice();
        }
    }

    public void updateDeviceInfo(String name,String status){
        if (deviceNameText!=null){
            deviceNameText.setText(name);
        }
        if (deviceStatusText!=null){
            deviceStatusText.setText(status);
        }
    }

    /**
     * Nulling the field lets connectDevice and onDestroy call this repeatedly without closing the
     * same connector twice.
     */
    public void disconnectDevice() {
        if (connector != null) {
            connector.close();
            connector = null;
        }
    }

    /**
     * 重新绑定设备
     */
    private void restoreDevice() {
        // Collects entries for DeviceStorage.save; only the address is put, and only when the
        // stored name is supported.
        HashMap<String, String> map = new HashMap<String, String>();
        String name = DeviceStorage.get("BeneCheck_4");
        String address = DeviceStorage.get("BeneCheckAddress_4");
        if (!TextUtils.isEmpty(address)) {

            updateDeviceInfo("","");
            pairButton.setText("重新匹配");
            // An unsupported name returns before the save, so nothing is written back in that
            // case.
            if (!DeviceStorage.isSupported(name)) {
                Toast.makeText(this, "暂不支持此设备，请重新配对。", Toast.LENGTH_LONG).show();
                updateDeviceInfo("","");
                return;
            }else {
                String deviceName = DeviceStorage.get("BeneCheck_4");
                updateDeviceInfo(deviceName,"正在连接...");
            }
            map.put("BeneCheckAddress_4",address);
            DeviceStorage.save(this,map);
        }
    }


    /**
     * The filter holds only the action that onActivityResult broadcasts when the address key
     * matches this screen's key.
     */
    private void registerDeviceReceiver() {
        receiver = new DeviceReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("BLUETOOCH_SAVED_ADDRESS_XTY_BENECHECk_4_ACTION");
        registerReceiver(receiver, filter);
    }

    private void unregisterDeviceReceiver() {
        unregisterReceiver(receiver);
        receiver = null;
    }

    private class DeviceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // DeviceStorage.clear runs for every delivered broadcast, before the action is
            // checked; connectDevice afterwards reads the name and address back through
            // DeviceStorage.get.
            DeviceStorage.clear(context);
            pairButton.setText("重新配对");
            String action = intent.getAction();
            Log.e("XuetangActivity", "action => " + action );
            if ("BLUETOOCH_SAVED_ADDRESS_XTY_BENECHECk_4_ACTION".equals(action)) {

                Log.e("XuetangActivity","百捷 4.0" );
                connectDevice();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes first, so no pairing broadcast can start a connection while the
        // screen is torn down; the connector is closed last.
        unregisterDeviceReceiver();
        DeviceStorage.clear(this);
        disconnectDevice();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 264 with RESULT_OK is handled. The keys come from the result extras,
        // and the broadcast action is derived from the address key, so DeviceReceiver reacts only
        // when DeviceStorage.actionFor returns its registered action.
        if (requestCode == 264 && resultCode == RESULT_OK) {
            String nameKey = data.getStringExtra("name_key");
            String nameValue = data.getStringExtra("name_value");
            String addressKey = data.getStringExtra("address_key");
            String addressValue = data.getStringExtra("address_value");
            DeviceStorage.put(nameKey, nameValue);
            DeviceStorage.put(addressKey, addressValue);

          sendBroadcast(new Intent(DeviceStorage.actionFor(addressKey)));
        }
    }
}
