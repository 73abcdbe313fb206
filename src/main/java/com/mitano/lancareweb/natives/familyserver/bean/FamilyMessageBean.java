/*
 * Holds one message list entry as four String fields with plain getters and setters. The explicit
 * no-argument constructor sets nothing, so every field stays null until its setter runs.
 */
package com.mitano.lancareweb.natives.familyserver.bean;

/**
 * 消息列表bean
 */

public class FamilyMessageBean {
    private String headUrl;
    private String applyName;
    private String messageContent;
    /**
     * This is a String rather than a number, so callers compare status values as text.
     */
    private String dealStatus;
    public FamilyMessageBean() {
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(String dealStatus) {
        this.dealStatus = dealStatus;
    }
}
