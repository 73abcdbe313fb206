/*
 * Runs an IIdCardReaderImpl through repeated read cycles on an Android Handler. readCard switches
 * the reader control on and starts find. The reader callbacks chain found to select and selected
 * to read. Returning to idle switches the control off and posts another readCard after 500 ms.
 * Opening creates the Handler and posts the first readCard. Closing removes the pending post and
 * drops the Handler, which stops the loop. Lifecycle calls go to the impl, state callbacks pass to
 * an outside listener, and ID card listeners join the impl's result listeners.
 */
package com.garvarel.device.plugin.idcard;

import android.os.Handler;

import com.garvarel.device.plugin.IDeviceInfo;
import com.garvarel.device.plugin.IDevicePlugin;
import com.garvarel.device.plugin.util.ReaderControlUtil;

public class IdCardReader implements IIDCardDevice {

    /**
     * mHandler and mTimer are created and cleared together; null means no loop is running. new
     * Handler() binds to the calling thread's Looper and throws if that thread has none.
     */
    private Handler mHandler;
    private FindCard mTimer;

    private IDevicePlugin.OnDevicePluginStateListener sListener;

    private IIdCardReaderImpl mImpl;

    private IIdCardReaderImpl.OnCardReaderListener mReaderHandler = new IIdCardReaderImpl.OnCardReaderListener() {
        @Override
        public void onIdle() {
            // If idle is reached with no Handler, for example after close, one is created here,
            // which starts polling again.
            if (mHandler == null) {
                mHandler = new Handler();
                mTimer = new FindCard();
            }
            ReaderControlUtil.turnOff();
            // The same Runnable is reused; removeCallbacks in onDeviceClosed drops every pending
            // post of it.
            mHandler.postDelayed(mTimer, 500);
        }

        @Override
        public void onFoundCard() {
            if (mImpl != null) {
                mImpl.select();
            }
        }

        @Override
        public void onSelectedCard() {
            if (mImpl != null) {
                mImpl.read();
            }
        }

        // Nothing is retried here; the loop continues only when the impl next reports idle.
        @Override
        public void onFailed(int err) {
        }
    };

    private IDevicePlugin.OnDevicePluginStateListener mStateHandler = new IDevicePlugin.OnDevicePluginStateListener() {
        @Override
        public void onDeviceOpened() {
            if(mHandler == null) {
                mHandler = new Handler();
                mTimer = new FindCard();
            }
            // The first read is delayed 500 ms after open rather than started inside the callback.
            mHandler.postDelayed(mTimer, 500);
            if (sListener != null) {
                sListener.onDeviceOpened();
            }
        }

        @Override
        public void onDeviceInited() {
            if (sListener != null) {
                sListener.onDeviceInited();
            }
        }

        @Override
        public void onDeviceUninited() {
            if (sListener != null) {
                sListener.onDeviceUninited();
            }
        }

        @Override
        public void onDeviceClosed() {
            if(mHandler != null) {
                mHandler.removeCallbacks(mTimer);
                mHandler = null;
                mTimer = null;
            }
            if (sListener != null) {
                sListener.onDeviceClosed();
            }
        }

        @Override
        public void onStateChanged(int oldState, int newState) {
            if (sListener != null) {
                sListener.onStateChanged(oldState, newState);
            }
        }
    };

    public IdCardReader(IIdCardReaderImpl impl) {
        mImpl = impl;
        // Goes through the impl's override, which forwards the wrapped device's callbacks to it.
        mImpl.setOnDevicePluginStateListener(mStateHandler);
        // From here on, reader transitions drive the find, select and read chain above.
        mImpl.setOnCardReaderListener(mReaderHandler);
    }

    @Override
    public void readCard() {
        // Paired with turnOff in onIdle, so the control stays on for one full cycle.
        ReaderControlUtil.turnOn();
        if (mImpl != null) {
            mImpl.find();
        }
    }

    @Override
    public void setOnDevicePluginStateListener(IDevicePlugin.OnDevicePluginStateListener l) {
        sListener = l;
    }

    @Override
    public void setOnIDCardListener(OnIDCardListener l) {
        if (mImpl != null) {
            // Added to the impl's result listeners, so read results reach the caller straight from
            // the impl's message pipeline.
            mImpl.addDevicePluginImplListener(l);
        }
    }

    @Override
    public void open() {
        if (mImpl != null) {
            mImpl.open();
        }
    }

    @Override
    public void init() {
        if (mImpl != null) {
            mImpl.init();
        }
    }

    @Override
    public void uninit() {
        if (mImpl != null) {
            mImpl.uninit();
        }
    }

    @Override
    public void close() {
        if (mImpl != null) {
            mImpl.close();
        }
    }

    @Override
    public int getState() {
        if (mImpl != null) {
            return mImpl.getState();
        }
        // Returns -1 when there is no impl.
        return -1;
    }

    @Override
    public boolean equals(IDevicePlugin obj) {
        if (mImpl != null) {
            return mImpl.equals(obj);
        }
        return false;
    }

    @Override
    public IDeviceInfo getDeviceInfo() {
        if (mImpl != null) {
            return mImpl.getDeviceInfo();
        }
        return null;
    }

    /**
     * Posted through mHandler, so each cycle's readCard runs on the Handler's thread.
     */
    private class FindCard implements Runnable {
        @Override
        public void run() {
            readCard();
        }

    }
}
