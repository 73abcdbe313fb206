/*
 * Decodes one little-endian ECG analysis frame into interval, axis and amplitude values, a P-wave
 * presence flag and ten diagnosis codes, all read at fixed byte offsets. The two-argument
 * constructor can also read five wave positions and a variable-length block of shorts. Both
 * constructors do all parsing up front with absolute ByteBuffer reads, so the getters only return
 * stored fields, widening ints to float and scaling three amplitude values by 1/1000. The two
 * lookup switches turn one code into a fixed Chinese or English sentence. The list methods run
 * every stored code through a switch, dropping negative and unknown codes. The wave-position
 * getters depend on the two-argument constructor having run with dom true.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.ecg.IEcgAnalysisResult;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the decoded values of one frame. The parent constructor receives the same byte array
 * before any field here is read, and no method in this class assigns a field after construction.
 */
public class GarvarelV2EcgDiagResult extends GarvarelV2MedicalFrame implements IEcgAnalysisResult {

    /**
     * Raw byte at offset 10. It is signed, so a wire value of 0x80 or above reads as negative.
     */
    private byte state;
    /**
     * The int fields are read 4 bytes apart from offset 11 to 58: paxis 11, qrsaxis 15, taxis 19,
     * rv5 23, sv1 27, rv5sv1 31, hr 35, prInterval 39, qrsDuration 43, pWidth 47, qtd 51, qtc 55.
     * They are stored unscaled.
     */
    private int qrsaxis;
    private int taxis;
    private int rv5;
    private int sv1;
    private int rv5sv1;
    private int hr;
    private int qrsDuration;
    private int qtd;
    private int qtc;
    /**
     * Byte at offset 59. Zero makes the constructors set the three P-related fields to 0 instead
     * of reading them; any nonzero value, including a negative one, counts as present.
     */
    private byte pExist;
    private int paxis;
    private int prInterval;
    private int pWidth;
    /**
     * True only when the two-argument constructor ran with dom true. It gates whether wpos and
     * mPomData exist, and hasPom reports it.
     */
    private boolean isDom;
    /**
     * Five ints from offsets 100 to 119. The field is null unless isDom is true.
     */
    private int[] wpos;
    /**
     * Record count read at offset 120. Each record is 12 shorts, so mPomData holds mPomLen * 12
     * values; the count stays 0 when no block is parsed.
     */
    private int mPomLen;
    /**
     * Flattened records starting at offset 124, taking 24 bytes per record. The field is null
     * unless isDom is true.
     */
    private short[] mPomData;
    /**
     * Ten codes from offsets 60 to 99. The size 10 also puts the end of the fixed part at byte
     * 100, where wpos begins. The text list methods skip negative entries.
     */
    private int[] code = new int[10];

    /**
     * Parses only the fixed 100-byte part. data must be at least 100 bytes long, or reading the
     * last code (getInt(96)) throws IndexOutOfBoundsException. isDom stays false, and wpos and
     * mPomData stay null.
     */
    public GarvarelV2EcgDiagResult(byte[] data) {
        super(data);

        // Absolute get calls leave the buffer position untouched, so each read depends only on its
        // offset, not on call order. Little-endian order means the bytes 0x10 0x27 0x00 0x00 read
        // as 10000.
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);

        // This class reads nothing below offset 10.
        state = buf.get(10);

