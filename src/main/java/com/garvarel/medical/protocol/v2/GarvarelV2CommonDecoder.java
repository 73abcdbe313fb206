/*
 * Forms one link in a chain of byte decoders, each bound to one v2 frame ID. decode passes arrays
 * with a different frame ID on to the next decoder. For its own ID it switches on the action ID,
 * hands the array to the matching hook, and fires any non-null result as a tunnel message.
 * Subclasses must supply data and state decoding and may override the command, description and
 * other hooks.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.protocl.BytesDecoder;

public abstract class GarvarelV2CommonDecoder extends BytesDecoder{
	/**
	 * Frame ID this decoder accepts; it is compared with the ID read from each incoming array.
	 */
	private byte id = -1;
	
	public GarvarelV2CommonDecoder(byte id) {
		this.id = id;
	}
	
	/**
	 * @see GarvarelV2MedicalFrame#getActionIDByBytes(byte[])
	 */
	protected abstract Object decodeData(byte[] data);
	
	/**
	 * @see GarvarelV2MedicalFrame#getActionIDByBytes(byte[])
	 */
	protected abstract Object decodeState(byte[] data);
	
	protected Object decodeOther(byte[] data) {
		return null;
	}
	
	protected Object decodeCommonCommand(byte[] data) {
		// Start and stop commands become plain command frames; any other command ID goes to
		// decodeCommand so a subclass can parse its own payload.
		if (GarvarelV2CommandFrame.getCommandIDByBytes(data) == GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_START || 
				GarvarelV2CommandFrame.getCommandIDByBytes(data) == GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_STOP)
			return new GarvarelV2CommandFrame(data);
		else
			return decodeCommand(data);
	}
	
	protected Object decodeCommand(byte[] data) {
		return new GarvarelV2CommandFrame(data);
	}
	
	protected Object decodeDes(byte[] data) {
		return new GarvarelV2DesFrame(data);
	}
	
	@Override
	public void decode(byte[] data) {
		// Null arrays and arrays under 10 bytes are dropped here and never reach later decoders.
		if (data == null || data.length < 10)
			return;
		
		int frameID = GarvarelV2Frame.getIDByBytes(data);
		if (id != frameID) {
			// The last decoder in the chain discards frames that no decoder claimed.
			if (!isLastDecoder())
				decoder.decode(data);
			
			return;
		}
		
		Object desFrame;
		switch (GarvarelV2MedicalFrame.getActionIDByBytes(data)) {
			case GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_DES:
				desFrame = decodeDes(data);
				
				if (desFrame != null)
					fireTunnelMessage(desFrame);
				
				break;
				
			case GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_DATA:
				desFrame = decodeData(data);
				
				if (desFrame != null)
					fireTunnelMessage(desFrame);
				break;
				
			case GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_STATE:
				desFrame = decodeState(data);
				
				if (desFrame != null)
					fireTunnelMessage(desFrame);
				
				break;
				
			case GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_CMD:
				desFrame = decodeCommonCommand(data);
				
				if (desFrame != null)
					fireTunnelMessage(desFrame);
				
				break;
				
			default:
				// Any action ID outside the four cases lands here; the base decodeOther returns
				// null, so nothing is fired unless a subclass overrides it.
				desFrame = decodeOther(data);
				
				if (desFrame != null)
					fireTunnelMessage(desFrame);
				
				break;
		}
	}
}
