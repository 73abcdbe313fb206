/*
 * Drives a USB device as a byte stream for the plugin framework. init asks for USB permission if
 * it is missing and probes for a driver, open starts a serial I/O manager on a single-thread
 * executor, and close and uninit tear these down again. Incoming bytes go to the first decoder,
 * and the objects decoded at the end of the chain reach onReceiveData through a Handler. Outgoing
 * messages enter the first encoder and end as asynchronous writes. Each lifecycle method sets the
 * plugin state, and sendMessage only acts in the opened state, so the expected order is init,
 * open, sendMessage, close, uninit.
 */
package com.garvarel.device.plugin.device;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garvarel.device.plugin.DevicePluginBaseImpl;
import com.garvarel.device.plugin.GUsbUtil;
import com.garvarel.medical.protocl.BytesToMessageDecoder;
import com.garvarel.medical.protocl.IDecoder;
import com.garvarel.medical.protocl.IEncoder;
import com.garvarel.yd.device.usb.UsbDriver;
import com.garvarel.yd.device.usb.UsbProber;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.util.SerialInputOutputManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UsbStreamImpl extends DevicePluginBaseImpl {
    private static final String TAG = UsbStreamImpl.class.getName();
    /**
     * Runs the SerialInputOutputManager read loop on one background thread.
     */
    private ExecutorService mExecutor = Executors
            .newSingleThreadExecutor();
    /**
     * The same action string builds the permission PendingIntent and the receiver's IntentFilter,
     * so the permission answer reaches UsbBroadcastReceiver only while both use it.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

    /**
     * Non-null only while a permission request is pending; it is set to null once unregistered.
     */
    private UsbBroadcastReceiver mUsbReceiver;
    private UsbManager mManager;
    private UsbDevice mDevice;
    private UsbDriver mDriver;
    /**
     * -1 means no rate was set, and open then leaves the driver's line settings untouched.
     */
    private int baudRate = -1;

    private SerialInputOutputManager mSerialIoManager;

    /**
     * The first decoder receives raw bytes, and the decoder added last hands its results to
     * mDeEndPoint.
     */
    private List<BytesToMessageDecoder> mDecoders;
    private List<IEncoder<Object>> mEncoders;

    /**
     * onNewData is called from the read loop on the executor thread, so decoding runs there.
     * onRunError only logs and leaves the state as it is.
     */
    private final SerialInputOutputManager.Listener mListener = new SerialInputOutputManager.Listener() {
        @Override
        public void onRunError(Exception e) {
            Log.d(TAG, "Runner stopped.");
        }

        @Override
        public void onNewData(final byte[] data) {
            // Bytes that arrive before any decoder is added are dropped.
            if (mDecoders != null && mDecoders.size() > 0) {
                mDecoders.get(0).decode(data);
            }
        }
    };
    private Context mContext;

    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so onReceiveData
     * runs on that thread rather than on the I/O thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Object mesg = msg.obj;
            onReceiveData(mesg);
        }
    };

    public UsbStreamImpl(Context context, UsbDevice device) {
        mContext = context;
        mDevice= device;
        mManager = (UsbManager) mContext
                .getSystemService(Context.USB_SERVICE);
    }

    /**
     * Only takes effect if called before open, which is where the rate is applied.
     */
    public void setParameter(int baudrate) {
        baudRate = baudrate;
    }

    /**
     * Every decoder added points at mDeEndPoint. When one already exists, the first decoder's next
     * becomes the new one, so adding A and then B gives A, then B, then the endpoint.
     */
    public void addDecoder(BytesToMessageDecoder decoder) {
        if (mDecoders == null) {
            mDecoders = new ArrayList<BytesToMessageDecoder>();
        }
        if (mDecoders.size() > 0) {
            mDecoders.get(0).setDecoder(decoder);
        }
        decoder.setDecoder(mDeEndPoint);
        mDecoders.add(decoder);
    }

    /**
     * Links the current last encoder to the new one, so encoders run in the order added, e.g. E1,
     * then E2, then mEnEndPoint, with sendMessage entering at E1.
     */
    public void addEncoder(IEncoder encoder) {
        if (mEncoders == null) {
            mEncoders = new ArrayList<IEncoder<Object>>();
        }
        if (mEncoders.size() > 0) {
            mEncoders.get(mEncoders.size() - 1).setEncoder(encoder);
        }
        encoder.setEncoder(mEnEndPoint);
        mEncoders.add(encoder);
    }

    @Override
    @SuppressLint("NewApi")
    public void init() {
        setState(DEVICE_PLUIN_STATE_INITING);

        // Without permission, init registers the receiver, requests permission and returns with
        // the state still INITING. The receiver does the probe when the user answers.
        if (!mManager.hasPermission(mDevice)) {
            final PendingIntent mPermissionIntent = PendingIntent.getBroadcast(
                    mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            mUsbReceiver = new UsbBroadcastReceiver();
            mContext.registerReceiver(mUsbReceiver,
                    filter);
            GUsbUtil.grantDevicePermission(mManager, mDevice, mPermissionIntent, true);
            return;
        }

        // Only the first driver found is used.
        List<UsbDriver> drivers = UsbProber
                .probeSingleDevice(mManager, mDevice);
        if (drivers == null || drivers.size() < 1) {
            Log.e("UsbStreamImpl", "找不到支持的驱动!");
            // With no driver, mDriver stays null, so a later open falls through to uninit.
            setState(DEVICE_PLUIN_STATE_IDLE);
            return;
        }
        mDriver = drivers.get(0);
        setState(DEVICE_PLUIN_STATE_INITED);
    }

    @Override
    @SuppressLint("NewApi")
    public void open() {
        setState(DEVICE_PLUIN_STATE_OPENNING);
        if (mDriver != null) {
            try {
                mDriver.open();

                // setParameters is applied only for drivers that are UsbSerialDriver, with 8 data
                // bits, 1 stop bit and parity 0.
                if (baudRate > 0 && mDriver instanceof UsbSerialDriver) {
                    ((UsbSerialDriver) mDriver).setParameters(baudRate, 8, 1, 0);
                }
                startIoManager();
                setState(DEVICE_PLUIN_STATE_OPENED);
            } catch (IOException e) {
                e.printStackTrace();
                close();
                uninit();
            } catch (RuntimeException e) {
                e.printStackTrace();
                close();
                uninit();
            }
        } else {
            // Reached when init found no driver or permission is still pending.
            uninit();
        }
    }

    @Override
    public void sendMessage(Object message) {
        // Messages are dropped silently unless the plugin is opened and has at least one encoder.
        if (getState() == DEVICE_PLUIN_STATE_OPENED && mEncoders != null
                && mEncoders.size() > 0) {
            mEncoders.get(0).encode(message);
        }

    }

    @Override
    public void uninit() {
        // Does not stop the I/O manager itself; open's error path calls close before it.
        setState(DEVICE_PLUIN_STATE_UNINITING);
        if (mUsbReceiver != null) {
            mContext.unregisterReceiver(mUsbReceiver);
            mUsbReceiver = null;
        }
        mContext = null;
        mDriver = null;
        mExecutor.shutdown();
        setState(DEVICE_PLUIN_STATE_UNINITED);

    }

    @Override
    public void close() {
        // The read loop is stopped before the driver is closed. Errors from close are ignored, so
        // the state always ends as CLOSED.
        setState(DEVICE_PLUIN_STATE_CLOSING);
        stopIoManager();
        if (mDriver != null) {
            try {
                mDriver.close();
            } catch (IOException e) {
                // Ignore.
            }

        }
        setState(DEVICE_PLUIN_STATE_CLOSED);
    }

    private class UsbBroadcastReceiver extends BroadcastReceiver {

        @Override
        @SuppressLint("NewApi")
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device == null || mDevice == null)
                    return;

                // The device is matched on product, vendor and device ID. A broadcast for another
                // device is ignored, and the receiver stays registered.
                if (device.getProductId() != mDevice.getProductId()
                        || device.getVendorId() != mDevice.getVendorId()
                        || device.getDeviceId() != mDevice.getDeviceId())
                    return;
                // A granted permission repeats init's probe and its outcome states.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    List<UsbDriver> drivers = UsbProber
                            .probeSingleDevice(mManager, mDevice);
                    if (drivers == null || drivers.size() < 1) {
                        setState(DEVICE_PLUIN_STATE_IDLE);
                        return;
                    }
                    mDriver = drivers.get(0);
                    setState(DEVICE_PLUIN_STATE_INITED);
                } else {
                    setState(DEVICE_PLUIN_STATE_IDLE);
                }
                // The receiver unregisters itself after handling. This is skipped when uninit has
                // already set mContext to null and unregistered it.
                if (mContext != null) {
                    mContext.unregisterReceiver(this);
                    mUsbReceiver = null;
                }
            }
        }
    }

    private void stopIoManager() {
        if (mSerialIoManager != null) {
            Log.i(TAG, "Stopping io manager ..");
            mSerialIoManager.stop();
            mSerialIoManager = null;
        }
    }

    private void startIoManager() {
        if (mDriver != null) {
            Log.i(TAG, "Starting io manager ..");
            // uninit shuts the executor down; an init and open after it get a new one.
            if (mExecutor.isShutdown())
                mExecutor = Executors.newSingleThreadExecutor();
            // A new manager is created on each open, bound to the current driver and mListener.
            mSerialIoManager = new SerialInputOutputManager(mDriver, mListener);
            mExecutor.submit(mSerialIoManager);
        }
    }

    /**
     * Posts each fully decoded object to mHandler as message 0, moving delivery onto the handler's
     * thread.
     */
    private IDecoder<Object> mDeEndPoint = new IDecoder<Object>() {

        @Override
        public void decode(Object data) {

            mHandler.sendMessage(mHandler.obtainMessage(0, data));
        }
    };
    /**
     * Writes encoded bytes through the I/O manager. When no manager is running, for example before
     * open or after close, the bytes are dropped.
     */
    private IEncoder<byte[]> mEnEndPoint = new IEncoder<byte[]>() {
        @Override
        public void encode(byte[] data) {
            if (mSerialIoManager != null) {
                mSerialIoManager.writeAsync(data);
            }
        }

        @Override
        public void fireTunnelData(byte[] data) {
            encode(data);
        }
    };
}
