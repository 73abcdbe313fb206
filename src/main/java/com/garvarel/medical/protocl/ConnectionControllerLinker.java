/*
 * Stacks a protocol layer on another ConnectionController. It registers a bridge handler on the
 * inner controller that relays connect, disconnect and error events to this layer's handlers. The
 * bridge also feeds received messages into this layer's decoder chain. Outgoing messages pass
 * through this layer's encoders, whose tail hands them to the inner controller's sendMessage.
 */
package com.garvarel.medical.protocl;

import java.io.IOException;

/*
 * 使用connect controller作为底层处理，处理自身协议等功能
 * */
public class ConnectionControllerLinker extends ConnectionController {
    private ConnectionController conn;
    private ConnectionHandler bHandler;

    public ConnectionControllerLinker(ConnectionController conn) {
        super();

        this.conn = conn;

        bHandler = new ConnectionHandler() {
            @Override
            public void onConnected() {
                for (ConnectionHandler e : hList) {
                    e.onConnected();
                }
            }

            @Override
            public void onDisconnected() {
                for (ConnectionHandler e : hList) {
                    e.onDisconnected();
                }
            }

            @Override
            public void onError(int code) {
                for (ConnectionHandler e : hList) {
                    e.onError(code);
                }
            }

            @Override
            public void onReceived(Object message) {
                // If no decoder was added, messages from the inner controller are dropped.
                if (dHeader != null) {
                    dHeader.decode(message);
                }
            }
        };

        this.conn.addHanlder(bHandler);

        eHandler = new IEncoder<Object>() {
            @Override
            public synchronized void encode(Object message) {
                try {
                    ConnectionControllerLinker.this.conn.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fireTunnelData(byte[] data) {
            }
        };

    }

    @Override
    public void connect() {
        conn.connect();
    }

    @Override
    public void close() {

        if (conn != null)
            conn.removeHandler(bHandler);

    }

}
