/*
 * Holds the user's editable profile, with identity, contact and doctor details, province, city,
 * area, street, community and village ids with names, tags and a list of Clinics, and carries it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor walk the
 * fields in one fixed order, and CREATOR is the hook Android uses to reach that constructor.
 * setGender keeps gender and genderType in step, while three boolean flags back isIdEditable,
 * isMobileOpen and isEmailOpen.
 */
package com.mitano.lancareweb.natives.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 个人基本资料
 */
public class BaseInfoEntity implements Parcelable {

    /**
     * String fields default to null; writeString and readString carry a null through the parcel as
     * null.
     */
    private String about_me;
    private String areaid;
    private String areaname;
    private String citizen_id_number;
    private String cityid;
    private String cityname;
    /**
     * clinics has a getter but no setter, so in this class only the Parcel constructor assigns it,
     * and it may be null.
     */
    private List<Clinics> clinics;
    private String communityid;
    private String communityname;
    private String doctor_age;
    private String doctor_department;
    private String doctor_department_number;
    private String doctor_positional;
    private String doctor_positional_number;
    private String email;
    private String fullname;
    private String gender;
    /**
     * genderType has no setter of its own; it changes only through setGender or the Parcel
     * constructor, so after setGender("f") both getGender and getGenderType return "f".
     */
    private String genderType;
    private String hospital;
    private String is_doctor;
    private String mobile;
    private String mylocation;
    private String provinceid;
    private String provincename;
    private String streetid;
    private String streetname;
    private String tags;
    private String telephone;
    private String username;
    private String villageid;
    private String villagename;
    /**
     * idEditable has a getter but no setter, so within this class only parcel unmarshalling sets
     * it; otherwise it stays false.
     */
    private boolean idEditable;
    /**
     * setMobileType and setEmailType store these flags, and isMobileOpen and isEmailOpen read them
     * back under different names.
     */
    private boolean mobileType;
    private boolean emailType;

    public String getAbout_me() {
        return about_me;
    }

