/*
 * Drives one blood-pressure cuff over Bluetooth LE: it turns the adapter on if needed, scans for a
 * device by its advertised name, connects GATT, enables notifications, writes one-byte commands
 * and turns each 6-byte notification into a BPMeasurementInfo for the result callback. Control
 * runs from startBPMeasurement or onlyConnect through the state-change receiver or findBleDevice,
 * then the scan callback, then the GATT callbacks in the order connection, service discovery,
 * descriptor write, characteristic write and characteristic changed. The connection state,
 * adapter, GATT handle, debug flag, scan period and isfirst are static, so every instance shares
 * them. setState is the main path that reports state changes to the connect-state callback. close
 * and quit release the GATT and the receiver.
 */
package com.caltania.bluetooth.le;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.huawei.healthplatform.kangkang.Utils;
import com.caltania.data.BPMeasurementInfo;

import java.util.UUID;

@SuppressLint("NewApi") public class BTMeasure
{
    private static final String TAG = "kang.BTMeasurement";
    /**
     * Static and shared by all instances; toggled by setDebugMode(boolean) and checked before most
     * Log.i calls, while warnings, errors and a few info lines are logged regardless.
     */
    private static boolean D = true;

    private Context mContext;// context
    private BluetoothManager mBluetoothManager;//ble manager
    /**
     * Static, so a GATT handle created by one instance is seen, reconnected and closed by any
     * other; close and quit set the handle back to null.
     */
    private static BluetoothAdapter mBluetoothAdapter; //local ble adapter
    private static BluetoothGatt mBluetoothGatt;//to connect Remote BLE device GATT

    private BluetoothGattService bleGattService;
    private BluetoothGattCharacteristic bleNotifyCharacteristic;
    private BluetoothGattCharacteristic bleWriteCharacteristic;
    private BluetoothGattDescriptor bleGattDescriptor;

    public static final int STATE_NONE = 0; // we're doing nothing
    public static final int STATE_CONNECTING = 1; // we're connecting to Ble device
    public static final int STATE_CONNECTED = 2; // we're connected connected.
    /**
     * Holds one of the three STATE_ constants; setState changes it and notifies the callback, but
     * close, quit and the STATE_NONE branch of onDescriptorWrite write it directly without
     * notifying.
     */
    private static int mState = STATE_NONE;

    private BroadcastReceiver mReceiver; //receiver to receiver the BT Enabled event

    /**
     * Set true just before a 0x0B command write so the next onCharacteristicWrite sends one 0x0A;
     * cleared there, so the completion of that 0x0A write sends nothing more.
     */
    private static boolean isfirst = true;
    /**
     * Read in onDescriptorWrite: when true, setup ends at CONNECTED without writing the start
     * command.
     */
    private Boolean onlyConnect = false;

    /**
     * 15 * 1000 = 15000 ms between startLeScan and the posted stopLeScan; setDebugMode(long)
     * replaces it for all instances.
     */
    private static  long SCAN_PERIOD = 15 * 1000;  //scan period in milliseconds
    /**
     * Used only when no receiver can report that the adapter is on; startBPMeasurement then blocks
     * this long and checks isEnabled itself.
     */
    private static  long btEnnableWaitTime = 5000;
    private static  long restTime = 200;

    private IDeviceConnectStateCallBack mDeviceConnectStateCallBack;
    private IMeasurementResultCallBack mMeasurementResultCallBack;

    /**
     * Created lazily in findBleDevice; it carries the delayed scan stop and the 15 s reconnect
     * timeout.
     */
    private  Handler mmHandler;

    /**
     * These are 16-bit IDs in the Bluetooth base UUID; 0x2902 is the standard Client
     * Characteristic Configuration Descriptor used to switch notifications on.
     */
    private  static  final String UUID_SERVICE_YMETECH = "0000fff0-0000-1000-8000-00805f9b34fb";
    private  static  final String UUID_YMETECH_READ = "0000fff1-0000-1000-8000-00805f9b34fb";
    private  static  final String UUID_YMETECH_WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";
    private static final String UUID_YMETECH_Descriptor = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * Stores the context only; the adapter and receiver come from initialize, which must succeed
     * before a measurement can start.
     */
    public BTMeasure(Context context)
    {
        mContext = context;
    }

