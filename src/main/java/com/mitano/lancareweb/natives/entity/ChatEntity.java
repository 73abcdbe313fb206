/*
 * Serializable chat message model that a list adapter consumes through MultiItemEntity. It carries
 * content, sender and receiver ids and names, timestamps, read and failure flags, and audio, image
 * and link-card details. getItemType splits each content type into two view types by comparing
 * fromUser with the current user id from Constant, adding 10000 for the user's own messages. A few
 * getters turn null into an empty string, and toString reports only the id, content, type and
 * creation time.
 */
package com.mitano.lancareweb.natives.entity;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.chat.adapter.MultiItemEntity;
import com.mitano.lancareweb.natives.util.Constant;

import java.io.Serializable;

public class ChatEntity  implements Serializable, MultiItemEntity {


    private String content;
    private int contentType;
    private String imageUrl;
    private String links;
    private String clientmsgid;
    private String userId;
    private String spaceid;
    private String audioDuration;
    private String audioUrl;
    private int isAudio;
    private String nickName;
    /**
     * type starts as an empty string rather than null, so getType() returns "" until it is set.
     */
    private String type="";
    private int isMe;
    private long ctime;
    private long readtime;
    private String userImageUrl;
    private String messageId;
    private int isFail;
    private String resouceurl;
    private String senssionId;
    private String other_id;
    private String other_name;
    private String toUser;
    /**
     * fromUser starts as "" so that getItemType can call equals on it before any sender is set.
     * Passing null to setFromUser makes that later call throw NullPointerException.
     */
    private String fromUser="";
    private String time;
    private String toUserName;
    private String fromUserName;
    private int isRead;
    /**
     * sessionType starts at 1 and isplaying at false; the remaining int and long fields start at 0
     * and Strings at null unless noted.
     */
    private int sessionType=1;
    private boolean isplaying=false;
    private String localResouceurl;
    /*图片的宽*/
    private int wight;
    /*图片的高*/
    private int height;
    private String url_link;
    private String url_title;
    private String url_dec;
    private String url_img;
    /**
     * Starts at 0 and is stored and returned with no range check, like rcvVoiceState below.
     */
    private int processing_status=0;
    private int rcvVoiceState;

    public int getProcessing_status() {
        return processing_status;
    }

    public void setProcessing_status(int processing_status) {
        this.processing_status = processing_status;
    }


    private String extend;

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getLinks() {
        // Returns "" instead of null so callers can use the value directly. The same rule holds
        // for imageUrl, other_id and other_name, but the other String getters return null when
        // unset.
        return links==null?"":links;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public String getImageUrl() {
        return imageUrl==null?"":imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsFail() {
        return isFail;
    }

    public void setIsFail(int isFail) {
        this.isFail = isFail;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSenssionId() {
        return senssionId;
    }

    public void setSenssionId(String senssionId) {
        this.senssionId = senssionId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public long getReadtime() {
        return readtime;
    }

    public void setReadtime(long readtime) {
        this.readtime = readtime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getResouceurl() {
        return resouceurl;
    }

    public void setResouceurl(String resouceurl) {
        this.resouceurl = resouceurl;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    /**
     * isplaying and rcvVoiceState are independent fields, and neither setter updates the other.
     */
    public boolean isplaying() {
        return isplaying;
    }

    public void setIsplaying(boolean isplaying) {
        this.isplaying = isplaying;
    }

    public String getLocalResouceurl() {
        return localResouceurl;
    }

    public void setLocalResouceurl(String localResouceurl) {
        this.localResouceurl = localResouceurl;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(String audioDuration) {
        this.audioDuration = audioDuration;
    }

    public int getIsMe() {
        return isMe;
    }

    public void setIsMe(int isMe) {
        this.isMe = isMe;
    }

    public int getIsAudio() {
        return isAudio;
    }

    public void setIsAudio(int isAudio) {
        this.isAudio = isAudio;
    }

    public String getClientmsgid() {
        return clientmsgid;
    }

    public void setClientmsgid(String clientmsgid) {
        this.clientmsgid = clientmsgid;
    }

    public String getOther_id() {
        return other_id==null?"":other_id;
    }

    public void setOther_id(String other_id) {
        this.other_id = other_id;
    }



    public String getOther_name() {
        return other_name==null?"":other_name;
    }

    public void setOther_name(String other_name) {
        this.other_name = other_name;
    }



    public String getSpaceid() {
        return spaceid;
    }

    public void setSpaceid(String spaceid) {
        this.spaceid = spaceid;
    }

    /**
     * The accessors keep the field's spelling wight, so anything that matches by property name
     * must use that spelling.
     */
    public int getWight() {
        return wight;
    }

    public void setWight(int wight) {
        this.wight = wight;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl_link() {
        return url_link;
    }

    public void setUrl_link(String url_link) {
        this.url_link = url_link;
    }

    public String getUrl_title() {
        return url_title;
    }

    public void setUrl_title(String url_title) {
        this.url_title = url_title;
    }

    public String getUrl_dec() {
        return url_dec;
    }

    public void setUrl_dec(String url_dec) {
        this.url_dec = url_dec;
    }

    public String getUrl_img() {
        return url_img;
    }

    public void setUrl_img(String url_img) {
        this.url_img = url_img;
    }

    @Override
    public int getItemType() {
       // Constant.getUserId is called on each invocation with the application-wide context. For
       // example, a message with contentType 2 gives item type 10002 when fromUser equals that id
       // and 2 for any other sender. This keeps the two ranges apart only while contentType stays
       // below 10000.
       if(fromUser.equals(Constant.getUserId(LCWebApplication._context))){
           return contentType+10000;
       }else{

           return contentType;
       }

    }

    public int getRcvVoiceState() {
        return rcvVoiceState;
    }

    public void setRcvVoiceState(int rcvVoiceState) {
        this.rcvVoiceState = rcvVoiceState;
    }

    @Override
    public String toString() {
        // Only four fields appear; for example, a message with clientmsgid a1, content hi,
        // contentType 1 and ctime 0 prints as [clientmsgid:a1 content:hi contentType:1 ctime:0].
        return "[" +
                "clientmsgid:" + clientmsgid +
                " content:" + content+
                " contentType:" + contentType+
                " ctime:" + ctime+
                "]";
    }
}