    public void setAbout_me(String about_me) {
        this.about_me = about_me;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getCitizen_id_number() {
        return citizen_id_number;
    }

    public void setCitizen_id_number(String citizen_id_number) {
        this.citizen_id_number = citizen_id_number;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public List<Clinics> getClinics() {
        return clinics;
    }

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getDoctor_age() {
        return doctor_age;
    }

    public void setDoctor_age(String doctor_age) {
        this.doctor_age = doctor_age;
    }

    public String getDoctor_department() {
        return doctor_department;
    }

    public void setDoctor_department(String doctor_department) {
        this.doctor_department = doctor_department;
    }

    public String getDoctor_department_number() {
        return doctor_department_number;
    }

    public void setDoctor_department_number(String doctor_department_number) {
        this.doctor_department_number = doctor_department_number;
    }

    public String getDoctor_positional() {
        return doctor_positional;
    }

    public void setDoctor_positional(String doctor_positional) {
        this.doctor_positional = doctor_positional;
    }

    public String getDoctor_positional_number() {
        return doctor_positional_number;
    }

    public void setDoctor_positional_number(String doctor_positional_number) {
        this.doctor_positional_number = doctor_positional_number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getGender() {
        return gender;
    }

    /** 选的性别代码（m/f）也是保存时发送的 genderType */
    public void setGender(String gender) {
        this.gender = gender;
        // Because genderType is written here, a later setGender call replaces any genderType that
        // came from parsing or from a Parcel.
        this.genderType = gender;
    }

    public String getGenderType() {
        return genderType;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getIs_doctor() {
        return is_doctor;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMylocation() {
        return mylocation;
    }

    public void setMylocation(String mylocation) {
        this.mylocation = mylocation;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public String getStreetid() {
        return streetid;
    }

    public void setStreetid(String streetid) {
        this.streetid = streetid;
    }

    public String getStreetname() {
        return streetname;
    }

    public void setStreetname(String streetname) {
        this.streetname = streetname;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getUsername() {
        return username;
    }

    public String getVillageid() {
        return villageid;
    }

    public void setVillageid(String villageid) {
        this.villageid = villageid;
    }

    public String getVillagename() {
        return villagename;
    }

    public void setVillagename(String villagename) {
        this.villagename = villagename;
    }

    public boolean isIdEditable() {
        return idEditable;
    }

    public void setMobileType(boolean mobileType) {
        this.mobileType = mobileType;
    }

    public void setEmailType(boolean emailType) {
        this.emailType = emailType;
    }

    /** 手机号是否公开 */
    public boolean isMobileOpen() {
        // Defaults to false until setMobileType(true) is called or a Parcel supplies a nonzero
        // byte.
        return mobileType;
    }

    /** 邮箱是否公开 */
    public boolean isEmailOpen() {
        // Likewise false until setEmailType(true) is called or unmarshalling reads a nonzero byte.
        return emailType;
    }

    /** is_doctor 为 "1" 时是医生 */
    public boolean isDoctor() {
        // Calling equals on the literal makes a null is_doctor return false instead of throwing;
        // "0", "", " 1" and null all give false, and only the exact string "1" gives true.
        return "1".equals(is_doctor);
    }
    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is read by position, so this write sequence must match the read sequence in the
        // Parcel constructor field for field; for example, swapping the email and fullname writes
        // here alone would put each value into the other's field after unmarshalling.
        dest.writeString(this.about_me);
        dest.writeString(this.areaid);
        dest.writeString(this.areaname);
        dest.writeString(this.citizen_id_number);
        dest.writeString(this.cityid);
        dest.writeString(this.cityname);
        // writeTypedList writes the element count and then each Clinics through its own
        // writeToParcel; a null list is written as -1.
        dest.writeTypedList(this.clinics);
        dest.writeString(this.communityid);
        dest.writeString(this.communityname);
        dest.writeString(this.doctor_age);
        dest.writeString(this.doctor_department);
        dest.writeString(this.doctor_department_number);
        dest.writeString(this.doctor_positional);
        dest.writeString(this.doctor_positional_number);
        dest.writeString(this.email);
        dest.writeString(this.fullname);
        dest.writeString(this.gender);
        dest.writeString(this.genderType);
        dest.writeString(this.hospital);
        dest.writeString(this.is_doctor);
        dest.writeString(this.mobile);
        dest.writeString(this.mylocation);
        dest.writeString(this.provinceid);
        dest.writeString(this.provincename);
        dest.writeString(this.streetid);
        dest.writeString(this.streetname);
        dest.writeString(this.tags);
        dest.writeString(this.telephone);
        dest.writeString(this.username);
        dest.writeString(this.villageid);
        dest.writeString(this.villagename);
        // Each boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.idEditable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mobileType ? (byte) 1 : (byte) 0);
        dest.writeByte(this.emailType ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; it is protected and reached
     * through CREATOR.createFromParcel.
     */
    protected BaseInfoEntity(Parcel in) {
        this.about_me = in.readString();
        this.areaid = in.readString();
        this.areaname = in.readString();
        this.citizen_id_number = in.readString();
        this.cityid = in.readString();
        this.cityname = in.readString();
        // createTypedArrayList builds each element with Clinics.CREATOR and returns null when it
        // reads a count of -1, so a null list comes back as null.
        this.clinics = in.createTypedArrayList(Clinics.CREATOR);
        this.communityid = in.readString();
        this.communityname = in.readString();
        this.doctor_age = in.readString();
        this.doctor_department = in.readString();
        this.doctor_department_number = in.readString();
        this.doctor_positional = in.readString();
        this.doctor_positional_number = in.readString();
        this.email = in.readString();
        this.fullname = in.readString();
        this.gender = in.readString();
        this.genderType = in.readString();
        this.hospital = in.readString();
        this.is_doctor = in.readString();
        this.mobile = in.readString();
        this.mylocation = in.readString();
        this.provinceid = in.readString();
        this.provincename = in.readString();
        this.streetid = in.readString();
        this.streetname = in.readString();
        this.tags = in.readString();
        this.telephone = in.readString();
        this.username = in.readString();
        this.villageid = in.readString();
        this.villagename = in.readString();
        // Any nonzero byte counts as true, which matches the 1 or 0 written by writeToParcel.
        this.idEditable = in.readByte() != 0;
        this.mobileType = in.readByte() != 0;
        this.emailType = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances, for example
     * when reading one back from an Intent extra, so it must keep that name.
     */
    public static final Creator<BaseInfoEntity> CREATOR = new Creator<BaseInfoEntity>() {
        @Override
        public BaseInfoEntity createFromParcel(Parcel source) {
            return new BaseInfoEntity(source);
        }

        @Override
        public BaseInfoEntity[] newArray(int size) {
            // newArray only allocates a typed array of the given size filled with nulls; the
            // elements are created separately.
            return new BaseInfoEntity[size];
        }
    };
}
