/*
 * Holds a refresh flag and a current level string. The constructor sets both, and the setters can
 * change either one later.
 */
package com.mitano.lancareweb.natives.membersystem.bean;

public class EventSignBean {
    private boolean isRefresh;
    private String currentLevel;

    public EventSignBean(boolean isRefresh, String currentLevel) {
        this.isRefresh = isRefresh;
        this.currentLevel = currentLevel;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(String currentLevel) {
        this.currentLevel = currentLevel;
    }
}
