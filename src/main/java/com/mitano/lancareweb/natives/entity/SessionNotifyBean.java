/*
 * Holds two lists of ids, one for groups and one for users; both are read-only and null until
 * filled.
 */
package com.mitano.lancareweb.natives.entity;

import java.util.List;

/**
 * 免打扰的群与用户
 */
public class SessionNotifyBean {

    private List<String> groupids;
    private List<String> userids;

    public List<String> getGroupids() {
        return groupids;
    }

    public List<String> getUserids() {
        return userids;
    }
}
