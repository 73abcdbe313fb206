/*
 * Carries one message or message summary with sender details, content, counts, read state, type
 * and link. Most fields are read-only; only count, isread, name and type have setters, so callers
 * can update those after loading.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 消息
 */
public class MessageEntity {

    private String addtime;
    private String avatar;
    private String content;
    /**
     * count and new_num are separate ints, and only count can be changed through a setter.
     */
    private int count;
    /**
     * data is an int despite its name, so it holds a number rather than a payload.
     */
    private int data;
    private String fullname;
    private String helpertype;
    private String id;
    /**
     * isread is an int flag, and setIsread stores any value without checking that it is 0 or 1.
     */
    private int isread;
    private String membername;
    private String name;
    private int new_num;
    /**
     * Ids such as id, return_id, spaceid and user_id are Strings; compare them with equals, not
     * ==.
     */
    private String return_id;
    private String spaceid;
    private int type;
    private String urlwap;
    private String user_id;

    public String getAddtime() {
        return addtime;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getData() {
        return data;
    }

    public String getFullname() {
        return fullname;
    }

    public String getHelpertype() {
        return helpertype;
    }

    public String getId() {
        return id;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public String getMembername() {
        return membername;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNew_num() {
        return new_num;
    }

    public String getReturn_id() {
        return return_id;
    }

    public String getSpaceid() {
        return spaceid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrlwap() {
        return urlwap;
    }

    public String getUser_id() {
        return user_id;
    }
}
