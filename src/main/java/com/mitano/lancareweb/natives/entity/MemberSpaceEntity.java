/*
 * Extends User with a list of member info menu entries and four contact strings: doctor and member
 * mobile numbers and card numbers. The new fields are all null until set, and inherited User state
 * comes along unchanged.
 */
package com.mitano.lancareweb.natives.entity;

import java.util.ArrayList;

public class MemberSpaceEntity extends User {

    /**
     * Package-visible, so classes in this package can touch it without the accessors.
     */
    ArrayList<MemberInfoEntity> menu;
    private String docmobile;
    private String doccardnum;
    private String membermobile;
    private String membercardnum;

    public String getDoccardnum() {
        return doccardnum;
    }

    public void setDoccardnum(String doccardnum) {
        this.doccardnum = doccardnum;
    }

    public String getDocmobile() {
        return docmobile;
    }

    public void setDocmobile(String docmobile) {
        this.docmobile = docmobile;
    }

    public ArrayList<MemberInfoEntity> getMenu() {
        return menu;
    }

    public void setMenu(ArrayList<MemberInfoEntity> menu) {
        this.menu = menu;
    }

    public String getMembermobile() {
        return membermobile;
    }

    public void setMembermobile(String membermobile) {
        this.membermobile = membermobile;
    }

    public String getMembercardnum() {
        return membercardnum;
    }

    public void setMembercardnum(String membercardnum) {
        this.membercardnum = membercardnum;
    }
}
