/*
 * Mutable blood pressure result record filled field by field through setters; the int fields stay
 * 0 and note stays null until set.
 */
package com.caltania.data;

/**
 * 血压测量结果（收缩压、舒张压、脉搏，measFlag 1 正常 2 出错，出错时 note 为说明）
 */
public class BPMeasurementInfo {

    private int pulseValue;
    private int sbpValue;
    private int dbpValue;
    /**
     * Stays 0 until setMeasFlag is called, which is neither of the two flag values described
     * above.
     */
    private int measFlag;
    private String note;

    public void setPulseValue(int pulseValue) {
        this.pulseValue = pulseValue;
    }

    public void setSbpValue(int sbpValue) {
        this.sbpValue = sbpValue;
    }

    public int getDbpValue() {
        return dbpValue;
    }

    public void setDbpValue(int dbpValue) {
        this.dbpValue = dbpValue;
    }

    public void setMeasFlag(int measFlag) {
        this.measFlag = measFlag;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
