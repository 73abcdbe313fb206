/*
 * Carries the ECG filter settings as high-pass, low-pass and notch codes plus a result state.
 * GarvarelV1Decoder builds it from raw bytes when the host asks to set filters. It is built empty
 * with the 0x23 ID for the reply that GarvarelV1Encoder writes.
 */
package com.garvarel.medical.protocol.v1;

/**
 * 心电滤波帧，APP发送到MCU，通知MCU心电滤波的配置
 */
public class GarvarelV1EcgFilterFrame extends GarvarelV1BaseFrame {

    public static final byte GARVAREL_V1_SET_SUCCESS = 0x00;
    public static final byte GARVAREL_V1_SET_FAILED = 0x01;

    public static final byte GARVAREL_V1_HP_CLOSE = 0x00;
    public static final byte GARVAREL_V1_HP_005HZ = 0x01;
    public static final byte GARVAREL_V1_HP_015HZ = 0x02;
    public static final byte GARVAREL_V1_HP_025HZ = 0x03;
    public static final byte GARVAREL_V1_HP_050HZ = 0x04;

    public static final byte GARVAREL_V1_LP_CLOSE = 0x00;
    public static final byte GARVAREL_V1_LP_20HZ = 0x01;
    public static final byte GARVAREL_V1_LP_30HZ = 0x02;
    public static final byte GARVAREL_V1_LP_40HZ = 0x03;

    public static final byte GARVAREL_V1_NOTCH_CLOSE = 0x00;
    public static final byte GARVAREL_V1_NOTCH_50HZ = 0x01;
    public static final byte GARVAREL_V1_NOTCH_60HZ = 0x02;

    /**
     * 12 header bytes followed by hp, lp, notch and state at bytes 12 to 15.
     */
    public static final short GARVAREL_V1_ECG_FILTER_FRAME_LEN = 16;

    private byte hp;
    private byte lp;
    private byte notch;
    private byte state;


    public GarvarelV1EcgFilterFrame() {
        super(GARVAREL_V1_HEADER_ID_ECG_FILTER);
    }

    /**
     * The ID is taken from the raw header, so a parsed request keeps the set-filter ID 0x05; only
     * frames carrying 0x23 are written by the encoder. State is not read from the raw bytes and
     * stays 0, the same value as the success code.
     */
    public GarvarelV1EcgFilterFrame(byte[] data) {
        super(data);

        // Frames shorter than 15 bytes leave all three codes at 0, the same value as each filter's
        // close code.
        if(data.length >= 15) {
            hp = data[12];
            lp = data[13];
            notch = data[14];
        }
    }

    @Override
    protected short getLength() {
        return GARVAREL_V1_ECG_FILTER_FRAME_LEN;
    }

    public void setHp(byte hp) {
        this.hp = hp;
    }

    public void setLp(byte lp) {
        this.lp = lp;
    }

    public void setNotch(byte notch) {
        this.notch = notch;
    }

    public void setState(byte state){
        this.state = state;
    }

    public byte getHp() {
        return hp;
    }

    public byte getLp() {
        return lp;
    }

    public byte getNotch() {
        return notch;
    }

    public byte getState(){
        return state;
    }
}
