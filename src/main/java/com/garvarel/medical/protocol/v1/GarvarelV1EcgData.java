/*
 * Fixed 12-lead, 500-sample ECG block at 500 Hz used as analysis input; it reports no pacing, no
 * flags and a heart rate of 0, and is always full.
 */
package com.garvarel.medical.protocol.v1;

import com.garvarel.medical.ecg.IEcgData;

public class GarvarelV1EcgData implements IEcgData  {
    private short data[][] = new short[12][500];
    
    @Override
    public boolean hasPacing(int position) {
        return false;
    }

    @Override
    public byte[] getFlags() {
        return null;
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
    public short[] getLeadData(int indx) {
        return data[indx];
    }

    @Override
    public int getHr() {
        return 0;
    }

    @Override
    public int getHz() {
        return 500;
    }

    @Override
    public boolean isBufferFull() {
       return true; 
    }
    
    /**
     * Copies len samples from offset into lead row index; len above 500, or a range past the end
     * of the source, makes System.arraycopy throw.
     */
    public void addEcgData(int index, short[] data, int offest, int len) {
        System.arraycopy(data, offest, this.data[index], 0, len);
    }

}
