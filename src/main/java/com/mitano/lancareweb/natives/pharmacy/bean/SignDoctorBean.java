/*
 * Signed-doctor details held as three independent strings. Nothing here decides whether a doctor
 * is signed, so callers check the fields themselves.
 */
package com.mitano.lancareweb.natives.pharmacy.bean;

/**
 * 签约医生（未签约时 url 为签约页）
 */
public class SignDoctorBean {

    private String doctor_id;
    private String doctor_name;
    private String url;

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
