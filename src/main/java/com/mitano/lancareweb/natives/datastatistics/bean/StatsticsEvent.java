/*
 * Carries a tab string and a type string together in one mutable object. Both are set in the
 * constructor, and the setters can replace either one later.
 */
package com.mitano.lancareweb.natives.datastatistics.bean;

public class StatsticsEvent {

  private String currentTab;//用来记录所在tab

  private String currentType;//用来记录当前type

  public StatsticsEvent(String currentTab,String currentType){
      this.currentTab=currentTab;
      this.currentType=currentType;
  }

    public String getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(String currentTab) {
        this.currentTab = currentTab;
    }

    public String getCurrentType() {
        return currentType;
    }

    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }
}
