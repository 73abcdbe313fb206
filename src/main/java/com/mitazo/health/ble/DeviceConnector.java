/*
 * Connects to a glucose meter over the inherited BLE connection and turns its text readings into a
 * number for the listener. The constructor stores the activity, device address and listener and
 * then connects at once, so the listener must be ready when the object is built. Each received
 * message has its text part cut off before the last newline, and the first decimal number in it is
 * passed to showWeight. The status callbacks map connection states to fixed status strings.
 */
package com.mitazo.health.ble;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 百捷血糖仪（低功耗蓝牙）。仪器以文本发送读数，例如 "GLU 5.6 mmol/L"，取其中第一个数值。
 */
public class DeviceConnector extends BleDevice {

    /**
     * Matches an unsigned integer or decimal; a sign or an exponent is not part of the match.
     */
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    private WeightListener listener;

    public DeviceConnector(Activity context, String device, WeightListener listener) {
        this.context = context;
        this.address = device;
        this.listener = listener;
        // Connecting from the constructor means status callbacks can arrive before the
        // constructor's caller has a reference.
        connect();
    }

    public void close() {
        // Same as stop(); after closing, this instance is not reconnected by this class.
        stop();
    }

    @Override
    public void onDataReceived(String data) {
        // data 为 "文本\n十六进制"，只解析文本部分
        String text = data.substring(0, data.lastIndexOf('\n'));
        Log.e("BeneCheck_4", text);
        // Example: "GLU 5.6 mmol/L" matches "5.6", giving 5.6f; text with no digits reports
        // nothing.
        Matcher m = NUMBER.matcher(text);
        if (m.find()) {
            listener.showWeight(Float.parseFloat(m.group()));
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
    }

    @Override
    public void onParsing() {
        listener.showStatus("解析数据中...");
    }

    @Override
    public void onParseFailed() {
        // Shown as a Toast on the stored activity rather than through the listener.
        Toast.makeText(context, "解析数据失败...", Toast.LENGTH_LONG).show();
    }

    @Override
    public String getServiceUuid() {
        return "0000ffe0-0000-1000-8000-00805f9b34fb";
    }

    @Override
    public String getCharacteristicUuid() {
        return "0000ffe1-0000-1000-8000-00805f9b34fb";
    }
}
