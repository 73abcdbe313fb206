/*
 * Drives a card reader through a find, select and read command cycle over a stream connection, and
 * reports each read result to an ID card listener. Opening the device creates a Timer and starts
 * the cycle with readCard. Each response handler sends the next command and records which command
 * is outstanding. After a read result or any other response, the handler schedules readCard again
 * after 2000 ms, so the cycle repeats until close cancels the timer. Base-class state callbacks
 * pass through mStateHandler to a caller's listener.
 */
package com.garvarel.device.plugin.idcard;

import android.util.Log;

import com.garvarel.device.plugin.DevPluginCommonStreamImpl;
import com.garvarel.device.plugin.IDevicePlugin;
import com.garvarel.device.plugin.IDevicePluginImplListener;
import com.garvarel.medical.protocl.IConnectionHelper;

import java.util.Timer;
import java.util.TimerTask;

public class CVR100BImpl extends DevPluginCommonStreamImpl implements IIDCardDevice {

    /**
     * Records which command is outstanding; the default branch uses it to decide whether an
     * unexpected response counts as a failed read.
     */
    private enum CVR100BState {
        IDLE, FIND, SELECT, READ
    }

    private CVR100BState state = CVR100BState.IDLE;

    /**
     * Caller's state listener, kept apart because mStateHandler already occupies the base class's
     * listener slot.
     */
    private IDevicePlugin.OnDevicePluginStateListener sListener;
    private OnIDCardListener iListener;

    private IDevicePluginImplListener<CVR100BCommand> mHandler = new IDevicePluginImplListener<CVR100BCommand>() {
        @Override
        public void onReceived(CVR100BCommand msg) {
            CVR100BCommand cmd = new CVR100BCommand();
            CVR100BPersonCommand individual;
            switch (msg.getCommmandID()) {
                case CVR100BCommand.CVR100B_CMD_FIND_CARD_RES:
                    Log.i("Nony", "Find card success!!!!");
                    cmd.setCommandID(CVR100BCommand.CVR100B_CMD_SELECT_CARD);
                    state = CVR100BState.SELECT;
                    sendMessage(cmd);
                    break;
                case CVR100BCommand.CVR100B_CMD_SELECT_CARD_RES:
                    Log.i("Nony", "Select card success!!!!");
                    // select success and send READ command
                    cmd.setCommandID(CVR100BCommand.CVR100B_CMD_READ_CARD);
                    state = CVR100BState.READ;
                    sendMessage(cmd);
                    break;
                case CVR100BCommand.CVR100B_CMD_READ_CARD_RES:
                    Log.i("Nony", "Read the data success");
                    // The cast assumes a READ_CARD_RES message is a CVR100BPersonCommand; any
                    // other subclass would throw ClassCastException here.
                    individual = (CVR100BPersonCommand) msg;
                    if(iListener != null){
                        iListener.onReceived(individual);
                    }
                    state = CVR100BState.IDLE;
                    // falls through to schedule the next read
                default:
                    // A stray response reports a failure only while SELECT or READ is outstanding.
                    // After READ_CARD_RES falls through, state is already IDLE, so a successful
                    // read never also reports onReadFailed.
                    if(state != CVR100BState.FIND && state != CVR100BState.IDLE) {
                        if (iListener != null) {
                            iListener.onReadFailed();
                        }
                    }
                    // The timer is null before open and after close, so responses arriving then do
                    // not restart the cycle; otherwise readCard runs on the timer's thread 2000 ms
                    // later.
                    if(timer != null) {
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                readCard();
                            }
                        }, 2000);
                    }
                    break;
            }
        }
    };

    private IDevicePlugin.OnDevicePluginStateListener mStateHandler = new IDevicePlugin.OnDevicePluginStateListener() {
        @Override
        public void onDeviceOpened() {
            // A cancelled java.util.Timer rejects new tasks, so close nulls it and each open
            // creates a fresh one.
            if(timer == null) {
                timer = new Timer();
            }
            readCard();
            if(sListener != null){
                sListener.onDeviceOpened();
            }
        }

        @Override
        public void onDeviceInited() {
            if(sListener != null){
                sListener.onDeviceInited();
            }
        }

        @Override
        public void onDeviceUninited() {
            if(sListener != null){
                sListener.onDeviceUninited();
            }
        }

        @Override
        public void onDeviceClosed() {
            if(timer != null){
                timer.cancel();
                timer = null;
            }
            if(sListener != null){
                sListener.onDeviceClosed();
            }
        }

        @Override
        public void onStateChanged(int oldState, int newState) {
            if(sListener != null){
                sListener.onStateChanged(oldState, newState);
            }
        }
    };

    private Timer timer;

    public CVR100BImpl(IConnectionHelper helper) {
        super(helper);
        // Must go to super, because this class overrides setOnDevicePluginStateListener to store
        // the caller's listener instead.
        super.setOnDevicePluginStateListener(mStateHandler);
        super.addDevicePluginImplListener(mHandler);
    }

    @Override
    public void readCard() {
        CVR100BCommand cmd = new CVR100BCommand();
        cmd.setCommandID(CVR100BCommand.CVR100B_CMD_FIND_CARD);
        // FIND is set before sending, so a failed or stray reply to FIND stays silent in the
        // default branch.
        state = CVR100BState.FIND;
        sendMessage(cmd);
    }

    @Override
    public void setOnDevicePluginStateListener(IDevicePlugin.OnDevicePluginStateListener l) {
        sListener = l;
    }

    @Override
    public void setOnIDCardListener(OnIDCardListener l){
        iListener = l;
    }
}
