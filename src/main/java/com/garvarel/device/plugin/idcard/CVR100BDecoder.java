/*
 * Reassembles CVR-100B frames from a byte stream and passes one CVR100BCommand per complete frame
 * to the next decoder. decode buffers bytes across calls, so a frame may span several chunks. Once
 * seven bytes are in, it reads the payload length from bytes 5 and 6, and it calls parseFrame when
 * that length plus seven bytes have arrived. parseFrame chooses the response type from byte 9, and
 * long 0x90 frames go to decodePersonInfo, which cuts fixed-position text fields and asks
 * IDCReaderSDK for the photo.
 */
package com.garvarel.device.plugin.idcard;

import com.garvarel.medical.protocl.BytesToMessageDecoder;
import com.garvarel.util.DataTypeChangeHelper;
import com.ivsign.android.IDCReader.IDCReaderSDK;

import java.io.UnsupportedEncodingException;

public class CVR100BDecoder extends BytesToMessageDecoder {

    /**
     * Holds one frame at a time; frames longer than 1500 bytes are discarded.
     */
    private byte buff[] = new byte[1500];
    /**
     * index is the next write position in buff; len stays -1 until seven header bytes have
     * arrived.
     */
    private int index = 0;
    private int len = -1;
    // License data passed to IDCReaderSDK.unpack
    private static final byte[] byLicData = new byte[] {
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00 };

    public CVR100BDecoder() {
        super();
    }

    /**
     * Resets reassembly so the next byte starts a new frame.
     */
    @Override
    public void init() {
        index = 0;
        len = -1;
    }

    @Override
    public void decode(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            if (index >= buff.length) { // 帧超出缓冲区，丢弃
                index = 0;
                len = -1;
            }
            buff[index++] = data[i];
            // Bytes 6 and 5 are passed to byte2int in that order to get the payload length. A
            // frame is complete at index len + 7, e.g. a length of 4 completes at the eleventh
            // byte.
            if (7 == index) {
                byte b[] = new byte[2];
                b[0] = buff[6];
                b[1] = buff[5];
                len = DataTypeChangeHelper.byte2int(b);
                // e.g. a length of 1494 needs 1501 bytes, more than buff holds, so the frame is
                // abandoned.
                if (len + 7 > buff.length) { // 帧长度超出缓冲区，丢弃
                    index = 0;
                    len = -1;
                }
            }
            // A length of 0 never triggers a parse.
            if (len > 0 && len + 7 == index) { // 接收完毕
                parseFrame(index);//解封装数据帧
                index = 0;
                len = -1;
            }
        }
    }

    /**
     * i is the complete frame length, header included.
     */
    private void parseFrame(int i) {

        CVR100BCommand cmd = new CVR100BCommand();
        switch (buff[9]) {
            case (byte) 0x90:
                // A 0x90 frame longer than 1000 bytes is taken as card data, and a shorter one as
                // a select-card response.
                if (i > 1000) {
                    cmd = decodePersonInfo();
                } else {
                    cmd.setCommandID(CVR100BCommand.CVR100B_CMD_SELECT_CARD_RES);
                }
                break;
            case (byte) 0x9F:
                cmd.setCommandID(CVR100BCommand.CVR100B_CMD_FIND_CARD_RES);
                break;
            default: // 错误
                cmd.setCommandID(CVR100BCommand.CVR100B_CMD_ERROR_CARD_RES);
                break;
        }
        if (getDecoder() != null) {
            getDecoder().decode(cmd);
        }
    }

    /**
     * Reads 256 bytes from offset 14 as UTF-16LE and cuts fields by position: name 0 to 15, sex
     * 15, nation code 16 to 18, birthday 18 to 26, address 26 to 61 and ID 61 to 79.
     */
    private CVR100BCommand decodePersonInfo() {
        CVR100BPersonCommand cmd = new CVR100BPersonCommand();
        byte[] byInfo = new byte[256]; // 信息解码
        byte[] byphoto = new byte[1384];// 照片解码

        String strTemp;

        System.arraycopy(buff, 14, byInfo, 0, 256);
        try {
            strTemp = new String(byInfo, "UTF-16LE");

            // 以下按照顺序解析： 姓名，性别，民族，出生日期，住址，公民身份号码
            strTemp = new String(strTemp.getBytes("UTF-8"));
            cmd.setCommandID(CVR100BCommand.CVR100B_CMD_READ_CARD_RES);
            cmd.setSex(Integer.parseInt(strTemp.substring(15, 16)));
            cmd.setName(strTemp.substring(0, 15));
            cmd.setNation(decodeNation(Integer.parseInt(strTemp.substring(16, 18))));
            cmd.setBirthday(strTemp.substring(18, 26));
            cmd.setAddress(strTemp.substring(26, 61));
            cmd.setID(strTemp.substring(61, 79));

            // A photo is set only when the SDK's Init returns 0 and unpack returns 1. Otherwise
            // the command carries text fields only.
            if (0 == IDCReaderSDK.Init()) {
                System.arraycopy(buff, 0, byphoto, 0, 1295);
                int ir = IDCReaderSDK.unpack(byphoto,
                        byLicData);
                if (ir == 1) {
                    cmd.setPhoto(IDCReaderSDK.getPersonPhoto());
                    cmd.setPhotoValid(true);
                }
            }
            return cmd;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null is returned only when a charset is unsupported.
        return null;
    }

    /**
     * Maps the two-digit nation code to its name; unknown codes give an empty string.
     */
    private String decodeNation(int nation) {
        switch (nation) {
            case 1:
                return "汉";
            case 2:
                return "蒙古";
            case 3:
                return "回";
            case 4:
                return "藏";
            case 5:
                return "维吾尔";
            case 6:
                return "苗";
            case 7:
                return "彝";
            case 8:
                return "壮";
            case 9:
                return "布依";
            case 10:
                return "朝鲜";
            case 11:
                return "满";
            case 12:
                return "侗";
            case 13:
                return "瑶";
            case 14:
                return "白";
            case 15:
                return "土家";
            case 16:
                return "哈尼";
            case 17:
                return "哈萨克";
            case 18:
                return "傣";
            case 19:
                return "黎";
            case 20:
                return "傈僳";
            case 21:
                return "佤";
            case 22:
                return "畲";
            case 23:
                return "高山";
            case 24:
                return "拉祜";
            case 25:
                return "水";
            case 26:
                return "东乡";
            case 27:
                return "纳西";
            case 28:
                return "景颇";
            case 29:
                return "柯尔克孜";
            case 30:
                return "土";
            case 31:
                return "达斡尔";
            case 32:
                return "仫佬";
            case 33:
                return "羌";
            case 34:
                return "布朗";
            case 35:
                return "撒拉";
            case 36:
                return "毛南";
            case 37:
                return "仡佬";
            case 38:
                return "锡伯";
            case 39:
                return "阿昌";
            case 40:
                return "普米";
            case 41:
                return "塔吉克";
            case 42:
                return "怒";
            case 43:
                return "乌孜别克";
            case 44:
                return "俄罗斯";
            case 45:
                return "鄂温克";
            case 46:
                return "德昂";
            case 47:
                return "保安";
            case 48:
                return "裕固";
            case 49:
                return "京";
            case 50:
                return "塔塔尔";
            case 51:
                return "独龙";
            case 52:
                return "鄂伦春";
            case 53:
                return "赫哲";
            case 54:
                return "门巴";
            case 55:
                return "珞巴";
            case 56:
                return "基诺";
            case 97:
                return "其他";
            case 98:
                return "外国血统中国籍人士";
            default:
                return "";
        }

    }
}
