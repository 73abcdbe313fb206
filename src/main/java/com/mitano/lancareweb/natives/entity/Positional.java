/*
 * Holds a title entry with an id and a name and can be passed through a Parcel. writeToParcel
 * writes id then title, and the Parcel constructor reads them in that same order.
 */
package com.mitano.lancareweb.natives.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 职称
 */
public class Positional implements Parcelable {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
    }

    /**
     * This is the only constructor, it is protected, and it reads from a Parcel. Code outside the
     * package and its subclasses therefore gets instances from CREATOR.
     */
    protected Positional(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
    }

    public static final Creator<Positional> CREATOR = new Creator<Positional>() {
        @Override
        public Positional createFromParcel(Parcel source) {
            return new Positional(source);
        }

        @Override
        public Positional[] newArray(int size) {
            return new Positional[size];
        }
    };
}
