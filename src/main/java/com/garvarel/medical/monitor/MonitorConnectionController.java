/*
 * Shares one local-socket connection among several users by counting references. The first connect
 * opens the connection, and later calls only raise the count. The last close shuts the connection
 * and clears the handshake flag. A handshake frame is sent at most once per open connection.
 */
package com.garvarel.medical.monitor;

import com.garvarel.medical.arch.android.AndroidConnectionController;
import com.garvarel.medical.arch.android.LocalAddressAdapter;
import com.garvarel.medical.arch.android.LocalSocketAdapter;
import com.garvarel.medical.protocol.v2.GarvarelV2ShakeFrame;

import java.io.IOException;

public class MonitorConnectionController extends AndroidConnectionController {
    private int opCounter = 0;
    private boolean isShaked = false;

    public MonitorConnectionController() {
        super(new LocalAddressAdapter("unix_medical_data", "com.garvarel.medical.socket.client"),
                new LocalSocketAdapter());
    }

    @Override
    public synchronized void connect() {
        if (opCounter == 0) {
            super.connect();
        }

        // Example: two connects followed by one close leave the count at 1 and the socket open.
        ++opCounter;
    }

    @Override
    public synchronized void close() {
        --opCounter;
        if (opCounter == 0) {
            super.close();
            isShaked = false;
        }
    }

    @Override
    public void sendMessage(Object message) throws IOException {
        // Repeated handshake frames are dropped until close resets isShaked.
        if (message instanceof GarvarelV2ShakeFrame) {
            if (isShaked)
                return;

            isShaked = true;
        }

        super.sendMessage(message);
    }
}
