/*
 * A draw result. The four string fields default to null when unset, while step and type are ints
 * that default to 0.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

/**
 * 抽奖结果
 */
public class RewardBean {

    private String img;
    private String name;
    private String notice;
    private String nowtimes;
    /**
     * Both ints default to 0 when unset, so 0 cannot be told apart from a missing value.
     */
    private int step;
    private int type;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNowtimes() {
        return nowtimes;
    }

    public void setNowtimes(String nowtimes) {
        this.nowtimes = nowtimes;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
