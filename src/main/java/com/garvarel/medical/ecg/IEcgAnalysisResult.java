/*
 * Read-only view of one ECG analysis outcome. It exposes float measurements, int sample positions
 * of wave boundaries, a short array with its length, and result codes that have two text lookups,
 * one of them English.
 */
package com.garvarel.medical.ecg;

import java.util.List;

/**
 * 分析结果接口
 */
public interface IEcgAnalysisResult {

    
    public float getQTc();

    public float getQTd();

    public float getHR();

    public float getPWidth();
    
    public float getPAxis();
    
    public float getPRInterval();
    
    public float getPExist();
    
    public float getQRSAxis();
    
    public float getQRSDuration();
    
    public float getSV1();
    
    public float getRV5();
    
    public float getRV5SV1();
    
    public float getTAxis();
    
    /**
     * Returns one result code by index; the float code can then be given to getResultText or
     * getResultTextEnglish.
     */
    public float getResultCode(int i);
    
    public int getQrsStart();
    
    public int getQrsEnd();
    
    /**
     * Read together with getLeadPomLength and hasPom.
     */
    public short[] getPom();
    
    public int getLeadPomLength();
    
    public boolean hasPom();
    
    public int getPStart();
    
    public int getPEnd();
    
    public int getTEnd();
    
    public List<String> getResultText();
    
    /**
     * Turns a single result code into its text, while the no-argument form returns a list.
     */
    public String getResultText(float resultCode);

    public List<String> getResultTextEnglish();

    public String getResultTextEnglish(float resultCode);
}
