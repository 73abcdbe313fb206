/*
 * Holds the other party's profile and settings for a one-to-one chat, with every field kept as a
 * raw string behind read-only getters. The boolean helpers turn these strings into answers. Only a
 * gender of "f" reads as not male, so a missing gender reads as male. isreceive and istop count as
 * true only when exactly "1".
 */
package com.mitano.lancareweb.natives.chat.adapter.entity;

/**
 * 单聊设置中的对方信息
 */
public class SingleChatInfoBean {

    private String age;
    private String avatar;
    private String birthdate;
    private String isreceive;
    private String istop;
    private String name;
    /** 性别，f 为女 */
    private String gender;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public String getIsreceive() {
        return isreceive;
    }

    public String getIstop() {
        return istop;
    }

    public String getName() {
        return name;
    }

    /** 男（gender 不是 "f"） */
    public boolean isMan() {
        return !"f".equals(gender);
    }

    /** 免打扰（isreceive 为 "1"） */
    public boolean isMute() {
        return "1".equals(isreceive);
    }

    /** 置顶（istop 为 "1"） */
    public boolean isTop() {
        return "1".equals(istop);
    }
}
