/*
 * Carries a member's personal health profile: contact, demographics, blood type, exposure and
 * habit answers, histories and three addresses, plus an isEdit flag. Every text field starts as ""
 * so a form can bind values without null checks. Coded answers such as sex, blood type and the
 * yes/no items are held as digit strings, not ints, so comparisons must use string values like
 * "1". isEdit is the only int and starts at 0.
 */
package com.mitano.lancareweb.natives.entity;

public class MemberPHealthEntity {

    private String name="";
    //手机号
    private String mobile="";
    //性别(0保密，1男，2女)
    private String sex="";
    //生日(YYYY-MM-DD)
    private String birthday="";
    //年龄
    private String age="";
    //婚姻状况(0未婚 1已婚)
    private String marriage="";
    //血型 0未知，1A型，2B型，3AB型，4O型，5为特殊血型
    private String bloodtype="";
    //是否RH阴性血 0否，1是
    private String rhtype="";
    //职业暴露史 0否，1是
    private String expose="";
    //过敏史
    private String allergy="";
    //疾病史
    private String ill="";
    //家属病史
    private String family_history="";
    //饮食习惯
    private String dietary_habits="";
    //是否抽烟 0否，1是
    private String smoking="";
    //是否饮酒 0否，1是
    private String drink="";
    //射线暴露史 0否，1是
    private String exposure="";
    //注册地址
    private String registerPlace="";
    //是否编辑页面
    private int isEdit;
    //登录地址
    private String loginPlace="";
    //现在居住地址
    private String currentAddress="";

    public int getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    public String getRegisterPlace() {
        return registerPlace;
    }

    public void setRegisterPlace(String registerPlace) {
        this.registerPlace = registerPlace;
    }

    public String getLoginPlace() {
        return loginPlace;
    }

    public void setLoginPlace(String loginPlace) {
        this.loginPlace = loginPlace;
    }

    public String getName() {
        return name;
    }

    /**
     * Setters assign without checks, so passing null replaces the "" default and brings back null
     * handling for readers.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getBloodtype() {
        return bloodtype;
    }

    public void setBloodtype(String bloodtype) {
        this.bloodtype = bloodtype;
    }

    public String getRhtype() {
        return rhtype;
    }

    public void setRhtype(String rhtype) {
        this.rhtype = rhtype;
    }

    public String getExpose() {
        return expose;
    }

    public void setExpose(String expose) {
        this.expose = expose;
    }

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public String getIll() {
        return ill;
    }

    public void setIll(String ill) {
        this.ill = ill;
    }

    public String getFamily_history() {
        return family_history;
    }

    public void setFamily_history(String family_history) {
        this.family_history = family_history;
    }

    public String getDietary_habits() {
        return dietary_habits;
    }

    public void setDietary_habits(String dietary_habits) {
        this.dietary_habits = dietary_habits;
    }

    public String getSmoking() {
        return smoking;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    public String getDrink() {
        return drink;
    }

    public void setDrink(String drink) {
        this.drink = drink;
    }

    public String getExposure() {
        return exposure;
    }

    public void setExposure(String exposure) {
        this.exposure = exposure;
    }
}
