/*
 * Represents one member of a group and can be passed between Android components through a Parcel.
 * writeToParcel writes the ten fields in a fixed order, and the Parcel constructor reads them back
 * in exactly that order, with role as an int and all others as Strings. CREATOR builds instances
 * from a Parcel and sizes arrays for them. The public no-argument constructor and the setters let
 * callers fill an instance directly.
 */
package com.mitano.lancareweb.natives.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群成员
 */
public class GroupMemberEntity implements Parcelable {

    private String citizen_id_number;
    private String groupId;
    private String header;
    private String id;
    private String mobile;
    private String name;
    private String nickName;
    /**
     * role is the only int field: it is written with writeInt and must be read with readInt at the
     * same position.
     */
    private int role;
    private String sex;
    private String updateTime;

    /**
     * Needed because declaring the Parcel constructor removes the implicit default constructor.
     */
    public GroupMemberEntity() {
    }

    public String getCitizen_id_number() {
        return citizen_id_number;
    }

    public void setCitizen_id_number(String citizen_id_number) {
        this.citizen_id_number = citizen_id_number;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: the Parcel constructor reads the fields in this same sequence. Adding,
        // removing or reordering a field here must be mirrored there, or values shift into the
        // wrong fields.
        dest.writeString(this.citizen_id_number);
        dest.writeString(this.groupId);
        dest.writeString(this.header);
        dest.writeString(this.id);
        dest.writeString(this.mobile);
        dest.writeString(this.name);
        dest.writeString(this.nickName);
        dest.writeInt(this.role);
        dest.writeString(this.sex);
        dest.writeString(this.updateTime);
    }

    /**
     * Reads values back in the order writeToParcel wrote them. For example, the fourth readString
     * returns id because id was the fourth value written, and the readInt between nickName and sex
     * restores role.
     */
    protected GroupMemberEntity(Parcel in) {
        this.citizen_id_number = in.readString();
        this.groupId = in.readString();
        this.header = in.readString();
        this.id = in.readString();
        this.mobile = in.readString();
        this.name = in.readString();
        this.nickName = in.readString();
        this.role = in.readInt();
        this.sex = in.readString();
        this.updateTime = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances, and createFromParcel
     * delegates to the protected constructor.
     */
    public static final Creator<GroupMemberEntity> CREATOR = new Creator<GroupMemberEntity>() {
        @Override
        public GroupMemberEntity createFromParcel(Parcel source) {
            return new GroupMemberEntity(source);
        }

        @Override
        public GroupMemberEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new GroupMemberEntity[size];
        }
    };
}
