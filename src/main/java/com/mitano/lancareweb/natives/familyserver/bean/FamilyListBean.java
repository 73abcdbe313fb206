/*
 * Holds one entry of a family space list as mutable fields, each with a getter and a setter, and
 * no method checks or converts its input. The int fields spaceid and unreadnum read as 0, and
 * every String and the usersimg list read as null, until their setters run.
 */
package com.mitano.lancareweb.natives.familyserver.bean;

import java.util.ArrayList;

/**
 * 家庭空间列表bean
 */

public class FamilyListBean {
    private int spaceid;
    private String title;
    /**
     * This is a String here, but SpaceInfoBean and FamilySpaceDetialBean store lcimgroupid as an
     * int, so moving a value between them needs an explicit conversion such as Integer.parseInt,
     * which throws on non-numeric text.
     */
    private String lcimgroupid;
    private String img_url;
    private String identity_validate;
    private String open_validate;
    private String inserttime;
    /**
     * This is a String here but an int in SpaceInfoBean.
     */
    private String creator_id;
    private String creator_name;
    /**
     * Stored as a String, so any numeric use requires parsing first.
     */
    private String familynum;
    private ArrayList<String> usersimg;
    private int unreadnum;

    public int getUnreadnum() {
        return unreadnum;
    }

    public void setUnreadnum(int unreadnum) {
        this.unreadnum = unreadnum;
    }

    public int getSpaceid() {
        return spaceid;
    }

    public void setSpaceid(int spaceid) {
        this.spaceid = spaceid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLcimgroupid() {
        return lcimgroupid;
    }

    public void setLcimgroupid(String lcimgroupid) {
        this.lcimgroupid = lcimgroupid;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getIdentity_validate() {
        return identity_validate;
    }

    public void setIdentity_validate(String identity_validate) {
        this.identity_validate = identity_validate;
    }

    public String getOpen_validate() {
        return open_validate;
    }

    public void setOpen_validate(String open_validate) {
        this.open_validate = open_validate;
    }

    public String getInserttime() {
        return inserttime;
    }

    public void setInserttime(String inserttime) {
        this.inserttime = inserttime;
    }

    public String getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(String creator_id) {
        this.creator_id = creator_id;
    }

    public String getCreator_name() {
        return creator_name;
    }

    public void setCreator_name(String creator_name) {
        this.creator_name = creator_name;
    }

    public String getFamilynum() {
        return familynum;
    }

    public void setFamilynum(String familynum) {
        this.familynum = familynum;
    }

    public ArrayList<String> getUsersimg() {
        // Returns the stored list itself rather than a copy, so changes a caller makes to it show
        // up in this bean.
        return usersimg;
    }

    public void setUsersimg(ArrayList<String> usersimg) {
        this.usersimg = usersimg;
    }
}
