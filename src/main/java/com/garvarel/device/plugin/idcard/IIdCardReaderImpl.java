/*
 * Base for card readers built as a find, select and read state machine on top of a wrapped device
 * plugin. Open, init, uninit, close and sendMessage are forwarded to that plugin. Subclasses
 * implement the three steps and report progress through setReaderState, which turns transitions
 * into onIdle, onFoundCard and onSelectedCard so a controller can issue the next step. The
 * constructor registers this object as the wrapped plugin's state listener. Each state callback is
 * then passed to a listener set through setOnDevicePluginStateListener, and onStateChanged first
 * updates this object's own state.
 */
package com.garvarel.device.plugin.idcard;

import com.garvarel.device.plugin.DevicePluginBaseImpl;
import com.garvarel.device.plugin.IDevicePlugin;

public abstract class IIdCardReaderImpl extends DevicePluginBaseImpl implements IDevicePlugin.OnDevicePluginStateListener {

    //Reader states
    public static final int STATE_IDLE = 0;
    public static final int STATE_FINDING = 1;
    public static final int STATE_FOUND = 2;
    public static final int STATE_SELECTING = 3;
    public static final int STATE_SELECTED = 4;
    public static final int STATE_READING = 5;
    /**
     * Starts at 0, which equals STATE_IDLE, so a first setReaderState(STATE_IDLE) is not a
     * transition and fires no onIdle.
     */
    protected int mReaderState;

    protected OnCardReaderListener mReaderListener;
    /**
     * Every forward null-checks it, but the constructor dereferences it, so a null impl throws
     * NullPointerException at construction.
     */
    protected DevicePluginBaseImpl mImpl;
    private IDevicePlugin.OnDevicePluginStateListener mForwardStateListener;

    protected IIdCardReaderImpl(DevicePluginBaseImpl impl) {
        mImpl = impl;
        // Registers this object with mImpl. A later setOnDevicePluginStateListener keeps its
        // listener here, and this object forwards mImpl's callbacks to it.
        mImpl.setOnDevicePluginStateListener(this);
    }

    public void setOnCardReaderListener(OnCardReaderListener l) {
        mReaderListener = l;
    }

    @Override
    public void setOnDevicePluginStateListener(IDevicePlugin.OnDevicePluginStateListener l) {
        // Stored here rather than passed on, because the wrapped plugin's slot already holds this
        // object, which relays to this listener.
        mForwardStateListener = l;
    }

    public int getReaderState() {
        return mReaderState;
    }

    /**
     * Updates the reader state and notifies the reader listener
     * when the reader becomes idle, finds a card or selects a card.
     *
     * @param newState
     */
    protected void setReaderState(int newState) {
        // Only real transitions notify; for example, FOUND set twice fires onFoundCard once.
        // FINDING, SELECTING and READING update the field without any callback.
        if (mReaderState != newState) {
            mReaderState = newState;
            switch (newState) {
                case STATE_IDLE:
                    if (mReaderListener != null) {
                        mReaderListener.onIdle();
                    }
                    break;
                case STATE_FOUND:
                    if (mReaderListener != null) {
                        mReaderListener.onFoundCard();
                    }
                    break;
                case STATE_SELECTED:
                    if (mReaderListener != null) {
                        mReaderListener.onSelectedCard();
                    }
                    break;
            }
        }
    }

    /**
     * Subclasses implement the three steps. A controller calls each step in turn on the callbacks
     * that setReaderState sends.
     */
    public abstract void find();

    public abstract void select();

    public abstract void read();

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
    public void sendMessage(Object content) {
        if (mImpl != null) {
            mImpl.sendMessage(content);
        }
    }

    @Override
    public void onDeviceOpened() {
        if (mForwardStateListener != null) {
            mForwardStateListener.onDeviceOpened();
        }
    }

    @Override
    public void onDeviceInited() {
        if (mForwardStateListener != null) {
            mForwardStateListener.onDeviceInited();
        }
    }

    @Override
    public void onDeviceUninited() {
        if (mForwardStateListener != null) {
            mForwardStateListener.onDeviceUninited();
        }
    }

    @Override
    public void onDeviceClosed() {
        if (mForwardStateListener != null) {
            mForwardStateListener.onDeviceClosed();
        }
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        // setState is inherited; it keeps this wrapper's reported state equal to the wrapped
        // plugin's before the change is forwarded.
        setState(newState);
        if (mForwardStateListener != null) {
            mForwardStateListener.onStateChanged(oldState, newState);
        }
    }

    /**
     * Callbacks a controller uses to drive the cycle; each one marks the point where the next step
     * may be issued.
     */
    public interface OnCardReaderListener {
        /**
         * Codes passed to onFailed that name the step that failed.
         */
        int CARD_READER_ERR_FIND = 1;
        int CARD_READER_ERR_SELECT = 2;
        int CARD_READER_ERR_READ = 3;

        // idle, (do find)
        void onIdle();

        // onFound, (do select)
        void onFoundCard();

        // onSelected, (do read)
        void onSelectedCard();

        void onFailed(int err);
    }
}
