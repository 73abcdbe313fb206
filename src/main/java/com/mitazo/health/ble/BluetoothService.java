/*
 * Runs a Bluetooth RFCOMM server that accepts one client at a time and reports what happens to an
 * Android Handler. start() spawns an AcceptThread that blocks on a listening socket. An accepted
 * socket is passed to connected(), which spawns a ConnectedThread; that thread reads until a
 * failure, and write() sends data through it. The state field is guarded by the service's monitor;
 * it decides whether accepted sockets are kept or closed and whether writes go through, and each
 * change is posted as MESSAGE_STATE_CHANGE. A lost connection posts MESSAGE_DEVICE_DISCONNECTED
 * and calls start() again in the last security mode, so listening resumes until stop().
 */
package com.mitazo.health.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothService {

    private static final String TAG = "BluetoothServerService";

    /**
     * Connection states; state holds one of these, and each change is posted as arg1 of
     * MESSAGE_STATE_CHANGE.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_LISTEN = 1;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;

    /**
     * Values of Message.what; the receiving Handler tells events apart only by these codes, so
     * they must stay distinct.
     */
    private static final int MESSAGE_STATE_CHANGE = 256;
    private static final int MESSAGE_READ = 257;
    private static final int MESSAGE_WRITE = 258;
    private static final int MESSAGE_DEVICE_CONNECTED = 259;
    private static final int MESSAGE_DEVICE_DISCONNECTED = 260;

    private final BluetoothAdapter adapter;
    private Handler handler;    // Handler to send messages back to the UI Activity
    /**
     * At most one of each thread is held; start(), connected() and stop() cancel the previous one
     * before replacing or dropping it.
     */
    private AcceptThread acceptThread;
    private ConnectedThread connectedThread;
    private String serviceName;
    private String insecureName;
    private UUID secureUuid;
    private UUID insecureUuid;
    /**
     * Read by AcceptThread's loop without the lock; after construction it is written only through
     * the synchronized setState.
     */
    private int state;
    /**
     * Remembered by start() so that connectionLost() can restart listening in the same mode.
     */
    private boolean secureMode;

    public BluetoothService(Context context, UUID uuid,
                            Handler handler, String deviceName) {
        adapter = BluetoothAdapter.getDefaultAdapter();
        state = STATE_NONE;
        this.handler = handler;
        // Both listening modes use the one UUID passed in. Without a non-empty deviceName, the
        // service-record names stay null and the adapter keeps its current name.
        this.secureUuid = this.insecureUuid = uuid;
        if (!TextUtils.isEmpty(deviceName)) {
            this.insecureName = this.serviceName = deviceName;
            adapter.setName(deviceName);
        }
    }

    /**
     * Every caller already holds the monitor. Nothing is posted once stop() has cleared the
     * handler.
     */
    private synchronized void setState(int state) {
        Log.e(TAG,
                "setState() " + this.state + " -> " + state);
        this.state = state;

        // Give the new state to the Handler so the UI Activity can update
        if (handler != null) {
            handler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1)
                    .sendToTarget();
        }
    }

    /**
     * Runs on the ConnectedThread after a read fails; the Bundle carries user-facing text under
     * the key "toast". The start() call cancels this same ConnectedThread, and its cleared running
     * flag keeps the loss from being reported again.
     */
    private void connectionLost() {
        if (handler != null) {
            // Send a failure message back to the Activity
            Message msg = handler
                    .obtainMessage(MESSAGE_DEVICE_DISCONNECTED);
            Bundle bundle = new Bundle();
            bundle.putString("toast", "断开连接!");
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        // Start the service over to restart listening mode
        BluetoothService.this.start(secureMode);

    }

    /**
     * 获取blutooth状态
     */
    public synchronized int getState() {
        return state;
    }

    /**
     * Called from AcceptThread.run with the service monitor held. Replacing any earlier
     * ConnectedThread keeps a single live link. The BluetoothDevice goes out in obj of
     * MESSAGE_DEVICE_CONNECTED before the state change is posted.
     */
    public synchronized void connected(BluetoothSocket socket,
                                       BluetoothDevice device, final String socketType) {
        Log.e(TAG, "connected, Socket Type:" + socketType);

        // Cancel the thread currently running a connection
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }

        // Start the thread to manage the connection and perform
        // transmissions
        connectedThread = new ConnectedThread(socket, socketType);
        connectedThread.start();

        // Send the connected device back to the UI Activity
        Message msg = handler.obtainMessage(MESSAGE_DEVICE_CONNECTED);
        msg.obj = device;
        handler.sendMessage(msg);
        // Setting CONNECTED also ends AcceptThread's loop, so no further client is accepted until
        // start() runs again.
        setState(STATE_CONNECTED);
    }

    /**
     * Restarts from scratch: drops any connection, then replaces the listener with a fresh
     * AcceptThread in the requested mode.
     */
    public synchronized void start(boolean secure) {
        Log.e(TAG, "start");

        this.secureMode = secure;

        // Cancel any thread currently running a connection
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }

        // Must come before the new AcceptThread starts, because its loop exits at once while state
        // is still STATE_CONNECTED, as it is when restarting from connectionLost().
        setState(STATE_LISTEN);

        // Cancel any thread currently listening for connections
        if (acceptThread != null) {
            acceptThread.cancel();
            acceptThread = null;
        }

        // Start the thread to listen on a BluetoothServerSocket
        acceptThread = new AcceptThread(secureMode);
        acceptThread.start();
    }

    /**
     * The thread reference is taken under the lock but written to outside it, so a blocking write
     * does not hold the monitor that setState and the accept path need. When not connected, the
     * bytes are dropped silently.
     */
    public void write(byte[] out) {
        ConnectedThread r;
        synchronized (this) {
            if (state != STATE_CONNECTED) {
                return;
            }
            r = connectedThread;
        }
        r.write(out);
    }

    public synchronized void stop() {
        Log.e(TAG, "stop");
        // Cleared first, so the STATE_NONE change and any later connectionLost() post nothing.
        handler = null;
        setState(STATE_NONE);

        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        if (acceptThread != null) {
            acceptThread.cancel();
            acceptThread = null;
        }
    }

    /**
     * Owns one listening server socket; its run loop accepts until a connection is established or
     * the socket fails.
     */
    private class AcceptThread extends Thread {
        private final BluetoothServerSocket serverSocket;
        private String socketType;

        public AcceptThread(boolean secure) {
            BluetoothServerSocket tmp = null;
            socketType = secure ? "Secure" : "Insecure";

            try {
                if (secure) {
                    tmp = adapter.listenUsingRfcommWithServiceRecord(
                            serviceName, secureUuid);
                } else {
                    tmp = adapter.listenUsingInsecureRfcommWithServiceRecord(
                            insecureName, insecureUuid);
                }
            } catch (Exception e) {
                Log.e(TAG, "Socket Type: " + socketType
                        + "listen() failed", e);
            }
            // If listening could not be opened, serverSocket stays null; accept() then throws,
            // which run() catches, and the thread ends.
            serverSocket = tmp;
        }

        /**
         * Closing the server socket makes a blocked accept() throw, which is how start() and
         * stop() end this thread.
         */
        public void cancel() {
            Log.e(TAG, "Socket Type" + socketType + "cancel "
                    + this);
            try {
                serverSocket.close();
            } catch (Exception e) {
                Log.e(TAG, "Socket Type" + socketType
                        + "close() of server failed", e);
            }
        }

        public void run() {
            Log.e(TAG, "Socket Type: " + socketType
                    + "BEGIN mAcceptThread" + this);

            BluetoothSocket socket = null;
            try {
                // Listen to the server socket if we're not connected
                while (state != STATE_CONNECTED) {
                    try {
                        Log.e(TAG, "accept previous");
                        // This is a blocking call and will only return on a
                        // successful connection or an exception
                        socket = serverSocket.accept();
                        Log.e(TAG, "accept next");
                    } catch (Exception e) {
                        Log.e(TAG, "Socket Type: " + socketType
                                + "accept() failed", e);
                        // Any accept failure, including the one caused by cancel(), ends listening
                        // for good; listening again needs a new AcceptThread.
                        break;
                    }

                    // If a connection was accepted
                    if (socket == null) {
                        continue;
                    }
                    // Holding the service monitor makes the state check and the hand-off to
                    // connected() one step, so start() or stop() cannot change state in between.
                    synchronized (BluetoothService.this) {
                        switch (state) {
                            case STATE_LISTEN:
                            case STATE_CONNECTING:
                                // Normal situation. Start the connected thread.
                                BluetoothService.this.connected(socket,
                                        socket.getRemoteDevice(), socketType);
                                break;
                            case STATE_NONE:
                            case STATE_CONNECTED:
                                // Either stopped or already connected
                                try {
                                    socket.close();
                                } catch (Exception e) {
                                    Log.e(TAG,
                                            "Could not close unwanted socket", e);
                                }
                                break;
                        }
                    }
                }
                Log.e(TAG, "END mAcceptThread, socket Type: "
                        + socketType);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Owns one accepted socket. run() pumps incoming bytes to the Handler until a read fails,
     * while write() runs on the thread that called BluetoothService.write.
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final InputStream inputStream;
        private final OutputStream outputStream;
        /**
         * Cleared by cancel() before the socket is closed, so the read failure that the close
         * causes is not reported as a lost connection.
         */
        private boolean running = true;

        public ConnectedThread(BluetoothSocket socket, String socketType) {
            Log.e(TAG, "create ConnectedThread: " + socketType);

            running = true;
            this.socket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            // Get the BluetoothSocket input and output streams
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (Exception e) {
                Log.e(TAG, "temp sockets not created", e);
            }

            // Either stream stays null if the socket could not supply it.
            inputStream = tmpIn;
            outputStream = tmpOut;
        }

        public void cancel() {
            try {
                running = false;
                inputStream.close();
                socket.close();
            } catch (Exception e) {
                Log.e(TAG, "close() of connect socket failed", e);
            }
        }

        /**
         * After writing, posts the same array in obj as MESSAGE_WRITE; a write failure is only
         * logged.
         */
        public void write(byte[] buffer) {
            try {
                outputStream.write(buffer);
                // Share the sent message back to the UI Activity
                handler.obtainMessage(MESSAGE_WRITE, -1, -1,
                        buffer).sendToTarget();
            } catch (Exception e) {
                Log.e(TAG, "Exception during write", e);
            }
        }

        public void run() {
            Log.e(TAG, "BEGIN mConnectedThread");

            try {
                // The same buffer is reused for every read, so each read is posted as a copy, with
                // the byte count in arg1, that the next read cannot overwrite.
                byte[] buffer = new byte[1024];
                int bytes;

                while (running) {
                    try {
                        // Read from the InputStream
                        bytes = inputStream.read(buffer);
                        // Send the obtained bytes to the UI Activity
                        handler.obtainMessage(MESSAGE_READ, bytes, -1,
                                buffer.clone()).sendToTarget();
                    } catch (Exception e) {
                        Log.e(TAG, "disconnected");
                        e.printStackTrace();
                        if (running) {
                            connectionLost();
                        }
                        break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
