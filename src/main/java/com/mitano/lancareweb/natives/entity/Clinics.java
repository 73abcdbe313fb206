/*
 * Parcelable holder of a single title string, parceled as elements of BaseInfoEntity's clinics
 * list through CREATOR.
 */
package com.mitano.lancareweb.natives.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医生的执业地点
 */
public class Clinics implements Parcelable {

    private String title;

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // title is the only value written, and the Parcel constructor reads back exactly that one
        // string.
        dest.writeString(this.title);
    }

    /**
     * This is the only constructor, so within this class instances come only from unmarshalling
     * through CREATOR.
     */
    protected Clinics(Parcel in) {
        this.title = in.readString();
    }

    public static final Creator<Clinics> CREATOR = new Creator<Clinics>() {
        @Override
        public Clinics createFromParcel(Parcel source) {
            return new Clinics(source);
        }

        @Override
        public Clinics[] newArray(int size) {
            return new Clinics[size];
        }
    };
}
