/*
 * Plain holder for a group notice and its time string, an owner id, avatar and name, and a group
 * id. The notice, notice time, owner name and owner avatar getters return "" when unset. getOwerid
 * and getGid return null when unset.
 */
package com.mitano.lancareweb.natives.entity;

public class ChatPublicEntity {

    private String   notice;

    private String noticetimestr;

    private String  owerid;

    private String  owneravatar;

    private String  gid;

    private String ownername;

    public String getOwnername() {
        return ownername==null?"":ownername;
    }

    public void setOwnername(String ownername) {
        this.ownername = ownername;
    }

    public String getOwneravatar() {
        return owneravatar==null?"":owneravatar;
    }

    public void setOwneravatar(String owneravatar) {
        this.owneravatar = owneravatar;
    }

    public String getNotice() {
        return notice==null?"":notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNoticetimestr() {
        return noticetimestr==null?"":noticetimestr;
    }

    public void setNoticetimestr(String noticetimestr) {
        this.noticetimestr = noticetimestr;
    }

    /**
     * Unlike the four getters above, this one has no null-to-empty fallback, and neither does
     * getGid, so callers must null-check both.
     */
    public String getOwerid() {
        return owerid;
    }

    public void setOwerid(String owerid) {
        this.owerid = owerid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
