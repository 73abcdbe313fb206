/*
 * Holds one agreement record, its time window and its status as 27 String fields, each with a
 * plain getter and setter and no other logic. Nothing is parsed, checked or defaulted here: every
 * field stays null until its setter is called, and times, codes and flags are all kept as text.
 * Any conversion, range check or comparison therefore happens in the code that reads these values,
 * which must also handle null.
 */
package com.mitano.lancareweb.natives.entity;

public class ProtocolEntity {
    private String agreement;//协议文本
    /**
     * begintime, endtime and nowtime are free text, so ordering them with String.compareTo works
     * only if all three share one fixed-width, most-significant-first format; compared as text,
     * "9" sorts after "10".
     */
    private String begintime;//开始时间
    private String endtime;//截止时间
    private String nowtime;//当前时间
    private String protocols_1_21;//:根据所签约家庭医生团队的不同安排，约定的联系方式
    private String protocols_1_25;//修改日期
    private String protocols_1_26;//修改人
    private String protocols_1_27;//删除日期
    /**
     * The uncommented protocols_* fields are opaque String slots: this class gives them no
     * meaning, format or link to one another, and any of them may be null.
     */
    private String protocols_1_38;
    private String protocols_1_39;
    private String protocols_1_40;
    private String protocols_1_41;
    private String protocols_1_42;
    private String protocols_1_43;
    private String protocols_1_46;
    private String protocols_1_79;
    private String protocols_2_15;
    private String protocols_2_16;
    /**
     * Each suffix 7, 8 and 9 is a separate field rather than one coded value, so setting
     * protocols_2_17_7 leaves _8 and _9 as they were and all three can hold values at once; the
     * protocols_2_18_* trio below works the same way.
     */
    private String protocols_2_17_7;//7：以内；8：然后；9：以外
    private String protocols_2_17_8;//7：以内；8：然后；9：以外
    private String protocols_2_17_9;//7：以内；8：然后；9：以外
    private String protocols_2_18_7;//7：以内；8：然后；9：以外
    private String protocols_2_18_8;//7：以内；8：然后；9：以外
    private String protocols_2_18_9;//7：以内；8：然后；9：以外
    private String protocols_2_53;
    /**
     * Although the listed codes are digits, the value is a String: test it with
     * "3".equals(getStatus_id()) rather than ==, which compares references, and parse it before
     * any numeric range check, since null or non-digit text can be set here.
     */
    private String status_id;//协议状态。0代表没有签约也无签约协议 1代表未签约有协议 2代表暂存状态 3代表签约完成 4代表正常审核 5代表审核未通过
    private String userid;

    /**
     * Accessors follow no field order; each getter returns its field unchanged, or null before the
     * matching setter has run.
     */
    public String getProtocols_1_79() {
        return protocols_1_79;
    }

    public void setProtocols_1_79(String protocols_1_79) {
        this.protocols_1_79 = protocols_1_79;
    }

    public String getProtocols_1_25() {
        return protocols_1_25;
    }

    public void setProtocols_1_25(String protocols_1_25) {
        this.protocols_1_25 = protocols_1_25;
    }

    public String getProtocols_1_26() {
        return protocols_1_26;
    }

    public void setProtocols_1_26(String protocols_1_26) {
        this.protocols_1_26 = protocols_1_26;
    }

    public String getProtocols_1_27() {
        return protocols_1_27;
    }

    public void setProtocols_1_27(String protocols_1_27) {
        this.protocols_1_27 = protocols_1_27;
    }


    public String getProtocols_1_39() {
        return protocols_1_39;
    }

    public void setProtocols_1_39(String protocols_1_39) {
        this.protocols_1_39 = protocols_1_39;
    }

    public String getProtocols_1_40() {
        return protocols_1_40;
    }

    public void setProtocols_1_40(String protocols_1_40) {
        this.protocols_1_40 = protocols_1_40;
    }

    public String getProtocols_2_17_7() {
        return protocols_2_17_7;
    }

    public void setProtocols_2_17_7(String protocols_2_17_7) {
        this.protocols_2_17_7 = protocols_2_17_7;
    }

    public String getProtocols_2_17_8() {
        return protocols_2_17_8;
    }

    public void setProtocols_2_17_8(String protocols_2_17_8) {
        this.protocols_2_17_8 = protocols_2_17_8;
    }

    public String getProtocols_2_17_9() {
        return protocols_2_17_9;
    }

    public void setProtocols_2_17_9(String protocols_2_17_9) {
        this.protocols_2_17_9 = protocols_2_17_9;
    }

    public String getProtocols_2_18_7() {
        return protocols_2_18_7;
    }

    public void setProtocols_2_18_7(String protocols_2_18_7) {
        this.protocols_2_18_7 = protocols_2_18_7;
    }

    public String getProtocols_2_18_8() {
        return protocols_2_18_8;
    }

    public void setProtocols_2_18_8(String protocols_2_18_8) {
        this.protocols_2_18_8 = protocols_2_18_8;
    }

    public String getProtocols_2_18_9() {
        return protocols_2_18_9;
    }

    public void setProtocols_2_18_9(String protocols_2_18_9) {
        this.protocols_2_18_9 = protocols_2_18_9;
    }

    public String getProtocols_1_43() {
        return protocols_1_43;
    }

    public void setProtocols_1_43(String protocols_1_43) {
        this.protocols_1_43 = protocols_1_43;
    }

    /**
     * nowtime is not refreshed from the clock; it keeps whatever value was last passed to
     * setNowtime, so it can be older than the moment it is read.
     */
    public String getNowtime() {
        return nowtime;
    }

    public void setNowtime(String nowtime) {
        this.nowtime = nowtime;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getProtocols_1_38() {
        return protocols_1_38;
    }

    public void setProtocols_1_38(String protocols_1_38) {
        this.protocols_1_38 = protocols_1_38;
    }

    public String getProtocols_1_41() {
        return protocols_1_41;
    }

    public void setProtocols_1_41(String protocols_1_41) {
        this.protocols_1_41 = protocols_1_41;
    }

    public String getProtocols_1_21() {
        return protocols_1_21;
    }

    public void setProtocols_1_21(String protocols_1_21) {
        this.protocols_1_21 = protocols_1_21;
    }

    public String getProtocols_1_42() {
        return protocols_1_42;
    }

    public void setProtocols_1_42(String protocols_1_42) {
        this.protocols_1_42 = protocols_1_42;
    }

    public String getProtocols_2_15() {
        return protocols_2_15;
    }

    public void setProtocols_2_15(String protocols_2_15) {
        this.protocols_2_15 = protocols_2_15;
    }

    public String getProtocols_2_16() {
        return protocols_2_16;
    }

    public void setProtocols_2_16(String protocols_2_16) {
        this.protocols_2_16 = protocols_2_16;
    }

    public String getProtocols_1_46() {
        return protocols_1_46;
    }

    public void setProtocols_1_46(String protocols_1_46) {
        this.protocols_1_46 = protocols_1_46;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getProtocols_2_53() {
        return protocols_2_53;
    }

    public void setProtocols_2_53(String protocols_2_53) {
        this.protocols_2_53 = protocols_2_53;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

}
