/*
 * Holds one signed resident's record (identity, contact, a province-to-village address, clinic and
 * meal ids, contract times, tags, crowd labels and upgrade flags) and can nest further residents
 * in families. It is Parcelable: writeToParcel and the Parcel constructor walk the same fixed
 * sequence of 49 values, and families is written recursively through this class's own CREATOR. The
 * public no-argument constructor builds an empty instance to fill through setters, and setStatus
 * turns a string status into statusid.
 */
package com.mitano.lancareweb.natives.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * 签约居民（联系人）
 */
public class ContractEntity implements Parcelable {

    private String areaid;
    private String areaname;
    private String avatar;
    private String begintime;
    /**
     * Int fields such as cid, family_id, isCheck and statusid default to 0, so a 0 can also mean
     * the value was never set.
     */
    private int cid;
    private String citizen_id_number;
    /**
     * citizen_id_number and citizen_id_number_full are separate fields with separate getters, and
     * neither is derived from the other here; mobile and mobile_full work the same way.
     */
    private String citizen_id_number_full;
    private String cityid;
    private String cityname;
    private String clinicsId;
    private String clinicsName;
    private String communityid;
    private String communityname;
    private String endtime;
    /**
     * families holds other ContractEntity objects, each of which may hold its own families, and
     * parceling walks this nesting depth-first.
     */
    private ArrayList<ContractEntity> families;
    private int family_id;
    private String fulllocation;
    private String fullname;
    private String gender;
    private String id;
    private String idCard;
    private String idtype;
    private int isCheck;
    private int ishomeowner;
    private String level_icon;
    private String mealId;
    private String mobile;
    private String mobile_full;
    private int mycontractsnum;
    private String mylocation;
    private String name;
    private String pinyin;
    private String price;
    private String provinceid;
    private String provincename;
    private int recordid;
    private String relation;
    private int statusid;
    private String streetid;
    private String streetname;
    /**
     * tags and user_crowd are string lists, written with writeStringList and read back as new
     * ArrayLists.
     */
    private ArrayList<String> tags;
    private String telephone;
    /**
     * The four upgrade_flg fields are independent: only upgrade_flg has a setter, the other three
     * are read-only, and upgrade_flg_icon is an int.
     */
    private String upgrade_flg;
    private String upgrade_flg_button;
    private int upgrade_flg_icon;
    private String upgrade_flg_str;
    private ArrayList<String> user_crowd;
    private String villageid;
    private String villagename;

    /**
     * This explicit no-argument constructor is needed because declaring the protected Parcel
     * constructor removes Java's implicit default one.
     */
    public ContractEntity() {
    }