    /**
     * Returns false when no BluetoothManager or adapter is available; on success it registers a
     * receiver for adapter state changes, which continues a pending start once Bluetooth turns on.
     */
    public boolean initialize() {
        // For API level 18 and above, get a reference to BluetoothAdapter through
        // BluetoothManager.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();

                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    // -1 is the default when the extra is missing and matches no case, so the
                    // broadcast is ignored.
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                            -1);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                        	if (D) Log.i(TAG, "Event：" + " Bluetooth  is ennabled");
                        	 
                        	// Waits 1500 ms on the broadcast thread after STATE_ON before
                        	// scanning.
                        	try { Thread.sleep(1500); } catch (InterruptedException e) {  e.printStackTrace(); }
                        	findBleDevice();
                            break;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mContext.registerReceiver(mReceiver, filter);
        return true;
    }
 
    /**
     * Synchronized, so the callback runs while this object's lock is held; a callback that calls
     * back into synchronized methods from another thread would wait for it.
     */
    private synchronized void setState(int state)
    {
        mState=state;
        if(this.mDeviceConnectStateCallBack !=null)
        {
            this.mDeviceConnectStateCallBack.onConnectStateChange(state);
        }
    }

    public  void setDebugMode(boolean isDebug)
    {
       D=isDebug;
    }

    /**
     * Despite its name, this overload only sets the scan duration in milliseconds.
     */
    public  void setDebugMode(long  scanPeriodMStime)
    {
        SCAN_PERIOD=scanPeriodMStime;
    }

    /**
     * Order matters: startBPMeasurement resets onlyConnect to false, so the flag is set
     * afterwards, under the same lock, before onDescriptorWrite can read it.
     */
    public void  onlyConnect()
    {
        synchronized (this) {
            startBPMeasurement();
            onlyConnect=true;
        }
    }

    /**
     * Does nothing while connecting, runs the full discovery path when not fully set up, and
     * writes the start command directly when already connected.
     */
    public synchronized void startBPMeasurement()
    {
         onlyConnect=false;
         if(mState == STATE_CONNECTING)
         {
             if (D) Log.i(TAG, "startBPMeasurement  state connecting  ");
             return;
         }
           //no gatt created,begin find
           if(mState==STATE_NONE||mBluetoothGatt==null||this.bleWriteCharacteristic==null)
           {
               if (D) Log.i(TAG, "startBPMeasurement, state none ");

               setState(STATE_CONNECTING);

               //very first time,begin find local BT ,find Device
               if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled() )
               {
                if(D) Log.i(TAG,"BT not enabled ,  start BT ");
                // The call returns with the state at CONNECTING; when the receiver exists, its
                // STATE_ON branch continues with findBleDevice.
                mBluetoothAdapter.enable();
                // without a registered receiver, wait for the adapter and scan directly
                if (mContext == null || mReceiver == null) {
                    // Blocks the caller for btEnnableWaitTime while holding the lock; if the
                    // adapter is still off, the attempt ends at STATE_NONE.
                    try { Thread.sleep(btEnnableWaitTime); } catch (InterruptedException e) {  e.printStackTrace(); }
                    if (mBluetoothAdapter.isEnabled()) {
                        if (D)
                            Log.i(TAG, "bluetooth enabled,findBleDevice ");
                        findBleDevice();
                    } else {
                        setState(STATE_NONE);
                    }

                }

            } else { //Bluetooth is enabled

                if(mBluetoothGatt!=null)
               {
                if (D) Log.i(TAG, "mBluetoothGatt isnt null, Gatt.connect()");
                // Reconnects the existing handle instead of scanning; success is reported later by
                // onDescriptorWrite setting STATE_CONNECTED.
                isfirst = true;
                mBluetoothGatt.connect();
                // 15000 ms timeout: only a state still at CONNECTING is reset, so a connection
                // that finished in time is left alone.
                mmHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if(D) Log.i(TAG, "BluetoothGatt.connect() 15 seconds after,state:"+mState);
                         if(mState ==STATE_CONNECTED) {
                             return;
                         }
                        if(mState ==STATE_CONNECTING)
                       {
                        if(D) Log.i(TAG, "BluetoothGatt.connect() failed");
                        setState(STATE_NONE);
                       }
                    }
                }, 15000);
                    } else {
                if (D) Log.i(TAG, "mBluetoothGatt is null, findBleDevice");
                isfirst = true;
                findBleDevice();
                    }

                }
           }

        else if(mState==STATE_CONNECTED)
           {
               if (D) Log.i(TAG, "startBPMeasurement  state connected,send 40 cmd");
               try
               {
                   if(this.mDeviceConnectStateCallBack !=null)
                   {
                       // Re-reports CONNECTED even though the state did not change, so the caller
                       // gets a confirmation for this start.
                       this.mDeviceConnectStateCallBack.onConnectStateChange(mState);
                   }
                   //go on connected
                   isfirst = true;
                   // Parses to 11 and is written as one unsigned byte at offset 0; isfirst makes
                   // the write completion follow it with 0x0A.
                   int cmd_begin_measure = Integer.parseInt("B", 16);
                   bleWriteCharacteristic.setValue(cmd_begin_measure, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                   mBluetoothGatt.writeCharacteristic(bleWriteCharacteristic);
                   // Sleeps restTime (200 ms) while the lock is still held.
                   takeARest();
               }
               catch (Exception e)
               {
                   e.printStackTrace();
                   // Any failure, e.g. a closed GATT, drops to STATE_NONE so the next start runs
                   // setup again.
                   setState(STATE_NONE);
               }
           }

      }

     //cancels a pending connection, or sends the command to the connected device
     public synchronized void stopBPMeasurement()
      {
        // While connecting this only resets the state, so callbacks already in flight can still
        // arrive, and onDescriptorWrite handles them in its STATE_NONE branch.
        if(mState==STATE_CONNECTING)
        {
            setState(STATE_NONE);
        }
        else if(mState==STATE_CONNECTED)
        {
            if (D) Log.i(TAG, "stopBPMeasurement,send cmd");
            // Writes the same byte value 11 as the start path but with isfirst false, so no 0x0A
            // follows.
            isfirst = false;
            int cmd_finish_measure = Integer.parseInt("B", 16);
            bleWriteCharacteristic.setValue(cmd_finish_measure, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            mBluetoothGatt.writeCharacteristic(bleWriteCharacteristic);
        }
      }


    public synchronized void findBleDevice()
    {
        if (D) Log.i(TAG, "start findBleDevice()");
        // new Handler() binds to the calling thread's Looper, so the first call must come from a
        // thread that has one.
        if(mmHandler==null) mmHandler =new Handler();
        // The stop is posted before scanning starts; after SCAN_PERIOD it stops the scan whether
        // or not a device was found.
        mmHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (D) Log.i(TAG,  SCAN_PERIOD+"seconds after stopLeScan");
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                if ( mState ==STATE_CONNECTED) {
                    return;
                }
                if (mState ==STATE_CONNECTING)
                {
                    if (D)  Log.i(TAG, "CONNECTING but no scan device set state none");
                    // Resets only if no GATT handle exists; once the scan callback has called
                    // connectGatt, the GATT callbacks or a later start decide the state.
                    if(  mBluetoothGatt==null) {  setState(STATE_NONE);  }
                }
            }
        }, SCAN_PERIOD);
         mBluetoothAdapter.startLeScan(mLeScanCallback);
    }

    /**
     * Called for each advertisement seen; a null device or one with a different name is ignored.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public   void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord)
        {
            if (D) Log.i(TAG, "find a device");
            if(device == null )
            {
                return;
            }

            // equalsIgnoreCase returns false for a device with no name, so unnamed devices never
            // match.
            if("YMETECH".equalsIgnoreCase(device.getName()) )
            {
            if (D) Log.i(TAG, "find kang device:YMETECH,address:"+device.getAddress()+device.getName());
            // Stopping the scan here keeps a second advertisement from starting another
            // connectGatt.
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            //connect gatt service
            mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
         }
     }
    };

    /**
     * Each step triggers the next: connected leads to discoverServices, discovery to the
     * descriptor write, the descriptor write to the start command, and its completion to the 0x0A
     * write.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (D) Log.i(TAG, "Connection State  Change:"+ newState);

            //链接开始
            if (newState == BluetoothProfile.STATE_CONNECTING) { //1
                           Log.i(TAG, "please wait  connecting");
                            }

            //链接 成功
            else if (newState == BluetoothProfile.STATE_CONNECTED)  //2
            {
                try{Thread.sleep(100);}catch (InterruptedException e) {  e.printStackTrace();  }
                if (D) Log.i(TAG, "Connected to GATT server.");
            // Attempts to discover services after successful connection.
                Log.i(TAG, "Attempting to start service discovery:" +
                        gatt.discoverServices());
                // The discoverServices result is only logged; a false return leaves the state at
                // CONNECTING until a timeout or a later start.
                try{Thread.sleep(100);}catch (InterruptedException e) {  e.printStackTrace();  }

            }
            //链接关闭
            else if (newState == BluetoothProfile.STATE_DISCONNECTED) { //0
                if (D) Log.i(TAG, "Disconnected from GATT server.");
                // The GATT handle is kept, so the next startBPMeasurement calls connect() on it
                // rather than scanning again.
                isfirst=true;
                setState(STATE_NONE);
                }
        }   //onConnectionStateChange


        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {

            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (D) Log.i(TAG, "get Service Charact  from  GATT ");

                try
                {
                    // If the service or notify characteristic is null, one of the
                    // getCharacteristic or getDescriptor calls throws, and the catch below also
                    // resets to STATE_NONE.
                    bleGattService = gatt.getService(UUID.fromString(UUID_SERVICE_YMETECH));
                    try{Thread.sleep(100);}catch (InterruptedException e) {  e.printStackTrace();  }
                    bleNotifyCharacteristic = bleGattService.getCharacteristic(UUID.fromString(UUID_YMETECH_READ));
                    try{Thread.sleep(100);}catch (InterruptedException e) {  e.printStackTrace();  }
                    bleWriteCharacteristic = bleGattService.getCharacteristic(UUID.fromString(UUID_YMETECH_WRITE));
                    try{Thread.sleep(50);}catch (InterruptedException e) {  e.printStackTrace();  }
                    bleGattDescriptor = bleNotifyCharacteristic.getDescriptor(UUID.fromString(UUID_YMETECH_Descriptor));
                    if (bleGattService == null || bleNotifyCharacteristic == null || bleWriteCharacteristic == null) {
                        setState(STATE_NONE);  //for this device ,only READ and WRITE
                        return;
                    }
                    try{Thread.sleep(50);}catch (InterruptedException e) {  e.printStackTrace();  }  //写入notify通道，用来发送血压结果

                    // Both steps are needed: setCharacteristicNotification only enables local
                    // delivery, and writing ENABLE_NOTIFICATION_VALUE to the 0x2902 descriptor
                    // asks the device to send notifications.
                    gatt.setCharacteristicNotification(bleNotifyCharacteristic, true);
                    bleGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(bleGattDescriptor);
                }
                catch ( Exception e)
                {
                    e.printStackTrace();
                    setState(STATE_NONE);
                }

            } else {
                // The state stays CONNECTING here; only the reconnect timeout or a later call
                // changes it.
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        } //onServicesDiscovered


        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
            if(D)Log.i(TAG,"write Descriptor success status:"+status);
            // Runs after the notification descriptor write completes; its status is only logged.
            if(mState ==STATE_CONNECTING)
            {
                if(onlyConnect==true)
                {
                    if (D) Log.i(TAG, "only  connect");
                    isfirst = false;
                } else {
                    if (D) Log.i(TAG, "send ble cmd  11 ");
                    isfirst = true;
                    int cmd_begin_measure = Integer.parseInt("B", 16);
                    bleWriteCharacteristic.setValue(cmd_begin_measure, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                    gatt.writeCharacteristic(bleWriteCharacteristic);
                }
                // CONNECTED is reported after the start command has been queued, not after its
                // write completes.
                setState(STATE_CONNECTED);
                try{Thread.sleep(100);}catch (InterruptedException e) {  e.printStackTrace();  }
            }
            else if(mState ==STATE_NONE)
            {
                // state is updated without notifying the callback
                mState = STATE_CONNECTED;
                // Reached when the state was reset to STATE_NONE, e.g. by stopBPMeasurement or a
                // timeout, while setup was still running; the link is kept and no command is sent.
                if (D) Log.i(TAG, "STATE_NONE only set STATE_CONNECTED");
                isfirst=false;

            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            if(D)Log.i(TAG,"write characteristic success  status:"+status);
            if(isfirst) //每次写入命令前都设置isfirst = true,只执行一次，所以每次测量都执行一次;
             {
                 isfirst = false;
                 if (D) Log.i(TAG, "onCharacteristicWrite send   A  cmd");
                 // The 200 ms sleep runs on the GATT callback thread before the second write.
                 try{Thread.sleep(200);}catch (InterruptedException e) {  e.printStackTrace();  }
                try {
                    // Parses to 10; sent once after each 0x0B write that had isfirst set.
                    int begin3A = Integer.parseInt("A", 16);
                    bleWriteCharacteristic.setValue(begin3A, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                    mBluetoothGatt.writeCharacteristic(bleWriteCharacteristic);
                } catch ( Exception e){   e.printStackTrace();  setState(STATE_NONE);}
            }
        }

       @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                                BluetoothGattCharacteristic characteristic) {
            // Only 6-byte values are used: byte 2 is the pulse, byte 3 the systolic and byte 4 the
            // diastolic value, each converted through Utils.bytesToInt.
            byte[] data = characteristic.getValue();
            if(D)Log.i(TAG,"byte[] from device  size:"+data.length);
            if (data != null && data.length == 6) {
                if (D) Log.i(TAG, " onCharacteristicChanged:return result");
                BPMeasurementInfo bpInfo = new BPMeasurementInfo();
                bpInfo.setPulseValue(Utils.bytesToInt(data[2]));
                bpInfo.setSbpValue(Utils.bytesToInt(data[3]));
                bpInfo.setDbpValue(Utils.bytesToInt(data[4]));
                // The diastolic value is checked against Utils' error codes: a match gives flag 2
                // plus the matching message as a note, otherwise the flag is 1.
                if (Utils.isCheckError(bpInfo.getDbpValue()) ) {
                    bpInfo.setMeasFlag(2);
                    bpInfo.setNote(Utils.getCheckErrorMSG(bpInfo.getDbpValue()));
                } else {
                    bpInfo.setMeasFlag(1);
                }
                if (D) Log.i(TAG, " BPMeasurement restult info:" + bpInfo.toString());
                if (mMeasurementResultCallBack != null) {
                    // Runs on the thread that delivers GATT callbacks, not necessarily the main
                    // thread.
                    mMeasurementResultCallBack.OnDataAvailable(bpInfo);
                }
            }
        }
    };

    public void setDeviceConnectStatusCallBack(IDeviceConnectStateCallBack mDeviceConnectStateCallBack)
    {
        this.mDeviceConnectStateCallBack=mDeviceConnectStateCallBack;
    }


    public void setMeasurementResultCallBack(IMeasurementResultCallBack mMeasurementResultCallBack) {
        this.mMeasurementResultCallBack = mMeasurementResultCallBack;
    }

    private void takeARest()
    {
        // Blocks the calling thread; an interrupt ends the wait early and is only printed.
        try{Thread.sleep(restTime);}catch (InterruptedException e) {  e.printStackTrace();  }
    }

    public void close() {
        // The state is set directly, so the connect-state callback is not told about this change.
        isfirst=true;
        mState = STATE_NONE;
        // disable() turns Bluetooth off for the whole device, not just for this class.
        if (mBluetoothAdapter.isEnabled() == true) {
            mBluetoothAdapter.disable();
        }

        if (mContext != null) {
            try {
                // An exception, e.g. when the receiver was never registered, is swallowed so
                // closing continues.
                mContext.unregisterReceiver(mReceiver);
            } catch (Exception e) {
            }
            mContext = null;
        }

        if (mBluetoothGatt == null) {
            return;
        }
        // Closing releases the shared static handle, so any other instance loses its connection
        // too.
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    /**
     * Leaves the adapter on. The receiver is unregistered even when no gatt exists.
     */
    public void quit()
    {
        isfirst=true;
        mState = STATE_NONE;
        // Unlike close, the adapter stays enabled, and the state changes without the callback
        // being told.
        if ( mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        if (mContext != null) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (Exception e) {
            }
            mContext = null;
        }
    }


}
