/*
 * Describes one chat session row: who sent the latest content and when, the session's ids and
 * names, unread counters, and flags for failure, mute and pinning. Plain getters and setters hold
 * each field. isMute and isTop turn the raw mute and pin fields into booleans.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 会话
 */
public class SessionEntity {

    private String avatar;
    private int chatType;
    private String content;
    private String groupheadimgs;
    private int isFail;
    /**
     * Stored as an int; only the value 1 counts as muted in isMute, so 0 or any other number reads
     * as not muted.
     */
    private int isreceive;
    /**
     * Kept as a string, unlike isreceive; isTop compares it with the text "1", so values such as
     * "1.0", " 1" or null count as not pinned.
     */
    private String istop;
    private long lastTime;
    private String level_icon;
    private String senderId;
    private String senderName;
    private String sessionId;
    private String sessionName;
    private int sessiontType;
    /**
     * unreadState and unreadmsg are separate ints; neither setter checks its value, so a negative
     * number is stored as given.
     */
    private int unreadState;
    private int unreadmsg;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroupheadimgs() {
        return groupheadimgs;
    }

    public void setGroupheadimgs(String groupheadimgs) {
        this.groupheadimgs = groupheadimgs;
    }

    public int getIsFail() {
        return isFail;
    }

    public void setIsFail(int isFail) {
        this.isFail = isFail;
    }

    public int getIsreceive() {
        return isreceive;
    }

    public void setIsreceive(int isreceive) {
        this.isreceive = isreceive;
    }

    public String getIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public int getSessiontType() {
        return sessiontType;
    }

    public void setSessiontType(int sessiontType) {
        this.sessiontType = sessiontType;
    }

    public int getUnreadState() {
        return unreadState;
    }

    public void setUnreadState(int unreadState) {
        this.unreadState = unreadState;
    }

    public int getUnreadmsg() {
        return unreadmsg;
    }

    public void setUnreadmsg(int unreadmsg) {
        this.unreadmsg = unreadmsg;
    }

    /** 免打扰（isreceive 为 1） */
    public boolean isMute() {
        // Example: isreceive 1 gives true, while 0 or 2 gives false.
        return isreceive == 1;
    }

    /** 置顶（istop 为 "1"） */
    public boolean isTop() {
        // Calling equals on the literal keeps this null-safe: a null istop yields false instead of
        // throwing.
        return "1".equals(istop);
    }
}
