/*
 * Holds summary data for one family space as a String title and four ints, each with an unchecked
 * getter and setter, and the ints read as 0 until set.
 */
package com.mitano.lancareweb.natives.familyserver.newbean;

public class SpaceInfoBean {
  private String title;
  private int ishomeowner;
  private int spaceid;
  private int lcimgroupid;
  /**
   * creator_id is an int here but a String in FamilyListBean.
   */
  private int creator_id;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public int getIshomeowner() {
    return ishomeowner;
  }

  public void setIshomeowner(int ishomeowner) {
    this.ishomeowner = ishomeowner;
  }

  public int getSpaceid() {
    return spaceid;
  }

  public void setSpaceid(int spaceid) {
    this.spaceid = spaceid;
  }

  public int getLcimgroupid() {
    return lcimgroupid;
  }

  public void setLcimgroupid(int lcimgroupid) {
    this.lcimgroupid = lcimgroupid;
  }

  public int getCreator_id() {
    return creator_id;
  }

  public void setCreator_id(int creator_id) {
    this.creator_id = creator_id;
  }
}
