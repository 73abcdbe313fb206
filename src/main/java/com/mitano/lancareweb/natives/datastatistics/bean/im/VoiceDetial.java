/*
 * Holds one doctor's detail record: hospital, name, three counts and an average reply time, all as
 * Strings. VoiceDetialAdapter passes each record whole to a VoiceDetialItem row.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.im;

public class VoiceDetial {

  private String hospital;//坐诊医院
  private String doctor_name;//姓名

  private String total_ask;//发起咨询
  private String total_read; //首次回复
  private String total_reponse;//累计回复
  /**
   * The time is kept as raw text, and its unit and format are not fixed here.
   */
  private String avtime;//平均回复时间

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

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

    public String getAvtime() {
        return avtime;
    }

    public void setAvtime(String avtime) {
        this.avtime = avtime;
    }
}
