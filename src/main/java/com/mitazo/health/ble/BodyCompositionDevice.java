/*
 * Drives a body-composition scale over the BLE link that BleDevice provides. The constructor
 * stores the user's gender, age and height and connects at once. sendRequest() writes a fixed
 * 20-byte command carrying those three values. onDataReceived() turns the scale's hex-text reply
 * into figures for a BodyDataListener, and connection events from the base class become status
 * texts on the same listener.
 */
package com.mitazo.health.ble;

import android.app.Activity;
import android.util.Log;

import java.math.BigDecimal;

public class BodyCompositionDevice extends BleDevice {

    /**
     * Kept as text; sendRequest() reads age and height as hex digits, not decimal.
     */
    private String gender;
    private String age;
    private String height;

    private BodyDataListener listener;

    public BodyCompositionDevice(Activity context, String device,
                                 String gender, String age, String height, BodyDataListener listener) {
        Log.e("ChipseaBLE_4", "ChipseaBLE_4: 性别：" + gender + "年龄：" + age + "身高：" + height);
        this.context = context;
        this.address = device;
        this.listener = listener;
        this.age = age;
        this.gender = gender;
        this.height = height;
        connect();
    }

    @Override
    public void onDataReceived(String string) {
        // Parse the frame that starts with "CA 10 0F 01 01"
        Log.e("ChipseaBLE_4", "displayData: " + string);
        if (string != null) {
            Log.e("ChipseaBLE_4", "=======" + string);
            // The header is searched for anywhere in the text and everything before it is cut
            // away, so tokens 0-4 are the header and the data starts at token 5.
            int index = string.indexOf("CA 10 0F 01 01");

            Log.e("ChipseaBLE_4", "----" + index);
            if (index != -1) {
                Log.e("ChipseaBLE_4", "**************" + index);
                string = string.substring(string.indexOf("CA 10 0F 01 01"));
                Log.e("ChipseaBLE_4", "截取: " + string);
                String[] arrays = string.toString().split(" ");

                // 体重
                String tz = Integer.valueOf(arrays[5] + arrays[6], 16) + "";
                float TZ = new BigDecimal(Integer.valueOf(tz) / 10.0).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

                // BMI
                String bmi = Integer.valueOf(arrays[7] + arrays[8], 16) + "";
                float BMI = new BigDecimal(Integer.valueOf(bmi) / 10.0).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

                // 体脂率
                String tzl = Integer.valueOf(arrays[9] + arrays[10], 16) + "";
                float TZL = new BigDecimal(Integer.valueOf(tzl) / 10.0).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

                // 皮下脂肪
                String pxzf = Integer.valueOf(arrays[11] + arrays[12], 16) + "";

                // 内脏脂肪
                String nzzf = Integer.valueOf(arrays[13] + arrays[14], 16) + "";
                // Unlike its neighbours, this value is not divided by ten, only given one decimal
                // place.
                float NZzf = new BigDecimal(Integer.valueOf(nzzf)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

                // 肌肉
                String jr = Integer.valueOf(arrays[15] + arrays[16], 16) + "";
                float JR = new BigDecimal(Integer.valueOf(jr) / 10.0).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

                // 基础代谢率
                String dxdl = Integer.valueOf(arrays[17], 16) + "";
                float DXDL = new BigDecimal(Integer.valueOf(dxdl) / 10.0).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

                if (listener != null) {
                    // In the order the screen fills its fields: weight, basal metabolism, BMI, fat rate,
                    // visceral fat, muscle; the scale sends no moisture or bone figure.
                    listener.showBodyData(TZ + "", DXDL + "", BMI + "", TZL + "", NZzf + "", JR + "", null, null);
                }
            }
        }
    }

    @Override
    public void onConnecting() {
        listener.showStatus("正在连接...");
    }

    @Override
    public void onConnected() {
        listener.showStatus("已连接...");
    }

    @Override
    public void onNotConnected() {
        listener.showStatus("未连接...");
    }

    @Override
    public void onDisconnecting() {
        listener.showStatus("断开连接...");
    }

    @Override
    public void sendRequest() {
        byte[] sex = {(byte) ((!gender.equals("女") && !gender.equals(2)) ? 1 : 0)};
        // age is parsed as hex and only its last byte is kept. "19" sends 0x19 (25), "0119" also
        // sends 0x19, and a null or empty age sends 0; height is handled the same way below.
        byte[] arr = HexParser.hexToBytes(age);
        byte birth = 0;
        if (arr != null) {
            for (byte i : arr) {
                birth = i;
            }
        }
        byte[] heightBytes = HexParser.hexToBytes(height);
        byte tall = 0;
        if (heightBytes != null) {
            for (byte i : heightBytes) {
                tall = i;
            }
        }
        // Only positions 14-16 vary (sex, age, height); every other byte of the command is fixed.
        byte[] data = {(byte) 0xCA, 0x10, 0x0E, 0x01, 0x0E, 0x0C, 0x0C, 0x0C, 0x00, 0x00, 0x00, 0x00, 0x00, 0x05, sex[0], birth, tall, (byte) 0xB0, 0x00, 0x00};
        write(data);
    }

    @Override
    public void onParsing() {
        listener.showStatus("解析数据中...");
    }

    @Override
    public void onParseFailed() {
    }

    @Override
    public String getServiceUuid() {
        return "0000fff0-0000-1000-8000-00805f9b34fb";
    }

    @Override
    public String getCharacteristicUuid() {
        return "0000fff1-0000-1000-8000-00805f9b34fb";
    }

}
