/*
 * Runs a USB serial device through the usbserial library, with a decoder chain turning received
 * bytes into messages and an encoder chain turning messages into bytes. init checks USB
 * permission, requesting it by broadcast when missing, and probes a driver. open opens that driver
 * and starts a SerialInputOutputManager on a single-thread executor, and close stops I/O and the
 * driver. uninit drops the receiver, context and driver and shuts the executor down. The expected
 * order is init, wait for INITED, open, close, uninit.
 */
package com.garvarel.device.plugin;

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

import com.garvarel.medical.protocl.BytesToMessageDecoder;
import com.garvarel.medical.protocl.IDecoder;
import com.garvarel.medical.protocl.IEncoder;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.hoho.android.usbserial.util.SerialInputOutputManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UsbSerialStreamImpl extends DevicePluginBaseImpl {
	private static final String TAG = UsbSerialStreamImpl.class.getName();
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
	/**
	 * Bytes go only to element 0; each decoder passes its output to the next, and the last passes
	 * it to mDeEndPoint.
	 */
	private List<BytesToMessageDecoder> mDecoders;
	/**
	 * Messages enter at element 0, and the last encoder outputs to mEnEndPoint.
	 */
	private List<IEncoder<Object>> mEncoders;
	private Context mContext;
	private UsbDevice mDevice;
	private UsbManager mManager;
	private UsbSerialDriver mDriver;
    private UsbBroadcastReceiver mUsbReceiver;
	private SerialInputOutputManager mSerialIoManager;
	private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private final SerialInputOutputManager.Listener mListener =
			new SerialInputOutputManager.Listener() {
		@Override
		public void onRunError(Exception e) {
			Log.d(TAG, "Runner stopped.");
		}

		@Override
		public void onNewData(final byte[] data) {
			if(mDecoders != null && mDecoders.size() > 0)
				mDecoders.get(0).decode(data);
		}
	};
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this plugin, so
	 * that thread needs a Looper, and data listeners run on it.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			onReceiveData(msg.obj);
		}
	};
	
	/**
	 * Last link of the decoder chain: it posts each message so listeners run on the Handler's
	 * thread rather than the serial thread.
	 */
	private IDecoder<Object> mDeEndPoint = new IDecoder<Object>(){
		@Override
		public void decode(Object data) {
			mHandler.sendMessage(mHandler.obtainMessage(0, data));
		}
	};
	
	/**
	 * Last link of the encoder chain: both methods write the bytes, and anything written while no
	 * I/O manager is running is dropped.
	 */
	private IEncoder<byte[]> mEnEndPoint = new IEncoder<byte[]>() {

		@Override
		public void encode(byte[] obj) {
			if(mSerialIoManager != null)
				mSerialIoManager.writeAsync(obj);
		}

		@Override
		public void fireTunnelData(byte[] encodedData) {
			encode(encodedData);
		}
	};
	
	public UsbSerialStreamImpl(Context ctx, UsbDevice device){
		mContext = ctx;
		mDevice = device;
		mManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
	}
	
	public void addDecoder(BytesToMessageDecoder decoder){
		if(mDecoders == null)
			mDecoders = new ArrayList<BytesToMessageDecoder>();
		
		// Adding A then B links A to B and B to mDeEndPoint, so the chain always ends at the end
		// point.
		if(mDecoders.size() > 0)
			mDecoders.get(mDecoders.size() - 1).setDecoder(decoder);
		decoder.setDecoder(mDeEndPoint);
		mDecoders.add(decoder);
	}
	
	@SuppressWarnings("unchecked")
	public void addEncoder(IEncoder encoder){
		if(mEncoders == null)
			mEncoders = new ArrayList<IEncoder<Object>>();
		
		if(mEncoders.size() > 0)
			mEncoders.get(mEncoders.size() - 1).setEncoder((IEncoder<Object>) encoder);
		
		encoder.setEncoder(mEnEndPoint);
		mEncoders.add((IEncoder<Object>) encoder);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void init() {
		setState(DEVICE_PLUIN_STATE_INITING);
		 
		// Without permission, init returns still in INITING, and UsbBroadcastReceiver later moves
		// it to INITED or IDLE.
		if(!mManager.hasPermission(mDevice)){
			PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
        	IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
         	mUsbReceiver = new UsbBroadcastReceiver();
        	mContext.registerReceiver(mUsbReceiver, filter);
        	GUsbUtil.grantDevicePermission(mManager, mDevice, mPermissionIntent, true);
		}else{
			 List<UsbSerialDriver> deviceType = UsbSerialProber.probeSingleDevice(mManager, mDevice);
			 // The first probed driver is used; finding none leaves the plugin IDLE.
			 if(deviceType != null && deviceType.size() >= 1){
				 mDriver = deviceType.get(0);
				 setState(DEVICE_PLUIN_STATE_INITED);
			}else{
				setState(DEVICE_PLUIN_STATE_IDLE);
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void open() {
		// With no driver, as before init reaches INITED, open goes from OPENNING straight through
		// uninit.
		setState(DEVICE_PLUIN_STATE_OPENNING);
		if(mDriver != null){
			try {
				mDriver.open();
				// Port settings are fixed: 9600 baud with 8 data bits, and 1 and 0 passed as the
				// library's stop-bit and parity arguments.
				mDriver.setParameters(9600, 8, 1, 0);
		        startIoManager();
		        setState(DEVICE_PLUIN_STATE_OPENED);
			} catch (IOException e) {
				e.printStackTrace();
				// Failure ends in UNINITED with mDriver cleared, so init must run again before
				// another open.
				close();
				uninit();
			}catch(java.lang.RuntimeException e){
				e.printStackTrace();
				close();
				uninit();
			} 
			
		}else{
			uninit();
		}
	}

	@Override
	public void sendMessage(Object data) {
		// Messages sent in any other state, or with no encoder added, are dropped.
		if(getState() == DEVICE_PLUIN_STATE_OPENED 
				&& mEncoders != null && mEncoders.size() > 0)
			mEncoders.get(0).encode(data);
	}

	@Override
	public void uninit() {
		setState(DEVICE_PLUIN_STATE_UNINITING);
		if(mUsbReceiver != null){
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
		// The read loop stops before the driver closes; close errors are ignored and CLOSED is set
		// anyway.
		setState(DEVICE_PLUIN_STATE_CLOSING);
		stopIoManager();
		if (mDriver != null) {
	        try {
	            mDriver.close();
	        } catch (IOException e) {
	          
	        }
	    }
		setState(DEVICE_PLUIN_STATE_CLOSED);
	}
	
	/**
	 * Finishes an init that had to request permission, repeating init's probe once the permission
	 * result arrives.
	 */
	private class UsbBroadcastReceiver extends BroadcastReceiver{
        @SuppressLint("NewApi")
		@Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
            	UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            	if(device == null || mDevice == null)
            		return;
            	// Results for another device, matched by product, vendor and device ids, are
            	// ignored.
            	if(device.getProductId() != mDevice.getProductId() 
            			|| device.getVendorId() != mDevice.getVendorId()
            			|| device.getDeviceId() != mDevice.getDeviceId())
            		return;
            	
            	if(intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)){
            		List<UsbSerialDriver> deviceType = UsbSerialProber.probeSingleDevice(mManager, mDevice);
            		if(deviceType == null || deviceType.size() < 1)
            			setState(DEVICE_PLUIN_STATE_IDLE);
            		else{
            			mDriver = deviceType.get(0);
            			setState(DEVICE_PLUIN_STATE_INITED);
            		}
                }
                else{
                	setState(DEVICE_PLUIN_STATE_IDLE);
                }
            }
        }
	};
	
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
            mSerialIoManager = new SerialInputOutputManager(mDriver, mListener);
            mExecutor.submit(mSerialIoManager);
        }
    }
}
