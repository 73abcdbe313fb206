/*
 * Holds one level rule as three independent strings, with no parsing or validation. The health
 * figure stays text, so callers must convert it before comparing levels.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

/**
 * 健康等级规则
 */
public class HealthLevelRuleBean {

    private String healthy;
    private String levelimg;
    private String type_Chinese;

    public String getHealthy() {
        return healthy;
    }

    public void setHealthy(String healthy) {
        this.healthy = healthy;
    }

    public String getLevelimg() {
        return levelimg;
    }

    public void setLevelimg(String levelimg) {
        this.levelimg = levelimg;
    }

    public String getType_Chinese() {
        return type_Chinese;
    }

    public void setType_Chinese(String type_Chinese) {
        this.type_Chinese = type_Chinese;
    }
}
