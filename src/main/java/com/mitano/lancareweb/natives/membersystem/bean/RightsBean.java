/*
 * Holds two CaseBean lists, requirement and access. Each stays null until set, and the setters
 * store the list reference they are given.
 */
package com.mitano.lancareweb.natives.membersystem.bean;

import java.util.List;

public class RightsBean {

    private List<CaseBean> requirement;
    private List<CaseBean> access;

    public List<CaseBean> getRequirement() {
        return requirement;
    }

    public void setRequirement(List<CaseBean> requirement) {
        this.requirement = requirement;
    }

    public List<CaseBean> getAccess() {
        return access;
    }

    public void setAccess(List<CaseBean> access) {
        this.access = access;
    }
}
