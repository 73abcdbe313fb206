/*
 * Holds two int values, stringCode and colorCode, both 0 until set; the fields are
 * package-private, so same-package code can bypass the setters.
 */
package com.mitano.lancareweb.natives.entity;

public class SuppotEntity {
    int stringCode;
    int colorCode ;

    public int getStringCode() {
        return stringCode;
    }

    public void setStringCode(int stringCode) {
        this.stringCode = stringCode;
    }

    public int getColorCode() {
        return colorCode;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }
}
