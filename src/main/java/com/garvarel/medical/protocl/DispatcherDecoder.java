/*
 * Sends each message to every added receiver in the order they were added. It does not pass the
 * message to its own next decoder, and init is not forwarded to the receivers.
 */
package com.garvarel.medical.protocl;

import java.util.ArrayList;
import java.util.List;

public class DispatcherDecoder extends IDecoder<Object> {
    private List<IDecoder> decoders = new ArrayList<>();

    public void addReceiver(IDecoder d) {
        decoders.add(d);
    }

    public void fireMessage(Object message) {
        for (IDecoder d : decoders) {
            d.decode(message);
        }
    }

    @Override
    public void decode(Object message) {
        fireMessage(message);
    }
}
