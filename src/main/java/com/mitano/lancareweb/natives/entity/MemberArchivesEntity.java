/*
 * Holds one member's record summary: avatar, full name, relation to the user and a link to health
 * details, all read-only Strings.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 成员档案
 */
public class MemberArchivesEntity {

    private String avatar;
    private String fullname;
    private String health_url;
    private String relation;

    public String getAvatar() {
        return avatar;
    }

    public String getFullname() {
        return fullname;
    }

    public String getHealth_url() {
        return health_url;
    }

    public String getRelation() {
        return relation;
    }
}
