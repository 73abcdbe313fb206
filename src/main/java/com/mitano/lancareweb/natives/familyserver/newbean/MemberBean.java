/*
 * Describes one member of a family space as a flat set of String and int fields, each with a plain
 * getter and setter that store the value without checks. Because the class implements Serializable
 * and every field is a String or an int, Java serialization writes all of the fields. Int fields
 * left unset read as 0, and String fields left unset read as null.
 */
package com.mitano.lancareweb.natives.familyserver.newbean;

import java.io.Serializable;

public class MemberBean implements Serializable{
  /**
   * Age is held as a String, not an int, so it may contain any text and must be parsed for numeric
   * use.
   */
  private String age;
  /**
   * Three relation values sit side by side: relationid and relationtype as ints and relation as a
   * String. Each has its own setter, so updating one does not change the others.
   */
  private int relationid;
  private String avatar;
  private int userid;
  private String location;
  private String phone;
  private int id;
  private String relation;
  private String fullname;
  /**
   * visit_power, operate_power and apply_power are per-member ints, separate from the
   * PermissionBean fields with similar names, and nothing in this class links the two.
   */
  private int visit_power;
  private int operate_power;
  private int apply_power;
  /**
   * Held as a String, so leading zeros and any non-digit characters are kept exactly as given.
   */
  private String citizen_id_number;
  private String gender;
  private int relationtype;
  /**
   * ishomeowner and iscreateuser are also ints in SpaceInfoBean, FamilySpaceDetialBean and the
   * PermissionBean classes, and the copies here belong to a single member.
   */
  private int ishomeowner;
  private int iscreateuser;
  private int register;
  /**
   * mobile and phone are separate fields, so setting one leaves the other unchanged.
   */
  private String mobile;
  /**
   * doctor, doctorid and doctorname are stored independently, and this class does not keep them
   * consistent with each other.
   */
  private String doctor;
  private int doctorid;
  private String doctorname;
  /**
   * health, kind, apply, referral and inocu are ints, and each has a matching String field ending
   * in url. The two halves of each pair are set separately.
   */
  private int health;
  private int kind;
  private int apply;
  /**
   * This is an int, not a boolean, so any value can be stored, and callers decide which values
   * count as set.
   */
  private int isme;
  private String kindurl;
  private String healthurl;
  private String applyurl;
  /**
   * A plain stored int, and nothing here ties it to the member's position in any list.
   */
  private int index;
  private int modify;
  private int referral;
  private String referralurl;
  private int inocu;
  private String inocuurl;
  /**
   * Unlike inocu, this field has no matching url field.
   */
  private int inocushow;

  public int getInocushow() {
    return inocushow;
  }

  public void setInocushow(int inocushow) {
    this.inocushow = inocushow;
  }

  public int getModify() {
    return modify;
  }

  public void setModify(int modify) {
    this.modify = modify;
  }

  public int getReferral() {
    return referral;
  }

  public void setReferral(int referral) {
    this.referral = referral;
  }

  public String getReferralurl() {
    return referralurl;
  }

  public void setReferralurl(String referralurl) {
    this.referralurl = referralurl;
  }

  public int getInocu() {
    return inocu;
  }

  public void setInocu(int inocu) {
    this.inocu = inocu;
  }

  public String getInocuurl() {
    return inocuurl;
  }

  public void setInocuurl(String inocuurl) {
    this.inocuurl = inocuurl;
  }

  public int getRelationtype() {
    return relationtype;
  }

  public void setRelationtype(int relationtype) {
    this.relationtype = relationtype;
  }

  public int getIshomeowner() {
    return ishomeowner;
  }

  public void setIshomeowner(int ishomeowner) {
    this.ishomeowner = ishomeowner;
  }

  public int getIscreateuser() {
    return iscreateuser;
  }

  public void setIscreateuser(int iscreateuser) {
    this.iscreateuser = iscreateuser;
  }

  public int getRegister() {
    return register;
  }

  public void setRegister(int register) {
    this.register = register;
  }

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public String getKindurl() {
    return kindurl;
  }

  public void setKindurl(String kindurl) {
    this.kindurl = kindurl;
  }

  public String getHealthurl() {
    return healthurl;
  }

  public void setHealthurl(String healthurl) {
    this.healthurl = healthurl;
  }

  public String getApplyurl() {
    return applyurl;
  }

  public void setApplyurl(String applyurl) {
    this.applyurl = applyurl;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getAge() {
    return age;
  }

  public void setAge(String age) {
    this.age = age;
  }

  public String getCitizen_id_number() {
    return citizen_id_number;
  }

  public void setCitizen_id_number(String citizen_id_number) {
    this.citizen_id_number = citizen_id_number;
  }

  public int getRelationid() {
    return relationid;
  }

  public void setRelationid(int relationid) {
    this.relationid = relationid;
  }

  public int getUserid() {
    return userid;
  }

  public void setUserid(int userid) {
    this.userid = userid;
  }

  public String getRelation() {
    return relation;
  }

  public void setRelation(String relation) {
    this.relation = relation;
  }

  public int getVisit_power() {
    return visit_power;
  }

  public void setVisit_power(int visit_power) {
    this.visit_power = visit_power;
  }

  public int getOperate_power() {
    return operate_power;
  }

  public void setOperate_power(int operate_power) {
    this.operate_power = operate_power;
  }

  public int getApply_power() {
    return apply_power;
  }

  public void setApply_power(int apply_power) {
    this.apply_power = apply_power;
  }

  public String getFullname() {
    return fullname;
  }

  public void setFullname(String fullname) {
    this.fullname = fullname;
  }

  public String getAvatar() {
    return avatar;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public String getGender() {
    return gender;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  public String getDoctor() {
    return doctor;
  }

  public void setDoctor(String doctor) {
    this.doctor = doctor;
  }

  public int getDoctorid() {
    return doctorid;
  }

  public void setDoctorid(int doctorid) {
    this.doctorid = doctorid;
  }

  public String getDoctorname() {
    return doctorname;
  }

  public void setDoctorname(String doctorname) {
    this.doctorname = doctorname;
  }

  public int getHealth() {
    return health;
  }

  public void setHealth(int health) {
    this.health = health;
  }

  public int getKind() {
    return kind;
  }

  public void setKind(int kind) {
    this.kind = kind;
  }

  public int getApply() {
    return apply;
  }

  public void setApply(int apply) {
    this.apply = apply;
  }

  public int getIsme() {
    return isme;
  }

  public void setIsme(int isme) {
    this.isme = isme;
  }
}
