/*
 * Getters and setters for ID card holder fields. Both the command-based result and the plain
 * holder implement it, so listeners read either one the same way.
 */
package com.garvarel.device.plugin.idcard;

import android.graphics.Bitmap;

public interface IIDCardPersonInfo {

    void setSex(int sex);

    int getSex();

    String getSexText();

    void setName(String name);

    String getName();

    void setNation(String nation);

    String getNation();

    int getNationCode();

    void setBirthday(String birthday);

    String getBirthday();

    void setAddress(String addresss);

    String getAddress();

    void setID(String id);

    String getID();

    void setPhoto(Bitmap photo);

    Bitmap getPhoto();

    /**
     * Photo validity is a separate flag from the photo itself.
     */
    boolean isPhotoValid();

    void setPhotoValid(boolean valid);

}
