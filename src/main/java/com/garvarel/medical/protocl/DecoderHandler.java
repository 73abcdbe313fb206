/*
 * Terminal decoder that hands each message to every ConnectionHandler in the list given to
 * setHandler. Tunnel messages take the same route.
 */
package com.garvarel.medical.protocl;

import java.util.List;

public class DecoderHandler extends IDecoder<Object> {
    private List<ConnectionController.ConnectionHandler> hList;

    public void setHandler(List<ConnectionController.ConnectionHandler> h) {
        hList = h;
    }

    @Override
    public void decode(Object message) {
        // setHandler must run first, since synchronizing on a null list throws
        // NullPointerException.
        synchronized (hList) {
            for (ConnectionController.ConnectionHandler e : hList) {
                e.onReceived(message);
            }
        }
    }

    @Override
    public void fireTunnelMessage(Object message) {
        decode(message);
    }

    public List<ConnectionController.ConnectionHandler> getHandler() {
        return this.hList;
    }
}
