/*
 * Reassembles v2 frames from a byte stream in which frames may be split across chunks or joined in
 * one chunk. It first gathers the five prefix bytes of a frame to learn the payload length. It
 * then copies payload bytes into a fixed 27512-byte buffer until the frame is complete and passes
 * the buffer to the next decoder. Bytes left over after a frame start the process again through a
 * recursive call.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.protocl.BytesDecoder;

public class GarvarelV2Decoder extends BytesDecoder{
	private byte[] frameBuffer = new byte[27512];
	private int curLen = 0;
	private int frameLen = 0;
	
	@Override
	public void decode(byte[] data) {
		if (data == null || data.length < 1)
			return;
		
		int start = 0;
		
		// The first 5 bytes hold the frame ID and the payload length
		if (curLen < 5) {
			for (int i = 0; curLen < 5 && i < data.length; i ++) {
				frameBuffer[curLen] = data[i];
				
				curLen ++;
				start = i + 1;
			}
		}
		
		if (curLen == 5) {
			frameLen = GarvarelV2Frame.getLengthByBytes(frameBuffer);
			
			// A negative length, or one that would not fit after the prefix, resets the state and
			// drops the rest of this chunk.
			if (frameLen < 0 || frameLen > frameBuffer.length - 5) {
				curLen = 0;
				frameLen = 0;
				return;
			}
		}
		
		if (curLen < 5)
			return;
		
		// Example: with frameLen 12, curLen 5 and a 20-byte chunk starting at 0, 20 is not below
		// 12, so 12 bytes complete the frame and the remaining 8 are decoded next.
		if (curLen - 5 + data.length - start < frameLen) {
			System.arraycopy(data, start, frameBuffer, curLen, data.length - start);
			curLen += (data.length - start);
		} else {
			System.arraycopy(data, start, frameBuffer, curLen, frameLen - curLen + 5);
			decoder.decode(frameBuffer);
			
			int len = data.length - (start + frameLen - curLen + 5);
			
			if (len > 0) {
				byte[] temp = new byte[len];
				System.arraycopy(data, start + frameLen - curLen + 5, temp, 0, temp.length);
				
				curLen = 0;
				decode(temp);
			} else {
				curLen = 0;
			}
		}
	}
}
