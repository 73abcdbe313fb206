/*
 * Lets code written against java.net.Socket talk over a Bluetooth RFCOMM serial link by handing
 * work to an Android BluetoothSocket. A client instance is built from a device and opens its
 * socket only when connect gets an address whose string is the SPP client type. A server instance
 * wraps a socket that is already connected. Both streams come from the wrapped socket, so a client
 * must connect first.
 */
package com.garvarel.device.plugin.adapter;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.UUID;

public class BtSppSocketAdapter extends Socket {

    private static final String TAG = "BtSppSocketAdapter";

    private BluetoothSocket sock;
    private BluetoothDevice dev;

    /**
     * Connection state used in server mode, or when no socket is wrapped yet; only the
     * constructors and close change it.
     */
    private boolean isConnected = false;
    private boolean isServer = false;

    public BtSppSocketAdapter(BluetoothDevice dev) {
        this.dev = dev;
    }

    public BtSppSocketAdapter(BluetoothSocket serverSocket) {
        sock = serverSocket;
        dev = serverSocket.getRemoteDevice();
        isConnected = true;
        isServer = true;
    }


    @Override
    public void connect(SocketAddress remoteAddr, int timeout) throws IOException {
        // The timed variant opens an insecure RFCOMM socket and ignores timeout, while the untimed
        // one below opens a secure socket. Any other address string leaves sock unset.
        if (BtSppSocketAddressAdapter.BT_SPP_ADDRESS_TYPE_CLIENT.equals(remoteAddr.toString())) {
            sock = dev.createInsecureRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")); // SPP
            sock.connect();
        }
    }

    @Override
    public void connect(SocketAddress endpoint) throws IOException {
        if (BtSppSocketAddressAdapter.BT_SPP_ADDRESS_TYPE_CLIENT.equals(endpoint.toString())) {
            sock = dev.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")); // SPP
            sock.connect();
        }
    }

    @Override
    public void close() throws IOException {
        isConnected = false;
        Log.i(TAG, "!!!!蓝牙设备 before sock.close()");
        if (sock != null) {
            sock.close();
        }
        Log.i(TAG, "!!!!蓝牙设备 after sock.close()");
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return sock.getInputStream();
    }

    @Override
    public synchronized void setSoTimeout(int timeout) throws SocketException {

    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return sock.getOutputStream();
    }

    @Override
    public boolean isClosed() {
        // Server mode, or a client that never connected, reports closed from the flag; a connected
        // client asks the socket itself.
        if (isServer || sock == null)  {
            return !isConnected;
        }
        return !sock.isConnected();
    }

    @Override
    public boolean isConnected() {
        if (isServer || sock == null) {
            Log.i(TAG, "Server!!!!!!!!isConnected = " + isConnected);
            return isConnected;
        }
        return sock.isConnected();
    }
}
