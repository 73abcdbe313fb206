/*
 * Reassembles reader frames from USB byte chunks and turns each complete frame into an SsResponse
 * for the next decoder. decode appends bytes into a shared 1500-byte buffer and reads the body
 * length once seven bytes are in. When index reaches that length plus 7, it calls parseFrame.
 * index and len carry the partial frame between chunks, and init resets them. parseFrame picks the
 * response kind from the status byte at offset 9. Long successful frames go through
 * decodePersonInfo, which splits the UTF-16LE text block into person fields and decodes the photo
 * through ID2PicNoLic.
 */
package com.garvarel.device.plugin.idcard.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garvarel.device.plugin.idcard.CommonPersonInfo;
import com.garvarel.medical.protocl.BytesToMessageDecoder;
import com.garvarel.util.DataTypeChangeHelper;

import java.io.UnsupportedEncodingException;

/**
 * SS628(100,100x)的字节解码器
 *
 */
public class Ss628100Decoder extends BytesToMessageDecoder{
	
	/**
	 * 最大接收缓冲区大小
	 */
	private byte[] buff = new byte[1500]; // 最多带有扩展信息		
	/**
	 * Count of bytes stored in buff for the frame being assembled, which is also the next write
	 * position.
	 */
	private int index = 0;
	/**
	 * Body length taken from bytes 5 and 6; it stays -1 until seven bytes have arrived and goes
	 * back to -1 after each frame or discard.
	 */
	private int len = -1;

	/**
	 * Clearing both fields drops any partial frame left from earlier input, so it is not joined to
	 * new bytes.
	 */
	@Override
	public void init() {
		index = 0;
		len = -1;
	}

	@Override
	public void decode(byte[] readBuff) {
		for(int i = 0; i < readBuff.length; i++) {
			if(index >= buff.length) { // 超出缓冲区，丢弃当前帧
				index = 0;
				len = -1;
			}
			buff[index++] = readBuff[i];	
			// Bytes 5 and 6 give the count of bytes after the seven-byte header; for example, a
			// length of 3 completes the frame at index 10.
			if(index == 7) {
				len = DataTypeChangeHelper.byte2int(new byte[]{buff[6], buff[5]});
				// The largest accepted length is 1493, since 1493 + 7 fills the 1500-byte buffer
				// exactly.
				if(len < 0 || len + 7 > buff.length) { // 帧长度超出缓冲区，丢弃当前帧
					index = 0;
					len = -1;
					continue;
				}
			}
			
			// The len > 0 test keeps this check from firing before the header is read, while len
			// is still -1. The break stops at the first completed frame, so bytes after it in the
			// same chunk are not examined.
			if(len > 0 && len + 7 == index) { // 帧接收完成
				parseFrame(index);
				index = 0;
				len = -1;
				break;
			}
		}
	}
	
	/**
	 * Bytes 7, 8 and 9 become sw1, sw2 and sw3, and byte 9 alone chooses the response kind. Any
	 * other value yields CMD_UNKNOWN, which the reader handles as a failure of the current phase.
	 */
	private void parseFrame(int recvlen) {
		SsResponse rsp = null;
		switch(buff[9]) {
		case (byte) 0x90: // 操作成功
			// Frames longer than 1000 bytes carry card data and become an SsReadResponse; shorter
			// ones are taken as the reply to a select.
			if(recvlen > 1000) {
				rsp = decodePersonInfo();
			} else {
				rsp = new SsResponse(SsCommand.CMD_SELECT, buff[7], buff[8], buff[9]);
			}
			break;
		case (byte) 0x9F: // 操作成功
			rsp = new SsResponse(SsCommand.CMD_FIND, buff[7], buff[8], buff[9]);
			if(recvlen > 4) {
				// Copies the four bytes at offsets 10 to 13 into the response's data.
				rsp.setData(buff, 10);
			}
			break;
		default:
			rsp = new SsResponse(SsCommand.CMD_UNKNOWN, buff[7], buff[8], buff[9]);				
		}
		
		// Without a downstream decoder the parsed response is dropped.
		if(getDecoder() != null) {
			getDecoder().decode(rsp);
		}
	}

