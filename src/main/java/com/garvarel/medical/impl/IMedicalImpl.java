/*
 * Lifecycle contract shared by device implementations: open, start, stop and close, with getState
 * returning one of the STATE_ byte constants below.
 */
package com.garvarel.medical.impl;

import com.garvarel.medical.IMedicalListener;
import com.garvarel.medical.protocl.GTunnel;

public interface IMedicalImpl {
    /**
     * -1 means unknown, and 0 to 7 step through the idle, opening, opened, starting, started,
     * stopping, stopped and closing stages.
     */
    public final static byte STATE_UNKNOWN = -1;
    public final static byte STATE_IDLE = 0;
    public final static byte STATE_OPENING = 1;
    public final static byte STATE_OPENED = 2;
    public final static byte STATE_STARTING = 3;
    public final static byte STATE_STARTED = 4;
    public final static byte STATE_STOPING = 5;
    public final static byte STATE_STOPED = 6;
    public final static byte STATE_CLOSING = 7;

    public boolean hasFunction(int function);

    public void open();

    public void start();

    public void stop();

    public void close();

    public byte getState();

    public void setListener(IMedicalListener listener);

    public boolean installTunnel(GTunnel tunnel);
}
