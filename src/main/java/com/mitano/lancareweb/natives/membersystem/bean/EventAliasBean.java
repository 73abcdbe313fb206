/*
 * Immutable message carrying a tab's position and alias, set once in the constructor and exposed
 * only through getters.
 */
package com.mitano.lancareweb.natives.membersystem.bean;

/**
 * 会员体系页签切换事件
 */
public class EventAliasBean {

    private String alias;
    private int position;

    public EventAliasBean(int position, String alias) {
        this.position = position;
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public int getPosition() {
        return position;
    }
}