        // Offsets 11, 39 and 47 lie among these reads but are taken only in the P-present branch
        // below.
        qrsaxis = buf.getInt(15);
        taxis = buf.getInt(19);
        rv5 = buf.getInt(23);
        sv1 = buf.getInt(27);
        rv5sv1 = buf.getInt(31);
        hr = buf.getInt(35);
        qrsDuration = buf.getInt(43);
        qtd = buf.getInt(51);
        qtc = buf.getInt(55);
        pExist = buf.get(59);
        // With pExist 0, the P axis, PR interval and P width are forced to 0 whatever bytes 11, 39
        // and 47 hold, so their getters report 0.
        if (pExist == 0) {
            paxis = 0;
            prInterval = 0;
            pWidth = 0;
        } else {
            paxis = buf.getInt(11);
            prInterval = buf.getInt(39);
            pWidth = buf.getInt(47);
        }
        // Code i sits at 60 + 4i; for example, code[9] occupies bytes 96 to 99.
        for (int i = 0; i < code.length; i++) {
            code[i] = buf.getInt(60 + i * 4);
        }
    }

    /**
     * Runs the same fixed-part parse as the one-argument constructor. When dom is true, it also
     * reads five ints at 100, a record count at 120 and that many 24-byte records from 124. With
     * dom false, the result matches the one-argument constructor.
     */
    public GarvarelV2EcgDiagResult(byte[] data, boolean dom) {
        super(data);

        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);

        state = buf.get(10);

        qrsaxis = buf.getInt(15);
        taxis = buf.getInt(19);
        rv5 = buf.getInt(23);
        sv1 = buf.getInt(27);
        rv5sv1 = buf.getInt(31);
        hr = buf.getInt(35);
        qrsDuration = buf.getInt(43);
        qtd = buf.getInt(51);
        qtc = buf.getInt(55);
        pExist = buf.get(59);
        if (pExist == 0) {
            paxis = 0;
            prInterval = 0;
            pWidth = 0;
        } else {
            paxis = buf.getInt(11);
            prInterval = buf.getInt(39);
            pWidth = buf.getInt(47);
        }
        for (int i = 0; i < code.length; i++) {
            code[i] = buf.getInt(60 + i * 4);
        }
        // The flag is stored even when false, so hasPom returns exactly the argument given here.
        isDom = dom;
        // With dom true, the frame must be at least 124 bytes long, or getInt(120) throws before
        // the length check below runs.
        if (dom) {
            wpos = new int[5];
            for (int i = 0; i < 5; i++) {
                // wpos[i] is read at 100 + 4i, so wpos[4] ends at byte 119, just before the count.
                wpos[i] = buf.getInt(100 + i * 4);
            }
            mPomLen = buf.getInt(120);
            // Largest record count that fits after the 124-byte header, computed in long so the
            // arithmetic cannot overflow. For a 172-byte frame, (172 - 124) / 24 = 2.
            long maxPomLen = (data.length - 124L) / 24L;
            // Rejects negative counts and counts that would run past the array end before anything
            // is allocated, so new short[] never gets a negative or oversized length. With 172
            // bytes, a count of 2 passes and a count of 3 throws.
            if (mPomLen < 0 || mPomLen > maxPomLen) {
                // The message carries both the rejected count and the frame length, for example
                // "POM length 3 exceeds frame size 172".
                throw new IndexOutOfBoundsException("POM length " + mPomLen + " exceeds frame size " + data.length);
            }
            // Because mPomLen is at most (length - 124) / 24, mPomLen * 12 is at most about half
            // the frame length and fits in an int.
            mPomData = new short[mPomLen * 12];
            // Short i is read at 124 + 2i. For a count of 2, the last index, 23, reads bytes 170
            // to 171, the end of a 172-byte frame.
            for (int i = 0; i < mPomLen * 12; i++) {
                mPomData[i] = buf.getShort(124 + i * 2);
            }
        }

    }

    /**
     * Returns the raw status byte without interpreting it.
     */
    public byte getState() {
        return state;
    }

    /**
     * The measurement getters return the stored int widened to float, so their results never carry
     * a fractional part.
     */
    @Override
    public float getHR() {
        return hr;
    }

    /**
     * Returns 0 when pExist was 0, because the constructor zeroed the field; prInterval and pWidth
     * behave the same way.
     */
    @Override
    public float getPAxis() {
        return paxis;
    }

    @Override
    public float getQRSAxis() {
        return qrsaxis;
    }

    @Override
    public float getTAxis() {
        return taxis;
    }

    @Override
    public float getPRInterval() {
        return prInterval;
    }

    @Override
    public float getQRSDuration() {
        return qrsDuration;
    }

    @Override
    public float getQTd() {
        return qtd;
    }

    @Override
    public float getQTc() {
        return qtc;
    }

    /**
     * Scaled by 1/1000, so a stored 1850 returns about 1.85f. getSV1 and getRV5SV1 below use the
     * same scale.
     */
    @Override
    public float getRV5() {
        return rv5 / 1000f;
    }

    @Override
    public float getSV1() {
        return sv1 / 1000f;
    }

    @Override
    public float getRV5SV1() {
        return rv5sv1 / 1000f;
    }

    @Override
    public float getPWidth() {
        return pWidth;
    }

    /**
     * The signed flag byte is widened to float, so 1 gives 1.0f, 0 gives 0.0f and 0xFF gives
     * -1.0f.
     */
    @Override
    public float getPExist() {
        return pExist;
    }

    /**
     * Indices outside 0 to 9 return -1 instead of throwing. -1 is also the code that both text
     * lookups map to null.
     */
    @Override
    public float getResultCode(int index) {
        if (index < 0 || index >= code.length)
            return -1;
        return code[index];
    }

    /**
     * Builds the Chinese-language list in stored order. Codes below zero and codes with no text
     * entry are dropped, so the list may be shorter than 10 or empty. Repeated codes produce
     * repeated lines.
     */
    @Override
    public List<String> getResultText() {      // 中文
        List<String> result = new ArrayList<String>();
        // The bound 10 matches code.length as set at the field declaration.
        for (int i = 0; i < 10; i++) {
            // Negative codes are skipped before the lookup, so -1 never reaches the switch from
            // this loop.
            if (code[i] >= 0) {
                String text = getResultText(code[i]);
                // code[i] is widened to float here, which selects the float overload. Ints up to
                // 2^24 convert exactly, and that range covers every case label.
                if (text != null)
                    result.add(text);
            }
        }
        return result;
    }

    /**
     * Callers should check this before using getPom, getLeadPomLength or the wave-position
     * getters.
     */
    @Override
    public boolean hasPom() {
        return isDom;
    }

    /**
     * Returns 0 when no block was parsed. Otherwise it returns the record count, and getPom holds
     * 12 shorts per record.
     */
    @Override
    public int getLeadPomLength() {
        return mPomLen;
    }

    /**
     * Returns the field's own array, not a copy, so writes by a caller change what later calls
     * see. Returns null when hasPom is false.
     */
    @Override
    public short[] getPom() {
        return mPomData;
    }

    /**
     * The five wave-position getters return wpos indices 0 to 4, read from offsets 100, 104, 108,
     * 112 and 116. They are usable only when hasPom is true; otherwise wpos is null and each call
     * throws NullPointerException.
     */
    @Override
    public int getPStart() {
        return wpos[0];
    }

    @Override
    public int getPEnd() {
        return wpos[1];
    }

    @Override
    public int getQrsStart() {
        return wpos[2];
    }

    @Override
    public int getQrsEnd() {
        return wpos[3];
    }

    @Override
    public int getTEnd() {
        return wpos[4];
    }

    /**
     * English counterpart of getResultText(), with the same filtering, order and handling of
     * repeated codes.
     */
    @Override
    public List<String> getResultTextEnglish() {
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            if (code[i] >= 0) {
                String text = getResultTextEnglish(code[i]);
                if (text != null)
                    result.add(text);
            }
        }
        return result;
    }

    /**
     * Maps one code to a fixed Chinese sentence. -1 and codes without a case give null, which the
     * list method drops.
     */
    @Override
    public String getResultText(float code) {     // 中文文本
        // The cast truncates toward zero, so 1100.9f matches 1100 and -0.5f matches 0. A NaN
        // argument casts to 0 in Java and so returns the case 0 text.
        switch ((int) code) {
            case -1:
                return null;
            // Code 0 returns a single line naming several finding categories together, not one
            // finding.
            case 0:
                return "心律失常,传导阻滞,心肌梗死,ST & T异常,心室肥厚,心房肥厚,心电轴异常";
            case 101:
                return "左右上肢电极反接";
            case 1100:
                return "窦性心律";
            case 1102:
                return "窦性心律不齐";
            case 1108:
                return "极端的窦性心律不齐";
            case 1120:
                return "窦性心动过速";
            case 1130:
                return "窦性心动过缓";
            case 1200:
                return "房性心律";
            case 1210:
                return "心房颤动";
            case 1220:
                return "房性心动过速";
            case 1250:
                return "心房扑动";
            case 1300:
                return "交界性心律";
            case 1320:
                return "交界性心动过速";
            case 1330:
                return "交界性心动过缓";
            case 1400:
                return "室上性心律";
            case 1420:
                return "室上性心动过速";
            case 1430:
                return "室上性心动过缓";
            case 1470:
                return "偶发性室上性期前收缩";
            case 1474:
                return "频发性室上性期前收缩";
            case 1475:
                return "频发性室上性期前收缩形成二联律";
            case 1500:
                return "室性心律";
            case 1520:
                return "室性心动过速";
            case 1570:
                return "偶发性室性期前收缩";
            case 1574:
                return "频发性室性期前收缩";
            case 1575:
                return "频发性室性期前收缩形成二联律";
            case 1901:
                return "无法判断的规则心律";
            case 1902:
                return "无法判断的心律";
            case 1970:
                return "偶发性异位性期前收缩";
            case 1974:
                return "频发性异位性期前收缩";
            case 1975:
                return "频发性异位性期前收缩形成二联律";
            case 2210:
                return "PR间期缩短";
            case 2216:
                return "A型WPW综合症";
            case 2217:
                return "B型WPW综合症";
            case 2218:
                return "WPW综合症";
            case 2219:
                return "间歇性WPW综合症";
            case 2231:
                return "I度房室阻滞";
            case 2232:
                return "II度房室阻滞，莫氏I性";
            case 2233:
                return "II度房室阻滞，莫氏II性";
            case 2320:
                return "心室内传导延迟";
            case 2330:
                return "心室内传导阻滞";
            case 2420:
                return "右室传导延迟";
            case 2440:
                return "不完全右束支传导阻滞";
            case 2450:
                return "完全右束支传导阻滞";
            case 2540:
                return "不完全左束支传导阻滞";
            case 2550:
                return "完全左束支传导阻滞";
            case 2630:
                return "左前分支传导阻滞";
            case 2730:
                return "左后分支传导阻滞";
            case 3111:
                return "急性前壁心肌梗死待排";
            case 3112:
                return "亚急性前壁心肌梗死待排";
            case 3113:
                return "陈旧性前壁心肌梗死待排";
            case 3121:
                return "可疑急性前壁心肌梗死";
            case 3122:
                return "可疑亚急性前壁心肌梗死";
            case 3123:
                return "可疑陈旧性前壁心肌梗死";
            case 3131:
                return "急性前壁心肌梗死";
            case 3132:
                return "亚急性前壁心肌梗死";
            case 3133:
                return "陈旧性前壁心肌梗死";
            case 3411:
                return "急性前间壁心肌梗死待排";
            case 3412:
                return "亚急性前间壁心肌梗死待排";
            case 3413:
                return "陈旧性前间壁心肌梗死待排";
            case 3421:
                return "可疑急性前间壁心肌梗死";
            case 3422:
                return "可疑亚急性前间壁心肌梗死";
            case 3423:
                return "可疑陈旧性前间壁心肌梗死";
            case 3431:
                return "急性前间壁心肌梗死";
            case 3432:
                return "亚急性前间壁心肌梗死";
            case 3433:
                return "陈旧性前间壁心肌梗死";
            case 3511:
                return "急性侧壁心肌梗死待排";
            case 3512:
                return "亚急性侧壁心肌梗死待排";
            case 3513:
                return "陈旧性侧壁心肌梗死待排";
            case 3521:
                return "可疑急性侧壁心肌梗死";
            case 3522:
                return "可疑亚急性侧壁心肌梗死";
            case 3523:
                return "可疑陈旧性侧壁心肌梗死";
            case 3531:
                return "急性侧壁心肌梗死";
            case 3532:
                return "亚急性侧壁心肌梗死";
            case 3533:
                return "陈旧性侧壁心肌梗死";
            case 3611:
                return "急性下壁心肌梗死待排";
            case 3612:
                return "亚急性下壁心肌梗死待排";
            case 3613:
                return "陈旧性下壁心肌梗死待排";
            case 3621:
                return "可疑急性下壁心肌梗死";
            case 3622:
                return "可疑亚急性下壁心肌梗死";
            case 3623:
                return "可疑陈旧性下壁心肌梗死";
            case 3631:
                return "急性下壁心肌梗死";
            case 3632:
                return "亚急性下壁心肌梗死";
            case 3633:
                return "陈旧性下壁心肌梗死";
            case 4011:
                return "轻度的ST段低下";
            case 4012:
                return "中度的ST段低下";
            case 4016:
                return "显著的ST段低下，可能为心肌损伤";
            case 4017:
                return "显著的ST段低下，符合心肌损伤";
            case 4021:
                return "ST段J点型降低，可能正常";
            case 4023:
                return "ST段J点型降低";
            case 4038:
                return "ST段抬高";
            case 4048:
                return "ST-T异常";
            case 4050:
                return "T波高耸，可能为高血钾症";
            case 4068:
                return "T波异常";
            case 4136:
                return "可疑前壁心肌损伤";
            case 4137:
                return "前壁心肌损伤";
            case 4164:
                return "可疑前壁心肌缺血";
            case 4165:
                return "前壁心肌缺血";
            case 4436:
                return "可疑前间壁心肌损伤";
            case 4437:
                return "前间壁心肌损伤";
            case 4536:
                return "可疑侧壁心肌损伤";
            case 4537:
                return "侧壁心肌损伤";
            case 4564:
                return "可疑侧壁心肌缺血";
            case 4565:
                return "侧壁心肌缺血";
            case 4636:
                return "可疑下壁心肌损伤";
            case 4637:
                return "下壁心肌损伤";
            case 4664:
                return "可疑下壁心肌缺血";
            case 4665:
                return "下壁心肌缺血";
            case 5120:
                return "可疑右心室肥厚";
            case 5130:
                return "右心室肥厚";
            case 5134:
                return "右心室肥厚，伴ST-T改变";
            case 5211:
                return "左心室肥厚待排";
            case 5220:
                return "左心室肥厚待排";
            case 5222:
                return "可疑左心室肥厚";
            case 5233:
                return "左心室肥厚";
            case 5234:
                return "左心室肥厚，伴ST-T改变";
            case 6120:
                return "可疑右心房肥厚";
            case 6130:
                return "右心房肥厚";
            case 6220:
                return "可疑左心房肥厚";
            case 6230:
                return "左心房肥厚";
            case 7100:
                return "电轴右偏";
            case 7102:
                return "电轴轻度右偏";
            case 7200:
                return "电轴左偏";
            case 7202:
                return "电轴轻度左偏";
            case 7300:
                return "电轴重度右偏";
            case 7400:
                return "S1-S2-S3综合症";
            case 7500:
                return "QRS-T夹角异常";
            case 8003:
                return "可疑慢性肺原性心脏病";
            case 8100:
                return "低电压";
            case 8101:
                return "肢导联低电压";
            case 8102:
                return "胸导联低电压";
            case 8200:
                return "右位心";
            case 8304:
                return "QTc间期延长";
            case 8305:
                return "QTc间期短缩";
            case 9110:
                return "** 正常心电图 **";
            case 9120:
                return "** 非典型心电图 **";
            case 9130:
                return "** 可疑心电图 **";
            case 9140:
                return "** 异常心电图 **";
            case 12101:
                return "过速性心房颤动";
            case 12102:
                return "过缓性心房颤动";
            case 12103:
                return "心房颤动合并室性期前收缩或室内差异传导";
            case 12108:
                return "过速性心房颤动合并室性期前收缩或室内差异传导";
            case 12109:
                return "过缓性心房颤动合并室性期前收缩或室内差异传导";
            case 12503:
                return "心房扑动合并室性期前收缩或室内差异传导";
            case 12505:
                return "心房扑动不排";
            case 16006:
                return "AAI起搏心电图";
            case 16007:
                return "VVI起搏心电图";
            case 16008:
                return "DDD起搏心电图";
            case 16009:
                return "起搏心电图";
            case 24501:
                return "完全右束支传导阻滞合并右室肥厚";

            case 31131:
                return "V3/V4异常Q波（心肌梗死的可能性待排）";

            case 34131:
                return "V1/V2异常Q波（心肌梗死的可能性待排）";

            case 35131:
                return "I/AVL/V5/V6异常Q波（心肌梗死的可能性待排）";

            case 36112:
                return "急性下壁及后壁心肌梗死待排";
            case 36122:
                return "亚急性下壁及后壁心肌梗死待排";
            case 36131:
                return "II/AVF异常Q波（心肌梗死的可能性待排）";
            case 36132:
                return "陈旧性下壁及后壁心肌梗死待排";
            case 36212:
                return "可疑急性下壁及后壁心肌梗死";
            case 36222:
                return "可疑亚急性下壁及后壁心肌梗死";
            case 36232:
                return "可疑陈旧性下壁及后壁心肌梗死";
            case 36312:
                return "急性下壁及后壁心肌梗死";
            case 36322:
                return "亚急性下壁及后壁心肌梗死";
            case 36332:
                return "陈旧性下壁及后壁心肌梗死";
            case 40106:
                return "ST段降低，可能为洋地黄作用";
            case 40116:
                return "轻度的ST段低下，可能为洋地黄作用";
            case 40126:
                return "中度的ST段低下，可能为洋地黄作用";
            case 40166:
                return "显著的ST段低下，可能为心肌损伤或洋地黄作用";
            case 40302:
                return "ST段抬高，可能为早期复极综合症";
            case 40303:
                return "早期复极综合症";
            case 40304:
                return "急性心包炎";
            case 40686:
                return "非特异性的T波异常，可能为洋地黄作用";
            // Unknown codes fall through to null, the same result as -1.
            default:
                return null;
        }
    }

    /**
     * Uses the same truncating cast and the same set of case labels as the Chinese lookup, but
     * returns English text. A code added to one switch needs a matching case in the other, or that
     * language's list will silently drop it.
     */
    @Override
    public String getResultTextEnglish(float code) {
        switch ((int) code) {
            case -1:
                return null;
            case 0:
                return "Arrhythmia,Conduction Defect,Myocardial Infarction,ST & T Wave abnormality,Ventricular Hypertrophy,Atrial Enlargement,Abnormal Axis Deviation";
            case 101:
                return "ARM LEADS REVERSED";
            case 1100:
                return "Sinus rhythm";
            case 1102:
                return "Sinus arrhythmia";
            case 1108:
                return "Marked sinus arrhythmia";
            case 1120:
                return "Sinus tachycardia";
            case 1130:
                return "Sinus bradycardia";
            case 1200:
                return "Atrial rhythm";
            case 1210:
                return "Atrial fibrillation";
            case 1220:
                return "Atrial tachycardia";
            case 1250:
                return "Atrial flutter";
            case 1300:
                return "Junctional rhythm";
            case 1320:
                return "Junctional tachycardia";
            case 1330:
                return "Junctional bradycardia";
            case 1400:
                return "Supraventricular rhythm";
            case 1420:
                return "Supraventricular tachycardia";
            case 1430:
                return "Supraventricular bradycardia";
            case 1470:
                return "With occasional supraventricular premature complexes";
            case 1474:
                return "With frequent supraventricular premature complexes";
            case 1475:
                return "With frequent supraventricular premature complexes in a pattern of bigeminy";
            case 1500:
                return "Ventricular rhythm";
            case 1520:
                return "Ventricular tachycardia";
            case 1570:
                return "With occasional ventricular premature complexes";
            case 1574:
                return "With frequent ventricular premature complexes";
            case 1575:
                return "With frequent ventricular premature complexes in a pattern of bigeminy";
            case 1901:
                return "Undetermined regular rhythm";
            case 1902:
                return "Undetermined rhythm";
            case 1970:
                return "With occasional ectopic premature complexes";
            case 1974:
                return "With frequent ectopic premature complexes";
            case 1975:
                return "With frequent ectopic premature complexes in a pattern of bigeminy";
            case 2210:
                return "Short PR interval";
            case 2216:
                return "Type-A Wolff-Parkinson-White syndrome";
            case 2217:
                return "Type-B Wolff-Parkinson-White syndrome";
            case 2218:
                return "Atypical Wolff-Parkinson-White syndrome";
            case 2219:
                return "Intermittent Wolff-Parkinson-White syndrome";
            case 2231:
                return "First degree AV block";
            case 2232:
                return "2nd degree AV block, Mobitz type I";
            case 2233:
                return "2nd degree AV block, Mobitz type II";
            case 2320:
                return "Nonspecific intraventricular conduction delay";
            case 2330:
                return "Nonspecific intraventricular conduction block";
            case 2420:
                return "Right ventricular conduction delay";
            case 2440:
                return "Incomplete right bundle branch block";
            case 2450:
                return "Right bundle branch block";
            case 2540:
                return "Incomplete left bundle branch block";
            case 2550:
                return "Left bundle branch block";
            case 2630:
                return "Left anterior fascicular block";
            case 2730:
                return "Left posterior fascicular block";
            case 3111:
                return "Cannot rule out anterior myocardial infarction,probably acute";
            case 3112:
                return "Cannot rule out anterior myocardial infarction,probably recent";
            case 3113:
                return "Cannot rule out anterior myocardial infarction,probably old";
            case 3121:
                return "Possible anterior myocardial infarction,probably acute";
            case 3122:
                return "Possible anterior myocardial infarction,probably recent";
            case 3123:
                return "Possible anterior myocardial infarction,probably old";
            case 3131:
                return "Anterior myocardial infarction,probably acute";
            case 3132:
                return "Anterior myocardial infarction,probably recent";
            case 3133:
                return "Anterior myocardial infarction,probably old";
            case 3411:
                return "Cannot rule out septal myocardial infarction,probably acute";
            case 3412:
                return "Cannot rule out septal myocardial infarction,probably recent";
            case 3413:
                return "Cannot rule out septal myocardial infarction,probably old";
            case 3421:
                return "Possible septal myocardial infarction,probably acute";
            case 3422:
                return "Possible septal myocardial infarction,probably recent";
            case 3423:
                return "Possible septal myocardial infarction,probably old";
            case 3431:
                return "Septal myocardial infarction,probably acute";
            case 3432:
                return "Septal myocardial infarction,probably recent";
            case 3433:
                return "Septal myocardial infarction,probably old";
            case 3511:
                return "Cannot rule out lateral myocardial infarction,probably acute";
            case 3512:
                return "Cannot rule out lateral myocardial infarction,probably recent";
            case 3513:
                return "Cannot rule out lateral myocardial infarction,probably old";
            case 3521:
                return "Possible lateral myocardial infarction,probably acute";
            case 3522:
                return "Possible lateral myocardial infarction,probably recent";
            case 3523:
                return "Possible lateral myocardial infarction,probably old";
            case 3531:
                return "Lateral myocardial infarction,probably acute";
            case 3532:
                return "Lateral myocardial infarction,probably recent";
            case 3533:
                return "Lateral myocardial infarction,probably old";
            case 3611:
                return "Cannot rule out inferior myocardial infarction,probably acute";
            case 3612:
                return "Cannot rule out inferior myocardial infarction,probably recent";
            case 3613:
                return "Cannot rule out inferior myocardial infarction,probably old";
            case 3621:
                return "Possible inferior myocardial infarction,probably acute";
            case 3622:
                return "Possible inferior myocardial infarction,probably recent";
            case 3623:
                return "Possible inferior myocardial infarction,probably old";
            case 3631:
                return "Inferior myocardial infarction,probably acute";
            case 3632:
                return "Inferior myocardial infarction,probably recent";
            case 3633:
                return "Inferior myocardial infarction,probably old";
            case 4011:
                return "Minimal ST depression";
            case 4012:
                return "Moderate ST depression";
            case 4016:
                return "Marked ST depression, possible subendocardial injury";
            case 4017:
                return "Marked ST depression consistent with subendocardial injury";
            case 4021:
                return "Junctional ST depression, probably normal";
            case 4023:
                return "Abnormal junctional ST depression";
            case 4038:
                return "ST elevation";
            case 4048:
                return "Nonspecific ST & T wave abnormality";
            case 4050:
                return "Tall T wave, possible hyperkalemia";
            case 4068:
                return "Nonspecific T wave abnormality";
            case 4136:
                return "Possible anterior subepicardial injur";
            case 4137:
                return "Anterior subepicardial injury";
            case 4164:
                return "T wave abnormality, possible anterior ischemia";
            case 4165:
                return "T wave abnormality, consistent with anterior ischemia";
            case 4436:
                return "Possible septal subepicardial injury";
            case 4437:
                return "Septal subepicardial injury";
            case 4536:
                return "Possible lateral subepicardial injury";
            case 4537:
                return "Lateral subepicardial injury";
            case 4564:
                return "T wave abnormality, possible lateral ischemia";
            case 4565:
                return "T wave abnormality, consistent with lateral ischemia";
            case 4636:
                return "Possible inferior subepicardial injury";
            case 4637:
                return "Inferior subepicardial injury";
            case 4664:
                return "T wave abnormality, possible inferior ischemia";
            case 4665:
                return "T wave abnormality, consistent with inferior ischemia";
            case 5120:
                return "Possible right ventricular hypertrophy";
            case 5130:
                return "Right ventricular hypertrophy";
            case 5134:
                return "Right ventricular hypertrophy with repolarization abnormality";
            case 5211:
                return "Minimal voltage criteria for LVH, maybe normal variant";
            case 5220:
                return "Possible left ventricular hypertrophy";
            case 5222:
                return "Possible left ventricular hypertrophy";
            case 5233:
                return "Left ventricular hypertrophy";
            case 5234:
                return "Left ventricular hypertrophy with repolarization abnormality";
            case 6120:
                return "Possible right atrial enlargement";
            case 6130:
                return "Right atrial enlargement";
            case 6220:
                return "Possible left atrial enlargement";
            case 6230:
                return "Left atrial enlargement";
            case 7100:
                return "Abnormal right axis deviation";
            case 7102:
                return "Moderate right axis deviation";
            case 7200:
                return "Abnormal left axis deviation";
            case 7202:
                return "Moderate left axis deviation";
            case 7300:
                return "Indeterminate axis";
            case 7400:
                return "S1-S2-S3 pattern";
            case 7500:
                return "Abnormal QTS-T angle";
            case 8003:
                return "Consistent with pulmonary disease";
            case 8100:
                return "Low QRS voltage";
            case 8101:
                return "Low QRS voltage in limb leads";
            case 8102:
                return "Low QRS voltage in chest leads";
            case 8200:
                return "Dextrocardia";
            case 8304:
                return "Long QT interval";
            case 8305:
                return "Short QT interval";
            case 9110:
                return "** normal ECG **";
            case 9120:
                return "** atypical ECG **";
            case 9130:
                return "** borderline ECG **";
            case 9140:
                return "** abnormal ECG **";
            case 12101:
                return "Atrial fibrillation with rapid ventricular response";
            case 12102:
                return "Atrial fibrillation with slow ventricular response";
            case 12103:
                return "Atrial fibrillation with aberrant conduction, or ventricular premature complexes";
            case 12108:
                return "Atrial fibrillation with rapid ventricular response with aberrant conduction, or ventricular premature complexes";
            case 12109:
                return "Atrial fibrillation with slow ventricular response with aberrant conduction, or ventricular premature complexes";
            case 12503:
                return "Atrial flutter with aberrant conduction, or ventricular premature complexes";
            case 12505:
                return "Cannot rule out atrial flutter";
            case 16006:
                return "AAI pacemaker ecg";
            case 16007:
                return "VVI pacemaker ecg";
            case 16008:
                return "DDD pacemaker ecg";
            case 16009:
                return "pacemaker ecg";
            case 24501:
                return "Right bundle branch block, plus posssible RVH";
            case 31131:
                return "Abnormal Q wave in lead V3/V4";
            case 34131:
                return "Abnormal Q wave in lead V1/V2";
            case 35131:
                return "Abnormal Q wave in lead I/AVL/V5/V6";
            case 36112:
                return "Cannot rule out inferior myocardial infarction with posterior extension,probably acute";
            case 36122:
                return "Cannot rule out inferior myocardial infarction with posterior extension,probably recent";
            case 36131:
                return "Abnormal Q wave in lead II/AVF";
            case 36132:
                return "Cannot rule out inferior myocardial infarction with posterior extension,probably old";
            case 36212:
                return "Possible inferior myocardial infarction with posterior extension,probably acute";
            case 36222:
                return "Possible inferior myocardial infarction with posterior extension,probably recent";
            case 36232:
                return "Possible inferior myocardial infarction with posterior extension,probably old";
            case 36312:
                return "Inferior myocardial infarction with posterior extension,probably acute";
            case 36322:
                return "Inferior myocardial infarction with posterior extension,probably recent";
            case 36332:
                return "Inferior myocardial infarction with posterior extension,probably old";
            case 40106:
                return "ST depresssion, possible digitalis effect";
            case 40116:
                return "Minimal ST depression, possible digitalis effect";
            case 40126:
                return "Moderate ST depression, possible digitalis effect";
            case 40166:
                return "Marked ST depression, possible subendocardial injury or digitalis";
            case 40302:
                return "ST elevation, probably early repolarization";
            case 40303:
                return "Early repolarization";
            case 40304:
                return "Possible acute pericarditis";
            case 40686:
                return "Nonspecific T wave abnormality, possible digitalis effect";
            default:
                return null;
        }
    }


}
