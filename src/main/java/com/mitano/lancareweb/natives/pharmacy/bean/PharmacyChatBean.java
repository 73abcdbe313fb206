/*
 * One chat message: its text, an optional keyword, and an int type that defaults to 0 when unset.
 * The class does not define what each type value means.
 */
package com.mitano.lancareweb.natives.pharmacy.bean;

/**
 * 智能药房对话消息
 */
public class PharmacyChatBean {

    private String keyWord;
    private String message;
    private int type;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
