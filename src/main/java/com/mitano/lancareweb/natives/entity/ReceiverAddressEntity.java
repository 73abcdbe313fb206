/*
 * Represents a delivery address that can be edited through setters and passed between Android
 * components through a Parcel. All fifteen fields are Strings. writeToParcel writes them in
 * declaration order, and the Parcel constructor reads them back in the same order, so the two
 * lists must stay aligned. The default flag is kept as the string "1" or "0" and is exposed as a
 * boolean through isDefault and setDefault.
 */
package com.mitano.lancareweb.natives.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址
 */
public class ReceiverAddressEntity implements Parcelable {

    /**
     * aid, cid, pid and sid sit beside the area, city, province and street names. Setters change
     * each field independently, so updating a name does not update its id.
     */
    private String aid;
    private String area;
    private String cid;
    private String city;
    private String detail;
    /** 默认地址标记，"1" 为默认 */
    private String flag;
    /**
     * id, postcode and telephone have no setters, and only the Parcel constructor assigns them.
     */
    private String id;
    private String mobile;
    private String pid;
    private String postcode;
    private String province;
    private String sid;
    private String street;
    private String telephone;
    private String uname;

    /**
     * Required because the Parcel constructor replaces the implicit default constructor.
     */
    public ReceiverAddressEntity() {
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Returns the raw flag text, which can be null or a value other than "1" or "0" when it was
     * never set or came from a Parcel; prefer isDefault for a yes/no answer.
     */
    public String getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    /** 是否默认地址（flag 为 "1"） */
    public boolean isDefault() {
        // The constant comes first, so a null flag returns false instead of throwing. For example,
        // flag "1" gives true, while "0", "true" or null give false.
        return "1".equals(flag);
    }

    /**
     * Writes "1" or "0", so after this call getFlag never returns null; setDefault(false) followed
     * by isDefault() gives false.
     */
    public void setDefault(boolean isDefault) {
        this.flag = isDefault ? "1" : "0";
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field goes out through writeString, which also accepts null. The sequence here is
        // the layout the Parcel constructor expects, so any change must be mirrored there.
        dest.writeString(this.aid);
        dest.writeString(this.area);
        dest.writeString(this.cid);
        dest.writeString(this.city);
        dest.writeString(this.detail);
        dest.writeString(this.flag);
        dest.writeString(this.id);
        dest.writeString(this.mobile);
        dest.writeString(this.pid);
        dest.writeString(this.postcode);
        dest.writeString(this.province);
        dest.writeString(this.sid);
        dest.writeString(this.street);
        dest.writeString(this.telephone);
        dest.writeString(this.uname);
    }

    /**
     * Reads the fifteen strings in writeToParcel's order. For example, the sixth read restores
     * flag, so isDefault gives the same answer after a round trip.
     */
    protected ReceiverAddressEntity(Parcel in) {
        this.aid = in.readString();
        this.area = in.readString();
        this.cid = in.readString();
        this.city = in.readString();
        this.detail = in.readString();
        this.flag = in.readString();
        this.id = in.readString();
        this.mobile = in.readString();
        this.pid = in.readString();
        this.postcode = in.readString();
        this.province = in.readString();
        this.sid = in.readString();
        this.street = in.readString();
        this.telephone = in.readString();
        this.uname = in.readString();
    }

    /**
     * Android looks up this static field by name. createFromParcel delegates to the protected
     * constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<ReceiverAddressEntity> CREATOR = new Creator<ReceiverAddressEntity>() {
        @Override
        public ReceiverAddressEntity createFromParcel(Parcel source) {
            return new ReceiverAddressEntity(source);
        }

        @Override
        public ReceiverAddressEntity[] newArray(int size) {
            return new ReceiverAddressEntity[size];
        }
    };
}
