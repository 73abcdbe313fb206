/*
 * Runs a body-composition screen for a Bluetooth scale: it reconnects to a saved scale, fills edit
 * fields from its readings and uploads them as a URL-encoded query with a digest from Md5Hasher.
 * onCreate registers a receiver for one broadcast action and tries to reconnect to a saved
 * address; when that broadcast arrives, startMeasure builds a BodyCompositionDevice whose listener
 * writes readings into the fields and derives BMI from the height field. onActivityResult saves a
 * paired name and address and sends a broadcast. The lastChecksum field is shared by the listener,
 * the upload click and the response callbacks: new readings and failed uploads clear it, and a
 * started upload sets it.
 */
package com.mitazo.health.ui;

import android.app.Activity;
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
import com.mitazo.health.ble.BodyCompositionDevice;
import com.mitazo.health.ble.BodyDataListener;
import com.mitazo.health.ble.DeviceStorage;
import com.mitazo.health.ble.FatCalculator;
import com.mitazo.health.util.AppConfig;
import com.mitazo.health.util.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class ZhifangchengActivity extends AppCompatActivity {
    /**
     * Created in registerDeviceReceiver and set back to null in unregisterDeviceReceiver.
     */
    BleStatusReceiver receiver;
    /**
     * Holds at most one live device: startMeasure stops the previous one before creating a new
     * one, and stopMeasure releases it.
     */
    BodyCompositionDevice measurer;
    View backView, uploadView;
    TextView commentView, deviceNameView, deviceStatusView;
    Button pairButton;
    EditText  heightEdit, weightEdit, bmiEdit, kcalEdit, fatRateEdit,
            visceralEdit, muscleEdit, moistureEdit, boneEdit;

    /**
     * Holds the comma-joined field values of the upload last started, not a digest; null means the
     * current values may be uploaded.
     */
    String lastChecksum;

    private class BleStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs for every broadcast delivered here, but the filter registers only one action,
            // so the action check below normally passes; startMeasure then reads the saved name
            // and address again.
            DeviceStorage.disconnect(context);
            // 配对按钮显示为重新配对。
            pairButton.setText("重新配对");
            String action = intent.getAction();
            Log.e("ZhifangchengActivity", "action => " + action);
            if ("BLUETOOCH_SAVED_ADDRESS_TZC_CHIPSEABLE_ACTION".equals(action)) {
                Log.e("ZhifangchengActivity", "体脂肪 4.0");
                startMeasure();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 264 is read; the four extras give two key/value
        // pairs, a device name and a device address.
        if (264 == requestCode
                && Activity.RESULT_OK == resultCode) {
            String srvKey = data.getStringExtra("name_key"),
                    srvName = data.getStringExtra("name_value"),
                    addrKey = data.getStringExtra("address_key"),
                    srvAddr = data.getStringExtra("address_value");

            // 1. 保存服务名称和服务mac地址; 2. 发广播去连接设备.
            DeviceStorage.putValue(srvKey, srvName);
            DeviceStorage.putValue(addrKey, srvAddr);
            // The broadcast action is derived from the address key, so the receiver registered in
            // onCreate restarts measuring only when this action matches its filter.
            sendBroadcast(new Intent(DeviceStorage.getBroadcastAction(addrKey)));
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the screen directly; the back arrow view also calls this.
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhifangcheng);
        backView = findViewById(R.id.image);
        uploadView = findViewById(R.id.upload);
        commentView = (TextView)findViewById(R.id.tvcommets);
        deviceNameView = (TextView)findViewById(R.id.deviceName);
        deviceStatusView = (TextView)findViewById(R.id.deviceStatus);
        pairButton = (Button)findViewById(R.id.pdbtn);

        heightEdit = (EditText)findViewById(R.id.sgEditText);
        weightEdit = (EditText)findViewById(R.id.tzEditText);
        bmiEdit = (EditText)findViewById(R.id.bmiEditText);
        kcalEdit = (EditText)findViewById(R.id.jcdxEditText);
        fatRateEdit = (EditText)findViewById(R.id.tzflEditText);
        visceralEdit = (EditText)findViewById(R.id.nzzfEditText);
        muscleEdit = (EditText)findViewById(R.id.jrhlEditText);
        moistureEdit = (EditText)findViewById(R.id.sfhlEditText);
        boneEdit = (EditText)findViewById(R.id.ghlEditText);

        // 设置默认身高。
        heightEdit.setText(AppConfig.height);
        commentView.setText("1、人体成分分析前，确保已做完身高、体重、腰围等项目；\n"
                + "2、正式测量时请先脱去袜子，并保持脚底的清洁；\n"
                + "3、确认仪器已处于成分分析模式；\n"
                + "4、测试时，双脚分别站立在两侧电极位置，并保持上身稳定；\n"
                + "5、25秒左右出现数据传输的标志，表示本次测量完成；\n"
                + "6、随即，在平板电脑【人体成分】页面上点击【获取数据】按钮；\n"
                + "7、获取数据后，点击【保存】和【上传】按钮即完成人体成分分析。");
        pairButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DeviceStorage.pairDevice(ZhifangchengActivity.this, "ChipseaBLE_4", "ChipseaBLEAddress_4", true);
            }

        });

        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

        uploadView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                uploadData();
            }

        });

        // The receiver is registered before reconnecting, so a broadcast sent once the connection
        // is made can already be received.
        registerDeviceReceiver();
        reconnectDevice();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no later broadcast can call startMeasure and create a new
        // device after stopMeasure has released the current one.
        unregisterDeviceReceiver();
        DeviceStorage.disconnect(this);
        stopMeasure();
        super.onDestroy();
    }


    /**
     * Does nothing when no address is saved, leaving the button and status views as the layout set
     * them.
     */
    private void reconnectDevice(){
        HashMap<String, String> params = new HashMap<String, String>();
        String deviceNameValue = DeviceStorage.getValue("ChipseaBLE_4"),
                deviceAddrValue = DeviceStorage.getValue("ChipseaBLEAddress_4");

        if( !TextUtils.isEmpty(deviceAddrValue) ){ // 已保存设备地址时重新连接
            showStatus("", "");
            pairButton.setText("重新匹配");

            // An unsupported saved name stops here with empty status, so no connection is tried
            // until the user pairs again.
            if( !DeviceStorage.isSupportedDevice(deviceNameValue) ){
                Toast.makeText(this, "暂不支持此设备，请重新配对。", Toast.LENGTH_LONG).show();
                showStatus("", "");
                return;
            }

            showStatus(DeviceStorage.getValue("ChipseaBLE_4"), "正在连接...");
            // Only the address goes into the map passed to connect; the device name is used just
            // for the status text.
            params.put("ChipseaBLEAddress_4", deviceAddrValue);
            DeviceStorage.connect(this, params); // 根据mac地址去连接服务设备
        }
    }

    /****************** 注册设备状态接收器 *****************************/
    private void registerDeviceReceiver(){
        receiver = new BleStatusReceiver();
        IntentFilter filter = new IntentFilter();

        filter.addAction("BLUETOOCH_SAVED_ADDRESS_TZC_CHIPSEABLE_ACTION");
        registerReceiver(receiver, filter);
    }

    /****************** 取消注册设备接收器 *****************************/
    private void unregisterDeviceReceiver(){
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this must run once for each call to registerDeviceReceiver.
        unregisterReceiver(receiver);
        receiver = null;
    }

    /**
     * A supported name with an empty address shows the name but creates no device; an unsupported
     * name shows a toast, clears the status and stops any running device.
     */
    private void startMeasure(){
        String mac = DeviceStorage.getValue("ChipseaBLEAddress_4") ,
                deviceNameString = DeviceStorage.getValue("ChipseaBLE_4");

        if( DeviceStorage.isSupportedDevice(deviceNameString) ){
            deviceNameView.setText(deviceNameString);
            // Three values from AppConfig go to the device.
            String gender = AppConfig.gender,
                    height_str = AppConfig.height,
                    age_str = AppConfig.age;

            if( !TextUtils.isEmpty(mac) ){
                // Stopping first keeps a single device instance even when the broadcast arrives
                // several times.
                stopMeasure();
                measurer = new BodyCompositionDevice(this, mac, gender,
                        age_str, height_str, new BodyDataListener() {
                    @Override
                    public void showStatus(String desc) {
                        deviceStatusView.setText(desc);
                    }

                    @Override
                    public void showBodyData(String weight, String bodyFat, String bmi, String subfat,
                                             String visfat, String muscle, String moisture,  String bone) {

                        // Clearing the last uploaded values lets this reading be uploaded, even
                        // when its numbers equal the previous upload.
                        lastChecksum = null;
                        // Each null argument becomes an empty field, so uploadData sees it as
                        // empty text rather than the word null.
                        weightEdit.setText(weight == null ? "" : weight);
                        kcalEdit.setText(bodyFat == null ? "" : bodyFat);
                        fatRateEdit.setText(subfat == null ? "" : subfat);
                        visceralEdit.setText(visfat == null ? "" : visfat);
                        muscleEdit.setText(muscle == null ? "" : muscle);
                        moistureEdit.setText(moisture == null ? "" : moisture);
                        boneEdit.setText(bone == null ? "" : bone);

                        // Needs the height field and the weight to parse as numbers. A missing
                        // or invalid value leaves the BMI field empty. The height is in centimetres,
                        // so 175 becomes 1.75 before the BMI is computed.
                        try {
                            String bmiRealValue = "" + FatCalculator.calculateBmi(Double.valueOf(heightEdit.getText().toString().trim()) / 100.0,
                                    Double.valueOf(weight));
                            // Keeps one digit after the first dot by truncating, not rounding:
                            // 22.857 becomes 22.8.
                            bmiRealValue = bmiRealValue.substring(0, bmiRealValue.indexOf(".")+2);
                            bmiEdit.setText(bmiRealValue);
                        } catch (NumberFormatException e) {
                            bmiEdit.setText("");
                        } catch (NullPointerException e) {
                            bmiEdit.setText("");
                        }
                    }
                });
            }
        }
        else{
            Toast.makeText(this, "暂不支持此设备，请重新配对。", Toast.LENGTH_LONG).show();
            showStatus("", "");
            stopMeasure();
        }
    }

    /****************** 停止测量 *********************************/
    public void stopMeasure(){
        // Safe to call repeatedly: after the first call measurer is null and nothing happens.
        if( measurer != null ){
            measurer.stop();
            measurer = null;
        }
    }

    /******************* 显示当前状态 *********************************/
    public void showStatus(String deviceName, String deviceStatus) {

        // The null checks allow calls before onCreate has looked up the views.
        if( deviceNameView != null ){
            deviceNameView.setText(deviceName);
        }
        if( deviceStatusView != null ){
            deviceStatusView.setText(deviceStatus);
        }
    }
    /**
     * URL-encodes the text form of any value as UTF-8, so "a b&c" becomes "a+b%26c" and a null
     * becomes "null"; the fallback returns the raw text only if UTF-8 is reported unsupported.
     */
    private static String enc(Object value){
        String s = String.valueOf(value);
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private void uploadData(){
        String tall = heightEdit.getText().toString(),
                weight = weightEdit.getText().toString(),
                bmi = bmiEdit.getText().toString(),
                kcal = kcalEdit.getText().toString(),
                fatrate = fatRateEdit.getText().toString(),
                visceral = visceralEdit.getText().toString(),
                muscle = muscleEdit.getText().toString(),
                moisture = moistureEdit.getText().toString(),
                bone = boneEdit.getText().toString();
        String toastMsg = "";
        // The upload is refused only when all nine fields are empty; any single filled field lets
        // partial data through.
        if( (TextUtils.isEmpty(tall) &&  TextUtils.isEmpty(weight) && TextUtils.isEmpty(bmi) &&
                TextUtils.isEmpty(kcal) && TextUtils.isEmpty(fatrate) && TextUtils.isEmpty(visceral) &&
                TextUtils.isEmpty(muscle) && TextUtils.isEmpty(moisture) && TextUtils.isEmpty(bone) ) ){
            toastMsg = "请进行测量后进行上传数据";
        }
        else{
            long checkTime = AppConfig.getCheckTime();
            // The digest input joins the raw, unencoded values with no separators, in this exact
            // order, so it must match whatever the server rebuilds from the query parameters.
            String crc = AppConfig.uid + checkTime + tall + weight + bmi + kcal + fatrate +
                    visceral + muscle + moisture + bone + AppConfig.serial + AppConfig.guid + AppConfig.checksumSalt;

            // The digest is computed before the duplicate check, so it is built even when the
            // upload is refused.
            String hex = Md5Hasher.md5Hex(crc);
            // Unlike the digest input, these values are comma-joined, so "1" followed by "23" and
            // "12" followed by "3" count as different readings.
            String reading = tall + "," + weight + "," + bmi + "," + kcal + "," + fatrate + "," +
                    visceral + "," + muscle + "," + moisture + "," + bone;

            // Identical values are refused until the scale sends a new measurement, so a second
            // upload of one measurement is refused.
            if( !reading.equals(lastChecksum) ){ // 不相等数据上传。
                // This is set before the request returns, so a repeat is refused while it is under
                // way. A failed upload clears it, so the same data can be sent again.
                lastChecksum = reading;
                // From here crc holds the hex digest, not the joined input, so the query carries
                // only the digest.
                crc = hex;

                //uid={}&checkTime={}&identification={}&mobile={}&email={}&tall={}&weight={}&bmi={}&kcal={}&fatrate={}&visceral={}&
                // muscle={}&moisture={}&bone={}&deviceName={}&location={}&serial={}&guid={}&crc={}
                String dataStr = "?uid="+  enc(AppConfig.uid)
                        +"&checkTime="  + checkTime
                        +"&identification="  +  enc(AppConfig.identification)
                        +"&mobile="  + enc(AppConfig.mobile)
                        +"&email="  +   enc(AppConfig.email)
                        +"&tall="  + enc(tall)
                        +"&weight="  + enc(weight)
                        +"&bmi="  + enc(bmi)
                        +"&kcal="  + enc(kcal)
                        +"&fatrate="  + enc(fatrate)
                        +"&visceral="  + enc(visceral)
                        +"&muscle="  + enc(muscle)
                        +"&moisture="  + enc(moisture)
                        +"&bone="  + enc(bone)
                        +"&deviceName="  + enc(AppConfig.deviceName)
                        +"&location="  + enc(AppConfig.location)
                        +"&serial="  + enc(AppConfig.serial)
                        +"&guid="  + enc(AppConfig.guid)
                        +"&crc="  + crc;
                Log.e("ZhifangchengActivity", "拼接后字符串 : " + dataStr);

                String urlString = AppConfig.baseUrl + "2/detector_bodyfat/tab:";

                Toast.makeText(this, "数据上传中...", Toast.LENGTH_SHORT).show();
                // The lock is held only while requestInBackground is called, not while the
                // response is handled.
                synchronized (ZhifangchengActivity.class){
                    HttpUtils.requestInBackground(urlString + "up", dataStr, new HttpUtils.HttpCallback() {
                        @Override
                        public void onResponse(final String response) {
                            try{
                                JSONObject object = new JSONObject(response);
                                // A missing statusCode or statusMsg, or a statusMsg that is not a
                                // string, throws and is handled by the catch below as a failure.
                                final int statusCode = object.getInt("statusCode");
                                final String statusMsg = (String)object.get("statusMsg");
                                // The toast and the lastChecksum field are handled through
                                // runOnUiThread, so they change on the main thread, where
                                // uploadData also runs.
                                ZhifangchengActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String msg = null;
                                        // Only statusCode 1 counts as success; any other value
                                        // clears lastChecksum so the same values can be retried.
                                        if( 1 == statusCode )
                                            msg = "体脂肪数据上传成功!";
                                        else {
                                            msg = "体脂肪数据上传失败!\r\n" + statusMsg;
                                            lastChecksum = null;
                                        }
                                        Toast.makeText(ZhifangchengActivity.this,
                                                msg,
                                                Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                            catch(final Exception e){
                                ZhifangchengActivity.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // A parse failure also clears lastChecksum, so the values
                                        // can be uploaded again, and the exception message is
                                        // shown as the toast.
                                        lastChecksum = null;
                                        Toast.makeText(ZhifangchengActivity.this,
                                                e.getMessage(),
                                                Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    });
                }
                // Returns early because the in-progress toast was already shown; the toast below
                // is only for the empty-data and duplicate cases.
                return;
            }
            else{
                // Reached when the joined values equal those of the upload last started and no new
                // reading or failure has cleared them since.
                toastMsg = "此条体脂肪数据已失效， 请重新测量！";
            }
        }
        // toastMsg is always set on both paths that reach here, so the toast is never empty.
        Toast.makeText(this, toastMsg, Toast.LENGTH_LONG).show();
    }
}
