/*
 * Holds a doctor name and three counts as Strings. VoiceAdapater shows them in this order on each
 * row, after a rank computed from the row's list position.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.im;

/**
 * 语音咨询排行列表数据
 */
public class VoiceBean {

  private String doctor_name;//医生姓名
  /**
   * The counts are Strings, so they are shown exactly as received, and a missing value shows as
   * "null" in VoiceAdapater.
   */
  private String total_ask;//发起咨询
  private String total_read;//首次回复
  private String total_reponse;//累计回复

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getTotal_ask() {
        return total_ask;
    }

    public void setTotal_ask(String total_ask) {
        this.total_ask = total_ask;
    }

    public String getTotal_read() {
        return total_read;
    }

    public void setTotal_read(String total_read) {
        this.total_read = total_read;
    }

    public String getTotal_reponse() {
        return total_reponse;
    }

    public void setTotal_reponse(String total_reponse) {
        this.total_reponse = total_reponse;
    }
}
