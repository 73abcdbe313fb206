/*
 * Holds the settings and counts of a chat group as a mutable bean in which every field has both a
 * getter and a setter, so callers may fill or change any value. Times, ids, names, head images and
 * member totals are kept as raw values, with no checks and no links between them.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 群信息
 */
public class GroupInfoEntity {

    /**
     * createTime is a long while updateTime is a String, so the two times can't be compared
     * without converting one of them.
     */
    private long createTime;
    private String createtype;
    private String creator;
    private String groupId;
    private String groupName;
    /**
     * groupNumber is an int while totalnum holds a count-like value as text, and nothing here
     * keeps the two in step.
     */
    private int groupNumber;
    private String groupPublic;
    private String groupheadimgs;
    /**
     * Integer code with no range check, so any int is stored as given.
     */
    private int rec_type;
    private String totalnum;
    private String updateTime;

    /**
     * Setters store values without validation, so null names or ids are kept as they are.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCreatetype() {
        return createtype;
    }

    public void setCreatetype(String createtype) {
        this.createtype = createtype;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
    }

    public String getGroupPublic() {
        return groupPublic;
    }

    public void setGroupPublic(String groupPublic) {
        this.groupPublic = groupPublic;
    }

    public String getGroupheadimgs() {
        return groupheadimgs;
    }

    public void setGroupheadimgs(String groupheadimgs) {
        this.groupheadimgs = groupheadimgs;
    }

    public int getRec_type() {
        return rec_type;
    }

    public void setRec_type(int rec_type) {
        this.rec_type = rec_type;
    }

    public String getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(String totalnum) {
        this.totalnum = totalnum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
