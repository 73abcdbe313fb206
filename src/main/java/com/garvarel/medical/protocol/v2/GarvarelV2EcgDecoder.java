/*
 * Decodes ECG-ID frames and keeps the most recent description frame, whose version decides how
 * later frames are parsed. Version 1 or higher makes data frames read the flag bytes, and version
 * 2 or higher is passed to diagnosis results. Frames that arrive before any description frame are
 * parsed with both features off.
 */
package com.garvarel.medical.protocol.v2;

public class GarvarelV2EcgDecoder extends GarvarelV2CommonDecoder {
	private GarvarelV2DesFrame des;
	
	public GarvarelV2EcgDecoder() {
		super(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_ECG);
	}

	@Override
	protected Object decodeData(byte[] data) {
		return new GarvarelV2EcgData(data, hasFunction());
	}

	@Override
	protected Object decodeState(byte[] data) {		
		return new GarvarelV2EcgState(data);
	}
	
	@Override
	protected Object decodeCommand(byte[] data) {
		return new GarvarelV2EcgConfCommand(data);
	}
	
	@Override
	protected Object decodeOther(byte[] data) {
		return new GarvarelV2EcgDiagResult(data, hasDom());
	}
	
	@Override
	protected Object decodeDes(byte[] data) {
		des = new GarvarelV2DesFrame(data);
		return des;
	}

	public boolean hasFunction() {
		return (des != null && des.getVersion() >= 0x01);
	}
	
	public boolean hasDom() {
		return (des != null && des.getVersion() >= 0x02);
	}
}
