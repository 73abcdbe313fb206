/*
 * Holds the result of an ECG analysis as a V1 frame: a success or failure state, axis, amplitude,
 * interval and heart-rate values, a presence byte and ten extra result slots. GarvarelV1Encoder
 * reads every getter in a fixed order to lay the values out in a 102-byte frame, so each field's
 * position in the frame is set there.
 */
package com.garvarel.medical.protocol.v1;

/**
 * 分析心电的结果帧<br>
 * 分析是否成功由state表示
 */
public class GarvarelV1AnalyseEcgResult extends GarvarelV1BaseFrame {

    public static final byte GARVAREL_V1_ANALYSE_ECG_SUCCESS = 0x00;
    public static final byte GARVAREL_V1_ANALYSE_ECG_FAILED = 0x01;

    /**
     * Total frame size: 12 header bytes, 1 state byte, 12 ints of 4 bytes (48), 1 presence byte
     * and 10 result ints (40), giving 12+1+48+1+40 = 102.
     */
    public static final short GARVAREL_V1_ANALYSE_ECG_RESULT_LEN = 102;

    private byte state;

    private int pAxis;

    private int qRSAxis;

    private int tAxis;

    private int rv5;

    private int sv1;

    private int rv5sv1;

    private int hr;

    private int pRInterval;

    private int qRSDuration;

    private int pWidth;

    private int qTd;

    private int qTc;

    private byte bPExist;

    /**
     * Fixed at ten slots so the encoder's ten 4-byte values from offset 62 end exactly at byte 101
     * of the 102-byte frame.
     */
    private int[] result = new int[10];

    public int getRv5() {
        return rv5;
    }

    public int getpRInterval() {
        return pRInterval;
    }

    public void setpRInterval(int pRInterval) {
        this.pRInterval = pRInterval;
    }

    public int getqRSDuration() {
        return qRSDuration;
    }

    public void setqRSDuration(int qRSDuration) {
        this.qRSDuration = qRSDuration;
    }

    public int getpWidth() {
        return pWidth;
    }

    public void setpWidth(int pWidth) {
        this.pWidth = pWidth;
    }

    public int getqTd() {
        return qTd;
    }

    public void setqTd(int qTd) {
        this.qTd = qTd;
    }

    public int getqTc() {
        return qTc;
    }

    public void setqTc(int qTc) {
        this.qTc = qTc;
    }

    public byte getbPExist() {
        return bPExist;
    }

    public void setbPExist(byte bPExist) {
        this.bPExist = bPExist;
    }

    /**
     * Returns the internal array itself, so changes made by the caller alter what the encoder
     * later writes.
     */
    public int[] getResult() {
        return this.result;
    }

    /**
     * Copies into the existing ten slots from index 0; a shorter array leaves the remaining slots
     * as they were (-1 after construction), and a longer one makes System.arraycopy throw
     * IndexOutOfBoundsException.
     */
    public void setResult(int[] result) {
        System.arraycopy(result, 0, this.result, 0, result.length);
    }

    /**
     * Indices outside 0 to 9 are ignored without throwing.
     */
    public void setResult(int indx, int result) {
        if (indx < 0 || indx > 9) {
            return;
        }

        this.result[indx] = result;
    }

    public void setRv5(int rv5) {
        this.rv5 = rv5;
    }

    public int getSv1() {
        return this.sv1;
    }

    public void setSv1(int sv1) {
        this.sv1 = sv1;
    }

    public int getRv5sv1(){
        return this.rv5sv1;
    }

    public void setRv5sv1(int rv5sv1) {
        this.rv5sv1 = rv5sv1;
    }

    public int getHr() {
        return this.hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    /**
     * Every result slot starts at -1, so slots never set are sent as -1 rather than 0.
     */
    public GarvarelV1AnalyseEcgResult() {
        super(GARVAREL_V1_HEADER_ID_ANALYSE_ECG_RESULT);
        for(int i=0; i<result.length; i++) {
            result[i] = -1;
        }
    }

    public void setState(byte state) {
        this.state = state;
    }

    public byte getState() {
        return state;
    }

    public int getPAxis() {
        return pAxis;
    }

    public void setPAxis(int pAxis) {
        this.pAxis = pAxis;
    }

    public int getQRSAxis() {
        return qRSAxis;
    }

    public void setQRSAxis(int qRSAxis) {
        this.qRSAxis = qRSAxis;
    }

    public int getTAxis() {
        return tAxis;
    }

    public void setTAxis(int tAxis) {
        this.tAxis = tAxis;
    }

    /**
     * Used by initHeader and by the encoder to fill the length field of the header.
     */
    @Override
    protected short getLength() {
        return GARVAREL_V1_ANALYSE_ECG_RESULT_LEN;
    }

    public int getResultSize() {
        return result.length;
    }
}
