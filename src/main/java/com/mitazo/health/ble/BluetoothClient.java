/*
 * Connects to a classic Bluetooth device over RFCOMM on a background thread and passes every chunk
 * it reads to subclass callbacks on the main thread. connect starts the thread, which opens the
 * socket, posts a connected message and then posts one read message per chunk. The handler turns
 * each message into the matching callback. disconnect clears the running flag and closes the
 * shared socket, which ends the blocking read without a disconnected callback.
 */
package com.mitazo.health.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.util.UUID;

/**
 * 经典蓝牙（SPP）客户端：连接设备、在后台线程读取数据，经 handler 在主线程回调子类
 */
public abstract class BluetoothClient {
    /** 消息码，接着 BluetoothService 的 256..260 */
    protected static final int MESSAGE_READ = 257;
    /**
     * These codes are message what values, used only between the reader thread and the handler
     * below.
     */
    protected static final int MESSAGE_DEVICE_CONNECTED = 259;
    protected static final int MESSAGE_DEVICE_DISCONNECTED = 260;
    /** 一次数据处理完毕，回到就绪状态 */
    protected static final int MESSAGE_READY = 262;

    protected Activity activity;
    private BluetoothSocket socket;
    /**
     * Volatile because disconnect writes it on the caller's thread while the reader thread reads
     * it.
     */
    private volatile boolean running;

    /**
     * Bound to the main looper, so every subclass callback runs on the UI thread whatever thread
     * sent the message.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_DEVICE_CONNECTED:
                    onConnected();
                    // A new connection goes straight to the ready state after onConnected.
                    onReady();
                    break;
                case MESSAGE_READ:
                    // Each chunk first shows the parsing state; any exception thrown by
                    // onDataReceived is turned into onParseError, so a bad chunk does not crash
                    // the handler.
                    onParsing();
                    try {
                        onDataReceived((String) msg.obj, msg.arg1);
                    } catch (Exception e) {
                        onParseError();
                    }
                    break;
                case MESSAGE_DEVICE_DISCONNECTED:
                    onDisconnected();
                    break;
                case MESSAGE_READY:
                    onReady();
                    break;
            }
        }
    };

    protected abstract UUID getServiceUuid();

    protected abstract void onDataReceived(String data, int length);

    protected abstract Activity getActivity();

    public abstract void onConnected();

    public abstract void onConnecting();

    public abstract void onReady();

    public abstract void onDisconnected();

    public abstract void onParsing();

    public abstract void onParseError();

    /**
     * 连接设备并开始读取
     *
     * @param secure true 用加密连接
     */
    public void connect(final BluetoothDevice device, final boolean secure) {
        // Runs on the caller's thread before the connection attempt starts.
        onConnecting();
        running = true;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket s = null;
                try {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (adapter != null) {
                        // A running discovery slows down connecting, so it is cancelled first.
                        adapter.cancelDiscovery();
                    }
                    s = secure ? device.createRfcommSocketToServiceRecord(getServiceUuid())
                            : device.createInsecureRfcommSocketToServiceRecord(getServiceUuid());
                    // Stored before the blocking connect so that disconnect can close the socket
                    // and abort a connection still in progress.
                    socket = s;
                    s.connect();
                    handler.obtainMessage(MESSAGE_DEVICE_CONNECTED).sendToTarget();
                    InputStream in = s.getInputStream();
                    byte[] buffer = new byte[1024];
                    int n;
                    // Stops when disconnect clears the flag, at end of stream (-1), or on a 0-byte
                    // read; a read failure leaves through the catch below.
                    while (running && (n = in.read(buffer)) > 0) {
                        // Each chunk is decoded with the platform default charset, and its byte
                        // count goes in arg1.
                        handler.obtainMessage(MESSAGE_READ, n, -1, new String(buffer, 0, n)).sendToTarget();
                    }
                } catch (Exception e) {
                    Log.e("BluetoothClient", "connection ended", e);
                }
                if (s != null) {
                    try {
                        s.close();
                    } catch (Exception e) {
                        Log.e("BluetoothClient", "close failed", e);
                    }
                }
                // Only an unexpected end reports a disconnect; after disconnect() the flag is
                // false and no callback is sent.
                if (running) {
                    handler.obtainMessage(MESSAGE_DEVICE_DISCONNECTED).sendToTarget();
                }
            }
        }, "BluetoothClient");
        // A daemon thread, so a blocked read does not keep the process alive.
        reader.setDaemon(true);
        reader.start();
    }

    public void disconnect() {
        // Cleared before closing, so the reader that wakes up on the closed socket sees the flag
        // and sends no disconnected message.
        running = false;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            Log.e("BluetoothClient", "close failed", e);
        }
        socket = null;
    }
}
