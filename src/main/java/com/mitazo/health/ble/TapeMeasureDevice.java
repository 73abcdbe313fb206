/*
 * Talks a text protocol with a tape measure over the BLE link from BleDevice. When the device
 * sends "$REQTIME", the collected data is cleared, a time reply is sent and a Timer task is
 * scheduled for 1.5 seconds later. Chunks containing ';' that arrive in the meantime are queued in
 * list. The task acknowledges, joins the chunks, reads chest, waist and hip from the first three
 * ';' fields, and reports one of them to the TapeDataListener on the UI thread. list and buffer
 * are shared by onDataReceived and the Timer's thread, so both are touched only under list's lock.
 */
package com.mitazo.health.ble;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TapeMeasureDevice extends BleDevice {

    private StringBuffer buffer = new StringBuffer();
    /**
     * Raw ';'-bearing chunks in arrival order; they are joined into buffer only when the timer
     * fires.
     */
    private List<String> list = new ArrayList<>();

    private TapeDataListener listener;
    /**
     * Non-null while a parse is pending; a second "$REQTIME" in that window clears the data but
     * does not schedule again.
     */
    private Timer timer;

    public TapeMeasureDevice(Activity context, String device,
                             TapeDataListener listener) {
        this.context = context;
        this.address = device;
        this.listener = listener;
        connect();
    }

    private void clearBuffer() {
        synchronized (list) {
            buffer.setLength(0);
            list.clear();
        }
    }

    @Override
    public void onDataReceived(String string) {
        Log.e("电子腰围hande 4.0", string);
        if (string.contains("$REQTIME")) {
            // 蓝牙连接数据处理
            clearBuffer();
            send("TX+TIME:12:12:12OK");
            Log.e("电子腰围hande 4.0", "receiver $REQTIME send command!");
            if (timer == null) {
                Log.e("电子腰围hande 4.0", "create TimerTask!");
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Log.e("电子腰围hande 4.0", "TimerTask run!!!!");
                        send("TX+DTCK:OK");
                        String s;
                        synchronized (list) {
                            for (int i = 0; i < list.size(); i++) {
                                buffer.append(list.get(i));
                            }
                            s = buffer.toString();
                        }
                        Log.e("电子腰围hande 4.0", s);

                        try {
                            // Field 0 is chest with a leading "+OK" removed, field 1 is waist and
                            // field 2 is hip. Fewer than three fields throws
                            // ArrayIndexOutOfBoundsException, which the catch below turns into
                            // onParseFailed().
                            String[] arrays = s.split(";");
                            final String chest = arrays[0].replace("+OK", "");
                            final String waist = arrays[1];
                            final String hip = arrays[2];
                            Log.e("电子腰围hande 4.0", "腰围: " + waist + " 臀围：" + hip + " 胸围: " + chest);

                            // 显示数据
                            if (listener != null) {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Values arrive in tenths and "N" marks a missing one.
                                            // Only the first present of waist, chest and hip is
                                            // reported, e.g. "+OKN;725;N" gives
                                            // showCircumferences(72.5, 0, 0).
                                            if (!"N".equals(waist)) {
                                                listener.showCircumferences(Float.valueOf(waist) / 10, 0, 0);
                                            } else if (!"N".equals(chest)) {
                                                listener.showCircumferences(0, Float.valueOf(chest) / 10, 0);
                                            } else if (!"N".equals(hip)) {
                                                listener.showCircumferences(0, 0, Float.valueOf(hip) / 10);
                                            }
                                        } catch (NumberFormatException e) {
                                            onParseFailed();
                                        }
                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onParseFailed();
                                }
                            });
                        } finally {
                            // Clearing the field lets the next "$REQTIME" schedule a fresh task,
                            // since a cancelled Timer cannot take new tasks.
                            timer.cancel();
                            timer = null;
                        }
                    }
                }, 1500);
            }

        } else if (string.contains(";")) {
            // Chunks are kept even if no "$REQTIME" came first, and the next "$REQTIME" discards
            // them; text without ';' is ignored.
            synchronized (list) {
                list.add(string);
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
        // Sends the same acknowledgement that the timer task sends before parsing.
        send("TX+DTCK:OK");
    }

    @Override
    public void onParsing() {
        listener.showStatus("解析数据中...");
    }

    @Override
    public void onParseFailed() {
        // Reached on the UI thread in both parse-failure paths, which Toast needs.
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
