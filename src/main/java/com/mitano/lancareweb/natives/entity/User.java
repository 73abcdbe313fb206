/*
 * Holds the logged-in user's profile, family doctor, plan, location and session fields. Several
 * fields are reached through two getters, and two setters write a field under another name:
 * setUserImage writes avatar and setUserMobile writes mobile. SerializedName maps server keys that
 * differ from the field names, and Gson matches the other fields by their own names. Being
 * Serializable, an instance can be passed whole through an Intent or stored with Java
 * serialization.
 */
package com.mitano.lancareweb.natives.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 登录用户信息
 * 登录时由 info 逐项填入（LoginManager、MethodService），首页 userinfo、二维码名片等处由 Gson 按服务端字段名解析
 */
public class User implements Serializable {

    /**
     * rank, role, vip and level are strings, so any numeric comparison needs parsing first.
     */
    private String rank;
    private String role;
    private String vip;
    private String totleday;
    private String family_doctor_avatar;
    private String family_doctor_name;
    private String family_doctor_link;
    private String family_doctor_id;
    private String mealtitle;
    private String mealleftday;
    private String gender;
    private String level;
    /**
     * password and userPass are separate fields; setting one leaves the other unchanged.
     */
    private String password;
    /** 登录返回的 password，仅在登录时填入 */
    private String userPass;
    private String ipassword;
    private String is_reg_doctor;
    private String citizen_id_number;
    /** 会话 id（登录返回 data.SESSIONID） */
    private String sessionId;
    private String age;
    private String fullmobile;
    private String mylocation;
    /**
     * The int fields read as 0 when the JSON lacks their key, since Gson leaves an absent field at
     * its default.
     */
    private int ishomeowner;
    /** 首页返回的活跃积分 */
    private int active_score_return;

    /**
     * The server key id lands here; without the annotation Gson would look for a key named userId
     * and leave this null.
     */
    @SerializedName("id")
    private String userId;
    @SerializedName("cityname")
    private String cityName;
    @SerializedName("username")
    private String userName;
    /** 头像 */
    private String avatar;
    @SerializedName("fullname")
    private String fullName;
    @SerializedName("provincename")
    private String provinceName;
    /**
     * Maps the server key areaname, while the field and its accessors keep the spelling areName.
     */
    @SerializedName("areaname")
    private String areName;
    @SerializedName("streetname")
    private String streetName;
    /** 手机号 */
    private String mobile;

    public String getUserId() {
        return userId;
    }

    /**
     * Also changes what getId returns, because both getters read userId.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** 与 getUserId 同值（服务端字段 id） */
    public String getId() {
        return userId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    /** 与 getAvatar 同值 */
    public String getUserImage() {
        return avatar;
    }

    /**
     * Writes avatar, so getAvatar and getUserImage both return the new value at once.
     */
    public void setUserImage(String userImage) {
        this.avatar = userImage;
    }

    public String getFullName() {
        return fullName;
    }

    /** 与 getFullName 同值（服务端字段 fullname） */
    public String getFullname() {
        return fullName;
    }

    /**
     * Changes what both getFullName and getFullname return.
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getAreName() {
        return areName;
    }

    public void setAreName(String areName) {
        this.areName = areName;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getMobile() {
        return mobile;
    }

    /** 与 getMobile 同值 */
    public String getUserMobile() {
        return mobile;
    }

    /**
     * Writes mobile, so getMobile reflects it as well; there is no setMobile.
     */
    public void setUserMobile(String userMobile) {
        this.mobile = userMobile;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getTotleday() {
        return totleday;
    }

    public void setTotleday(String totleday) {
        this.totleday = totleday;
    }

    public String getFamily_doctor_avatar() {
        return family_doctor_avatar;
    }

    public void setFamily_doctor_avatar(String family_doctor_avatar) {
        this.family_doctor_avatar = family_doctor_avatar;
    }

    public String getFamily_doctor_name() {
        return family_doctor_name;
    }

    public void setFamily_doctor_name(String family_doctor_name) {
        this.family_doctor_name = family_doctor_name;
    }

    public String getFamily_doctor_link() {
        return family_doctor_link;
    }

    public void setFamily_doctor_link(String family_doctor_link) {
        this.family_doctor_link = family_doctor_link;
    }

    public String getFamily_doctor_id() {
        return family_doctor_id;
    }

    public void setFamily_doctor_id(String family_doctor_id) {
        this.family_doctor_id = family_doctor_id;
    }

    public String getMealtitle() {
        return mealtitle;
    }

    public void setMealtitle(String mealtitle) {
        this.mealtitle = mealtitle;
    }

    public String getMealleftday() {
        return mealleftday;
    }

    public void setMealleftday(String mealleftday) {
        this.mealleftday = mealleftday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserPass() {
        return userPass;
    }

    public void setUserPass(String userPass) {
        this.userPass = userPass;
    }

    public String getIpassword() {
        return ipassword;
    }

    public void setIpassword(String ipassword) {
        this.ipassword = ipassword;
    }

    public String getIs_reg_doctor() {
        return is_reg_doctor;
    }

    public void setIs_reg_doctor(String is_reg_doctor) {
        this.is_reg_doctor = is_reg_doctor;
    }

    public String getCitizen_id_number() {
        return citizen_id_number;
    }

    public void setCitizen_id_number(String citizen_id_number) {
        this.citizen_id_number = citizen_id_number;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * age, fullmobile, mylocation, ishomeowner and active_score_return have getters only, so Gson
     * parsing fills them, and an object built only through setters keeps them null or 0.
     */
    public String getAge() {
        return age;
    }

    public String getFullmobile() {
        return fullmobile;
    }

    public String getMylocation() {
        return mylocation;
    }

    public int getIshomeowner() {
        return ishomeowner;
    }

    public int getActive_score_return() {
        return active_score_return;
    }
}
