/*
 * Collects 12-lead samples from HqEcgLeadData frames into buffers of getHz() = 500 samples per
 * lead, and serves them in a reordered lead sequence. Each addHqEcgData call writes two samples
 * per lead at the cursor, and isBufferFull turns true once the cursor reaches 500. The arrays are
 * allocated on the first add and then reused. The next add after a full buffer restarts at index 0
 * and overwrites earlier samples, so readers must copy the data before then.
 */
package com.garvarel.medical.impl.jni.hq;

import com.jaltedor.ecgtab.HqEcgLeadData;
import com.garvarel.medical.ecg.IEcgData;

import java.util.ArrayList;
import java.util.List;

public class HqEcgData implements IEcgData {

    /**
     * One array per lead, each getHz() long; the list stays empty until the first addHqEcgData
     * call, so getLeadData returns null before that.
     */
    private List<short[]> leads = new ArrayList<short[]>();
    private int cursor;
    /**
     * Stays -1 until setHr is called.
     */
    private int hr = -1;
    @Override
    public int getHr() {
        return hr;
    }

    /**
     * @param i 标准导联顺序
     *
     */
    @Override
    public short[] getLeadData(int i) {
        if(i < 0 || i>=leads.size())return null;
        // Maps the requested index to a storage slot, for example request 2 reads slot 6 and
        // request 11 reads slot 2. The twelve targets are a permutation of 0..11.
        switch (i) {
            case 0:
                return leads.get(0);
            case 1:
                return leads.get(1);
            case 2:
                return leads.get(6);
            case 3:
                return leads.get(7);

            case 4:
                return leads.get(8);
            case 5:
                return leads.get(9);
            case 6:
                return leads.get(10);
            case 7:
                return leads.get(11);
            case 8:
                return leads.get(4);
            case 9:
                return leads.get(3);
            case 10:
                return leads.get(5);
            case 11:
                return leads.get(2);

        }
        return null;
    }

    /**
     * @param nHR the hr to set
     */
    public void setHr(int nHR) {
        hr = nHR;
    }

    public void addHqEcgData(HqEcgLeadData data) {
        if(leads.size()==0) {
            for(int i=0 ; i<getLeadDataCount() ; i++) {
                leads.add(new short[getHz()]);
            }
        }
        // Trace: after 250 calls the cursor is 500 and the buffer is full, and the 251st call
        // resets it to 0. Because 500 is even, cursor+1 never goes past 499.
        if(cursor>=getHz())cursor=0;
        for(int i=0 ; i<getLeadDataCount() ; i++) {
            // buffer1 and buffer2 each supply one sample per lead at index i, so each needs at
            // least 12 entries.
            leads.get(i)[cursor] = data.buffer1[i];
            leads.get(i)[cursor+1] = data.buffer2[i];
        }
        cursor+=2;
    }

    @Override
    public boolean isBufferFull() {
        return cursor >= getHz();
    }

    @Override
    public byte[] getFlags() {
        return null;
    }

    @Override
    public int getHz() {
        return 500;
    }

    @Override
    public int getLeadCount() {
        return 12;
    }

    @Override
    public int getLeadDataCount() {
        return 12;
    }

    @Override
    public boolean hasPacing(int i) {
        return false;
    }

}