    public String getAreaid() {
        return areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCitizen_id_number() {
        return citizen_id_number;
    }

    public String getCitizen_id_number_full() {
        return citizen_id_number_full;
    }

    public String getCityid() {
        return cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public String getClinicsId() {
        return clinicsId;
    }

    public void setClinicsId(String clinicsId) {
        this.clinicsId = clinicsId;
    }

    public String getClinicsName() {
        return clinicsName;
    }

    public void setClinicsName(String clinicsName) {
        this.clinicsName = clinicsName;
    }

    public String getCommunityid() {
        return communityid;
    }

    public String getCommunityname() {
        return communityname;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public ArrayList<ContractEntity> getFamilies() {
        return families;
    }

    public int getFamily_id() {
        return family_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public String getFulllocation() {
        return fulllocation;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIdtype() {
        return idtype;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getIshomeowner() {
        return ishomeowner;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public String getMealId() {
        return mealId;
    }

    public void setMealId(String mealId) {
        this.mealId = mealId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile_full() {
        return mobile_full;
    }

    public int getMycontractsnum() {
        return mycontractsnum;
    }

    public String getMylocation() {
        return mylocation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public String getProvincename() {
        return provincename;
    }

    public int getRecordid() {
        return recordid;
    }

    public void setRecordid(int recordid) {
        this.recordid = recordid;
    }

    public String getRelation() {
        return relation;
    }

    public int getStatusid() {
        return statusid;
    }

    public String getStreetid() {
        return streetid;
    }

    public String getStreetname() {
        return streetname;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUpgrade_flg() {
        return upgrade_flg;
    }

    public void setUpgrade_flg(String upgrade_flg) {
        this.upgrade_flg = upgrade_flg;
    }

    public String getUpgrade_flg_button() {
        return upgrade_flg_button;
    }

    public int getUpgrade_flg_icon() {
        return upgrade_flg_icon;
    }

    public String getUpgrade_flg_str() {
        return upgrade_flg_str;
    }

    public ArrayList<String> getUser_crowd() {
        return user_crowd;
    }

    public String getVillageid() {
        return villageid;
    }

    public String getVillagename() {
        return villagename;
    }

    /** 保存签约后服务端返回的 statusid（字符串形式），供 getStatusid 读取 */
    public void setStatus(String status) {
        // Integer.parseInt accepts only a plain decimal int: "2" stores 2 and "-1" stores -1,
        // while null, "" or "2.0" throw NumberFormatException and leave statusid unchanged.
        this.statusid = Integer.parseInt(status);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel reads are positional, so this list must stay in step with the Parcel constructor;
        // for example, writing cid before avatar while the constructor still reads avatar first
        // would feed the int into a string read and shift every later field.
        dest.writeString(this.areaid);
        dest.writeString(this.areaname);
        dest.writeString(this.avatar);
        dest.writeString(this.begintime);
        dest.writeInt(this.cid);
        dest.writeString(this.citizen_id_number);
        dest.writeString(this.citizen_id_number_full);
        dest.writeString(this.cityid);
        dest.writeString(this.cityname);
        dest.writeString(this.clinicsId);
        dest.writeString(this.clinicsName);
        dest.writeString(this.communityid);
        dest.writeString(this.communityname);
        dest.writeString(this.endtime);
        // writeTypedList writes the family count and then calls writeToParcel on each member, so
        // nested families are written in full; a null list is written as -1.
        dest.writeTypedList(this.families);
        dest.writeInt(this.family_id);
        dest.writeString(this.fulllocation);
        dest.writeString(this.fullname);
        dest.writeString(this.gender);
        dest.writeString(this.id);
        dest.writeString(this.idCard);
        dest.writeString(this.idtype);
        dest.writeInt(this.isCheck);
        dest.writeInt(this.ishomeowner);
        dest.writeString(this.level_icon);
        dest.writeString(this.mealId);
        dest.writeString(this.mobile);
        dest.writeString(this.mobile_full);
        dest.writeInt(this.mycontractsnum);
        dest.writeString(this.mylocation);
        dest.writeString(this.name);
        dest.writeString(this.pinyin);
        dest.writeString(this.price);
        dest.writeString(this.provinceid);
        dest.writeString(this.provincename);
        dest.writeInt(this.recordid);
        dest.writeString(this.relation);
        dest.writeInt(this.statusid);
        dest.writeString(this.streetid);
        dest.writeString(this.streetname);
        // writeStringList writes the size and then each string; a null list is written as -1.
        dest.writeStringList(this.tags);
        dest.writeString(this.telephone);
        dest.writeString(this.upgrade_flg);
        dest.writeString(this.upgrade_flg_button);
        dest.writeInt(this.upgrade_flg_icon);
        dest.writeString(this.upgrade_flg_str);
        dest.writeStringList(this.user_crowd);
        dest.writeString(this.villageid);
        dest.writeString(this.villagename);
    }

    /**
     * Reads back exactly what writeToParcel wrote, one read per write, so adding or removing a
     * field means changing both methods at the same position.
     */
    protected ContractEntity(Parcel in) {
        this.areaid = in.readString();
        this.areaname = in.readString();
        this.avatar = in.readString();
        this.begintime = in.readString();
        this.cid = in.readInt();
        this.citizen_id_number = in.readString();
        this.citizen_id_number_full = in.readString();
        this.cityid = in.readString();
        this.cityname = in.readString();
        this.clinicsId = in.readString();
        this.clinicsName = in.readString();
        this.communityid = in.readString();
        this.communityname = in.readString();
        this.endtime = in.readString();
        // createTypedArrayList rebuilds each family member through CREATOR, which calls this same
        // constructor again for nested families, and returns null for a -1 count.
        this.families = in.createTypedArrayList(ContractEntity.CREATOR);
        this.family_id = in.readInt();
        this.fulllocation = in.readString();
        this.fullname = in.readString();
        this.gender = in.readString();
        this.id = in.readString();
        this.idCard = in.readString();
        this.idtype = in.readString();
        this.isCheck = in.readInt();
        this.ishomeowner = in.readInt();
        this.level_icon = in.readString();
        this.mealId = in.readString();
        this.mobile = in.readString();
        this.mobile_full = in.readString();
        this.mycontractsnum = in.readInt();
        this.mylocation = in.readString();
        this.name = in.readString();
        this.pinyin = in.readString();
        this.price = in.readString();
        this.provinceid = in.readString();
        this.provincename = in.readString();
        this.recordid = in.readInt();
        this.relation = in.readString();
        this.statusid = in.readInt();
        this.streetid = in.readString();
        this.streetname = in.readString();
        // createStringArrayList returns null when the list was written as null, and a new
        // ArrayList otherwise.
        this.tags = in.createStringArrayList();
        this.telephone = in.readString();
        this.upgrade_flg = in.readString();
        this.upgrade_flg_button = in.readString();
        this.upgrade_flg_icon = in.readInt();
        this.upgrade_flg_str = in.readString();
        this.user_crowd = in.createStringArrayList();
        this.villageid = in.readString();
        this.villagename = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR, and the families read above also uses
     * it directly for each nested member.
     */
    public static final Creator<ContractEntity> CREATOR = new Creator<ContractEntity>() {
        @Override
        public ContractEntity createFromParcel(Parcel source) {
            return new ContractEntity(source);
        }

        @Override
        public ContractEntity[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new ContractEntity[size];
        }
    };
}
