/*
 * Read-only share data: img_url, shareUrl, share_content, share_sitetUrl, share_title and
 * share_titleUrl. All are strings with getters only, so their values come from deserialization.
 */
package com.mitano.lancareweb.bean;

/**
 * 分享内容
 */
public class ShareBean {

    private String img_url;
    private String shareUrl;
    private String share_content;
    private String share_sitetUrl;
    private String share_title;
    private String share_titleUrl;

    public String getImg_url() {
        return img_url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_sitetUrl() {
        return share_sitetUrl;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_titleUrl() {
        return share_titleUrl;
    }
}
