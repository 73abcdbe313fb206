// Stands in for usb-serial-for-android's SerialInputOutputManager (not served): read loop and queued writes over a UsbDriver.
package com.hoho.android.usbserial.util;

import android.util.Log;

import com.garvarel.yd.device.usb.UsbDriver;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * run() reads from the driver until stop() or a read error and hands each chunk to the listener;
 * writeAsync() writes on a separate thread, so a read waiting for data does not hold writes back.
 */
public class SerialInputOutputManager implements Runnable {

    private static final String TAG = "SerialInputOutputManager";
    private static final int READ_WAIT_MILLIS = 200;
    private static final int WRITE_WAIT_MILLIS = 1000;

    private final UsbDriver mDriver;
    private final Listener mListener;
    private final ExecutorService mWriter = Executors.newSingleThreadExecutor();
    private volatile boolean mRunning = true;

    public interface Listener {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }

    public SerialInputOutputManager(UsbDriver driver, Listener listener) {
        mDriver = driver;
        mListener = listener;
    }

    public void writeAsync(final byte[] data) {
        if (!mRunning) return;
        mWriter.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mDriver.write(data, WRITE_WAIT_MILLIS);
                } catch (IOException e) {
                    Log.w(TAG, "write failed", e);
                }
            }
        });
    }

    public void stop() {
        mRunning = false;
        mWriter.shutdown();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[4096];
        try {
            while (mRunning) {
                int len = mDriver.read(buffer, READ_WAIT_MILLIS);
                if (len > 0 && mRunning && mListener != null) {
                    byte[] data = new byte[len];
                    System.arraycopy(buffer, 0, data, 0, len);
                    mListener.onNewData(data);
                }
            }
        } catch (Exception e) {
            if (mListener != null) mListener.onRunError(e);
        } finally {
            mRunning = false;
        }
    }
}
