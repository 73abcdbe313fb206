/*
 * Carries the holder fields of a read-card response. Because it is also a CVR100BCommand, the
 * object that arrives through the command pipeline can be handed straight to an OnIDCardListener
 * as IIDCardPersonInfo. The fields are plain storage with setters and getters.
 */
package com.garvarel.device.plugin.idcard;

import android.graphics.Bitmap;

public class CVR100BPersonCommand extends CVR100BCommand implements IIDCardPersonInfo {

    private int sex;
    private String name;
    private String nation;
    private String birthday;
    private String addr;
    private String ID;
    private Bitmap photo;
    /**
     * Starts false, so the photo counts as invalid until setPhotoValid(true) is called, whether or
     * not a photo was set.
     */
    private boolean isValid = false;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Sex code 1 gives the male character; any other value, including the default 0, gives the
     * female one.
     */
    public String getSexText() {
        return sex == 1 ? "男" : "女";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    /**
     * Nation is kept only as text here, so the code is always 0.
     */
    public int getNationCode() {
        return 0;
    }

    public String getNation() {
        return nation;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setAddress(String addr) {
        this.addr = addr;
    }

    public String getAddress() {
        return addr;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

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
