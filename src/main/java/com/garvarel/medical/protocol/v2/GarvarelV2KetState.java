/*
 * Ketone state decoded exactly like glucose state, from bytes 10 to 12, but exposed through the
 * ketone state interface.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.ket.IKetState;

public class GarvarelV2KetState extends GarvarelV2GluState implements IKetState {

	public GarvarelV2KetState(byte[] frameArr) {
		super(frameArr);
	}

}
