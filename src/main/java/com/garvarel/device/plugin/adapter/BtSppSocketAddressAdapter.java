/*
 * A SocketAddress carrying only a type string, which toString returns; BtSppSocketAdapter opens an
 * RFCOMM connection only when that string equals the client type.
 */
package com.garvarel.device.plugin.adapter;

import java.net.SocketAddress;

public class BtSppSocketAddressAdapter extends SocketAddress {

    public static final String BT_SPP_ADDRESS_TYPE_CLIENT = "spp-client";
    public static final String BT_SPP_ADDRESS_TYPE_SERVER = "spp-server";

    private String type;

    public BtSppSocketAddressAdapter(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }
}
