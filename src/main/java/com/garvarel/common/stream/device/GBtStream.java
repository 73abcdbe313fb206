/*
 * Passes the given stream up and adds no behaviour of its own.
 */
package com.garvarel.common.stream.device;

import com.garvarel.common.stream.IOStream;

public class GBtStream extends GAndroidSyncDeviceStream {

	public GBtStream(IOStream s) {
		super(s);
	}
	
}