	/**
	 * Bytes 10-11 give the photo offset and bytes 12-13 its length, both counted from byte 14, and
	 * bytes 14 to 269 hold the 256-byte text block. Returns null if the charset conversion fails.
	 */
	private SsResponse decodePersonInfo() {
		
		byte[] temp = new byte[256];
		byte[] temp1 = new byte[1024];
		 
		SsReadResponse readData = new SsReadResponse(buff[7], buff[8], buff[9]);
		CommonPersonInfo readerData = new CommonPersonInfo();
		int length = 0;

		// 获取身份证UTF16-LE信息
		System.arraycopy(buff, 14, temp, 0, 256);

		// 获取身份证相片流长度与起始坐标
		int offset = DataTypeChangeHelper.byte2int(new byte[]{buff[11], buff[10]});
		int picLen = DataTypeChangeHelper.byte2int(new byte[]{buff[13], buff[12]});

		
		String text = null;
		
		// UTF16-LE转换 
		try {
			// The 256 UTF-16LE bytes give 128 characters. The round trip through UTF-8 bytes
			// rebuilds the string with the platform default charset.
			text = new String(new String(temp, "UTF-16LE").getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

			// Fields sit at fixed character positions: name 0-14, sex 15, nation code 16-17,
			// birthday 18-25, address 26-60 and ID number 61-78. They are kept untrimmed. A
			// non-digit in sex or nation code makes parseInt throw NumberFormatException, which is
			// not caught here.
			readerData.setSex(Integer.parseInt(text.substring(15, 16)));
			readerData.setName(text.substring(0, 15));
			readerData.setNationCode(Integer.parseInt(text.substring(16, 18)));
			readerData.setNation(decodeNation(readerData.getNationCode()));
			readerData.setBirthday(text.substring(18, 26));
			readerData.setAddress(text.substring(26, 61));
			readerData.setID(text.substring(61, 79));		

	            
		// 解码wlt为bmp
	            if (offset >= 0 && picLen >= 0 && picLen <= temp1.length
	                    && 14 + offset + picLen <= buff.length) {
	                // The check above keeps picLen within the 1024-byte temp1 and the copy within
	                // buff; for example, offset 256 and picLen 1024 read buff[270..1293].
	                System.arraycopy(buff, 14 + offset, temp1, 0, picLen);

	                byte[] decodedPic = new byte[38862];
	                length = com.garvarel.device.plugin.idcard.impl.ID2PicNoLic.decodeNohLic(temp1, decodedPic);

	                // The photo is set only when the decode call reports exactly decodedPic.length
	                // bytes and BitmapFactory returns a bitmap; otherwise the person is returned
	                // without a photo.
	                if (length == decodedPic.length) {
	                    Bitmap bm = BitmapFactory.decodeByteArray(decodedPic, 0, decodedPic.length);
	                    if(bm != null) {
	                        readerData.setPhoto(bm);
	                        readerData.setPhotoValid(true);
	                    }
	                }
	            }
		
		readData.setPerson(readerData);
		
		return readData;
		
	}
	
	/**
	 * Maps the nation code to its name; codes not listed, such as 0 or 57 to 96, give an empty
	 * string.
	 */
	private String decodeNation(int code) {
		String strNation = "";
		switch(code)
		{
			// 01 to 07 are octal literals, which equal their decimal values because each is below
			// 8.
			case 01: strNation = "汉";break;
			case 02: strNation = "蒙古";break;
			case 03: strNation = "回";break;
			case 04: strNation = "藏";break;
			case 05: strNation = "维吾尔";break;
			case 06: strNation = "苗";break;
			case 07: strNation = "彝";break;
			case 8: 
				strNation = "壮";
				break;
			case 9: 
				strNation = "布依";
				break;
			case 10: 
				strNation = "朝鲜";
				break;
			case 11: 
				strNation = "满";
				break;
			case 12: 
				strNation = "侗";
				break;
			case 13: 
				strNation = "瑶";
				break;
			case 14: 
				strNation = "白";
				break;
			case 15: 
				strNation = "土家";
				break;
			case 16: 
				strNation = "哈尼";
				break;
			case 17: 
				strNation = "哈萨克";
				break;
			case 18: 
				strNation = "傣";
				break;
			case 19: 
				strNation = "黎";
				break;
			case 20: 
				strNation = "傈僳";
				break;
			case 21: 
				strNation = "佤";
				break;
			case 22: 
				strNation = "畲";
				break;
			case 23: 
				strNation = "高山";
				break;
			case 24: 
				strNation = "拉祜";
				break;
			case 25: 
				strNation = "水";
				break;
			case 26: 
				strNation = "东乡";
				break;
			case 27: 
				strNation = "纳西";
				break;
				
			case 28: 
				strNation = "景颇";
				break;
			case 29: 
				strNation = "柯尔克孜";
				break;
			case 30:
	            strNation = "土";
	            break;
	        case 31: 
	        	strNation = "达斡尔";
	        	break;
	        case 32: 
	        	strNation = "仫佬";
	        	break;
	        case 33: 
	        	strNation = "羌";
	        	break;
	        case 34: 
	        	strNation = "布朗";
	        	break;
	        case 35: 
	        	strNation = "撒拉";
	        	break;
	        case 36: 
	        	strNation = "毛南";
	        	break;
	        case 37: 
	        	strNation = "仡佬";
	        	break;
	        case 38: 
	        	strNation = "锡伯";
	        	break;
	        case 39: 
	        	strNation = "阿昌";
	        	break;
	        case 40: 
	        	strNation = "普米";
	        	break;
	        case 41: 
	        	strNation = "塔吉克";
	        	break;
	        case 42: 
	        	strNation = "怒";
	        	break;
	        case 43: 
	        	strNation = "乌孜别克";
	        	break;
	        case 44: 
	        	strNation = "俄罗斯";
	        	break;
	        case 45: 
	        	strNation = "鄂温克";
	        	break;
	        case 46: 
	        	strNation = "德昂";
	        	break;
	        case 47: 
	        	strNation = "保安";
	        	break;
	        case 48: 
	        	strNation = "裕固";
	        	break;
	        case 49: 
	        	strNation = "京";
	        	break;
	        case 50: 
	        	strNation = "塔塔尔";
	        	break;
	        case 51: 
	        	strNation = "独龙";
	        	break;
	        case 52: 
	        	strNation = "鄂伦春";
	        	break;
	        case 53: 
	        	strNation = "赫哲";
	        	break;
	        case 54: 
	        	strNation = "门巴";
	        	break;
	        case 55: 
	        	strNation = "珞巴";
	        	break;
	        case 56: 
	        	strNation = "基诺";
	        	break;
	        case 97: 
	        	strNation = "其他";
	        	break; 
		    case 98: 
		    	strNation = "外国血统中国籍人士";
		    	break; 
		    	
		}
		return strNation;
	}
}
