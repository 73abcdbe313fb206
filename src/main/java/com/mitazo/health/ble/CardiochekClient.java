/*
 * Collects text arriving from the meter over the connection managed by BluetoothClient and turns
 * it into one labelled reading. Each received chunk is appended to receivedData, and the first
 * chunk starts a two-second timer; when it fires, the buffer is searched for the last unit label,
 * the number just before it is extracted, the text in front of that is matched against keywords to
 * pick the measurement type, and the matching listener method is called on the UI thread. The
 * buffer and timer are reset after every parse attempt, and the lock on this object keeps appends
 * and parsing apart.
 */
package com.mitazo.health.ble;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class CardiochekClient extends BluetoothClient {
    private String cholKeyword = "CHOL";
    private String triglycerideKeyword = "TRIG";
    private String hdlKeyword = "HDL CHOL";
    private String ldlKeyword = "CALC LDL";
    private String glucoseKeyword = "GLUCOSE";
    private String unitLabel = "mmol/L";
    private Timer timer;
    private CardiochekListener listener;

    /**
     * Codes stored in currentType; the switch in scheduleReading() matches the same numbers as
     * literals 0 to 4.
     */
    public int cholesterolType = 0;
    public int triglycerideType = 1;
    public int hdlType = 2;
    public int ldlType = 3;
    public int glucoseType = 4;

    /**
     * Stays -1 until identifyType() finds a keyword; the switch then falls to its default and
     * reports an error.
     */
    private int currentType = -1;
    public String receivedData = "";

    public CardiochekClient(Activity activity, CardiochekListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected UUID getServiceUuid() {
        // service UUID
        return UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    }

    /**
     * 蓝牙接受到数据后的处理方法
     *
     * @param data   数据
     * @param length 数据长度
     */
    @Override
    protected synchronized void onDataReceived(String data, int length) {
        Log.e("receiver1: ", data);
        // Each chunk is appended to the previous ones. The timer then parses the whole reading.
        receivedData += data;
        // 启动定时器
        scheduleReading();
    }

    @Override
    protected Activity getActivity() {
        return activity;
    }

    public interface CardiochekListener {
        void onCholesterol(String value);

        void onTriglyceride(String value);

        void onHdl(String value);

        void onLdl(String value);

        void onGlucose(String value);

        void onError(String message);

        void onStatus(String message);
    }

    private void scheduleReading() {
        // A timer is created only when none is pending, so chunks arriving within two seconds of
        // the first are parsed together; resetState() clears timer so the next chunk opens a new
        // window.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    synchronized (CardiochekClient.this) {
                    try {
                        String value = "";
                        String receiver2 = receivedData;
                        Log.e("对接受数据进行处理", receiver2);

                        // lastIndexOf picks the final unit label, so the newest reading in the
                        // buffer is used; it is -1 when the label is absent.
                        int endIndex = receiver2.lastIndexOf(unitLabel);

                        // Requires at least 50 characters before the unit, which also keeps both
                        // substring starts non-negative; shorter or label-less buffers leave value
                        // empty and lead to the error callback.
                        if (endIndex >= 50) {
                            // For a buffer ending in "HDL CHOL:  1.23 mmol/L", the 8 characters
                            // before the unit are ":  1.23 ", which become "1.23" after the colon
                            // is removed and the rest trimmed.
                            value = receiver2.substring(endIndex - 8, endIndex);
                            value = value.replace(":", "");
                            value = value.trim();

                            Log.e("endIndex >= 50 => ", value);
                            // Takes 20 characters plus the value's length before the unit so the
                            // label in front of the number falls inside name; in the example above
                            // this covers "HDL CHOL:  1.23 " and some earlier text.
                            String name = receiver2.substring(endIndex - 20 - value.length(), endIndex);

                            identifyType(name);
                        }

                        if (listener != null) {
                            if (!TextUtils.isEmpty(value)) {
                                final String tmp = value;

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        switch (currentType) {
                                            case 0:
                                                listener.onCholesterol(tmp);
                                                break;
                                            case 1:
                                                listener.onTriglyceride(tmp);
                                                break;
                                            case 2:
                                                listener.onHdl(tmp);
                                                break;
                                            case 3:
                                                listener.onLdl(tmp);
                                                break;
                                            case 4:
                                                listener.onGlucose(tmp);
                                                break;
                                            default:
                                                listener.onError("请重新测量");
                                                break;
                                        }
                                    }
                                });
                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError("请重新测量");
                                    }
                                });
                            }
                        }
                    } catch (Exception ex) {
                        // finally runs after both the normal path and this catch, so each parse
                        // attempt ends with the buffer emptied and the timer cleared.
                        resetState();
                    } finally {
                        resetState();
                    }
                    }
                }
            }, 2000);
        }
    }

    private synchronized void resetState() {
        if (handler != null) {
            // Posts MESSAGE_READY through handler after each parse attempt.
            handler.obtainMessage(MESSAGE_READY).sendToTarget();
        }

        if (timer != null) {
            // Called from inside the timer's own task, cancel() lets the running task finish and
            // then stops the timer thread.
            timer.cancel();
        }

        timer = null;
        receivedData = "";
    }

    /**
     * Later checks override earlier ones, so the last matching keyword decides: "HDL CHOL" also
     * contains "CHOL", which sets cholesterol first and then HDL, giving 2. A name with no keyword
     * leaves currentType unchanged.
     */
    public int identifyType(String name) {
        // 血糖
        if (name.contains(glucoseKeyword)) {
            Log.e("BTClientCardiochek", "血糖");
            currentType = glucoseType;
        }
        // 胆固醇
        if (name.contains(cholKeyword)) {
            Log.e("BTClientCardiochek", "胆固醇");
            currentType = cholesterolType;
        }
        // 甘油三酯
        if (name.contains(triglycerideKeyword)) {
            Log.e("BTClientCardiochek", "甘油三酯");
            currentType = triglycerideType;
        }
        // 高密度脂蛋白
        if (name.contains(hdlKeyword)) {
            Log.e("BTClientCardiochek", "高密度脂蛋白");
            currentType = hdlType;
        }
        // 低密度脂蛋白
        if (name.contains(ldlKeyword)) {
            Log.e("BTClientCardiochek", "低密度脂蛋白");
            currentType = ldlType;
        }

        return currentType;
    }


    @Override
    public void onConnected() {

    }

    @Override
    public void onConnecting() {
        listener.onStatus("正在连接...");
    }

    @Override
    public void onReady() {
        listener.onStatus("已连接...");
    }

    @Override
    public void onDisconnected() {
        listener.onStatus("断开连接...");
    }

    @Override
    public void onParsing() {
        listener.onStatus("解析数据中...");
    }

    @Override
    public void onParseError() {
        Toast.makeText(activity, "解析数据失败...", Toast.LENGTH_LONG).show();
    }
}
