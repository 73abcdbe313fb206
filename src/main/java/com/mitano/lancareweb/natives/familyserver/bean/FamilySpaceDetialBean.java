/*
 * Carries a family space's title, its member list and three int values, and uses MemberBean from
 * the newbean package for members. The accessors store and return values with no checks, and the
 * ints default to 0.
 */
package com.mitano.lancareweb.natives.familyserver.bean;

import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;

import java.util.List;

public  class FamilySpaceDetialBean {
  /**
   * Null until setUsers is called, after which the getter hands back that same list.
   */
  private List<MemberBean> users;
  private String title;
  private int lcimgroupid;
  private int ishomeowner;
  private int iscreateuser;

  public List<MemberBean> getUsers() {
    return users;
  }

  public void setUsers(List<MemberBean> users) {
    this.users = users;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public int getLcimgroupid() {
    return lcimgroupid;
  }

  public void setLcimgroupid(int lcimgroupid) {
    this.lcimgroupid = lcimgroupid;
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
}
