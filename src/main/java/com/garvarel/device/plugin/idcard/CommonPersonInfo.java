/*
 * Plain holder of ID card fields that implements IIDCardPersonInfo without being a command. Unlike
 * CVR100BPersonCommand, it stores a numeric nation code alongside the nation text. The two are set
 * separately, and nothing keeps them consistent.
 */
package com.garvarel.device.plugin.idcard;

import android.graphics.Bitmap;

public class CommonPersonInfo implements IIDCardPersonInfo {
    private int sex;
    private String name;
    private String nation;
    /**
     * Stays 0 until setNationCode is called; setNation leaves it untouched.
     */
    private int nationCode;
    private String birthday;
    private String addr;
    private String ID;
    private Bitmap photo;
    /**
     * The validity flag is independent of the photo field, so a photo may be set and still report
     * invalid until setPhotoValid(true).
     */
    private boolean isValid = false;

    @Override
    public int getSex() {
        return sex;
    }

    @Override
    public void setSex(int sex) {
        this.sex = sex;
    }

    @Override
    public String getSexText() {
        // Code 1 maps to the male character; every other value, including the default 0, maps to
        // the female one.
        return sex == 1 ? "男" : "女";
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setNation(String nation) {
        this.nation = nation;
    }

    @Override
    public int getNationCode() {
        return nationCode;
    }

    public void setNationCode(int nationCode) {
        this.nationCode = nationCode;
    }

    @Override
    public String getNation() {
        return nation;
    }

    @Override
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public String getBirthday() {
        return birthday;
    }

    @Override
    public void setAddress(String addr) {
        this.addr = addr;
    }

    @Override
    public String getAddress() {
        return addr;
    }

    @Override
    public void setID(String ID) {
        this.ID = ID;
    }

    @Override
    public String getID() {
        return ID;
    }

    @Override
    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    @Override
    public Bitmap getPhoto() {
        return photo;
    }

    @Override
    public boolean isPhotoValid() {
        return isValid;
    }

    @Override
    public void setPhotoValid(boolean valid) {
        isValid = valid;
    }
}
