package com.garvarel.medical.ecg;

/**
 * Per-lead checks, an any-lead check, and a comparison of two state snapshots.
 */
public interface IEcgState {
    /**
     * 判断L导联是否脱落
     * @return
     */
    public boolean hasLeadLOff();

    /**
     * 判断R导联是否脱落
     * @return
     */
    public boolean hasLeadROff();

    /**
     * 判断F导联是否脱落
     * @return
     */
    public boolean hasLeadFOff();

    /**
     * 判断C1导联是否脱落
     * @return
     */
    public boolean hasLeadC1Off();

    /**
     * 判断C2导联是否脱落
     * @return
     */
    public boolean hasLeadC2Off();

    /**
     * 判断C3导联是否脱落
     * @return
     */
    public boolean hasLeadC3Off();

    /**
     * 判断C4导联是否脱落
     * @return
     */
    public boolean hasLeadC4Off();

    /**
     * 判断C5导联是否脱落
     * @return
     */
    public boolean hasLeadC5Off();

    /**
     * 判断C6导联是否脱落
     * @return
     */
    public boolean hasLeadC6Off();

    /**
     * 判断是否有脱落导联
     * @return
     */
    public boolean hasLeadOff();
    
    /**
     * 将两个状态对比，判断是否有变化
     * @param state
     * @return
     */
    public boolean hasChanged(IEcgState state);

    /**
     * Raw lead-off value as one short. The hasLeadXOff methods give the per-lead answers.
     */
    public short getLeadOff();
}
