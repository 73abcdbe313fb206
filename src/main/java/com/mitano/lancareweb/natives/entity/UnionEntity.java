/*
 * Carries a chosen location chain as id and name pairs, down to village and community. It
 * implements Android's Parcelable, so the choice can go into an Intent or Bundle. writeToParcel
 * writes the twelve strings in a fixed order, and the protected Parcel constructor reads them back
 * in that same order. CREATOR is what the platform calls to rebuild instances. The public
 * constructor takes the same twelve values in a different order, grouping each id with its name.
 */
package com.mitano.lancareweb.natives.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 省市区街道社区选择结果
 */
public class UnionEntity implements Parcelable {

    private String cid;
    private String communityId;
    private String communityName;
    private String did;
    private String pid;
    private String sid;
    private String villageName;
    private String villageid;
    private String cName;
    private String dName;
    private String pName;
    private String sName;

    /**
     * Leaves every field null; callers then fill values through the setters.
     */
    public UnionEntity() {
    }

    /**
     * The argument order pairs each id with its name and differs from the parcel order; all
     * arguments are strings, so swapping two still compiles and misplaces data silently.
     */
    public UnionEntity(String pid, String pName, String cid, String cName, String did, String dName,
                       String sid, String sName, String villageid, String villageName,
                       String communityId, String communityName) {
        this.pid = pid;
        this.pName = pName;
        this.cid = cid;
        this.cName = cName;
        this.did = did;
        this.dName = dName;
        this.sid = sid;
        this.sName = sName;
        this.villageid = villageid;
        this.villageName = villageName;
        this.communityId = communityId;
        this.communityName = communityName;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getVillageid() {
        return villageid;
    }

    public void setVillageid(String villageid) {
        this.villageid = villageid;
    }

    /**
     * cName, dName and pName have getters but no setters; only the full constructor or the parcel
     * sets them.
     */
    public String getcName() {
        return cName;
    }

    public String getdName() {
        return dName;
    }

    public String getpName() {
        return pName;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor exactly; adding or
        // moving one field here without the same change there shifts every later value into the
        // wrong field.
        dest.writeString(this.cid);
        dest.writeString(this.communityId);
        dest.writeString(this.communityName);
        dest.writeString(this.did);
        dest.writeString(this.pid);
        dest.writeString(this.sid);
        dest.writeString(this.villageName);
        dest.writeString(this.villageid);
        dest.writeString(this.cName);
        dest.writeString(this.dName);
        dest.writeString(this.pName);
        dest.writeString(this.sName);
    }

    /**
     * Reads the twelve strings in writeToParcel's order; readString gives back null where null was
     * written, so null fields survive the round trip.
     */
    protected UnionEntity(Parcel in) {
        this.cid = in.readString();
        this.communityId = in.readString();
        this.communityName = in.readString();
        this.did = in.readString();
        this.pid = in.readString();
        this.sid = in.readString();
        this.villageName = in.readString();
        this.villageid = in.readString();
        this.cName = in.readString();
        this.dName = in.readString();
        this.pName = in.readString();
        this.sName = in.readString();
    }

    /**
     * Android looks up this field by name when unparceling, so it must stay public, static, final
     * and named CREATOR.
     */
    public static final Creator<UnionEntity> CREATOR = new Creator<UnionEntity>() {
        @Override
        public UnionEntity createFromParcel(Parcel source) {
            return new UnionEntity(source);
        }

        @Override
        public UnionEntity[] newArray(int size) {
            // Returns an array of the requested size filled with nulls.
            return new UnionEntity[size];
        }
    };
}
