/*
 * Plain data holder with one int and five typed lists, each behind a getter and setter that store
 * and return the reference unchanged. Nothing is copied or checked. A list passed to a setter
 * stays shared with the caller, and a getter returns null for any list never set.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

import java.util.List;

/**
 * @类名: MyGrowUpBean
 */

public class MyGrowUpBean {

    /**
     * This field is 0 until setHealh_value runs. The accessor names repeat the field name exactly
     * as spelled.
     */
    private int healh_value;
    /**
     * Each element is a GrowupBean, which in this package holds one int and two strings.
     */
    private List<GrowupBean> health_upgrade_info;
    private List<HealthMoreFunctionBean> health_value_add;
    private List<HealthValueBean> get_health_value;
    private List<HealthLevelRuleBean> health_level_rule;
    private List<HealthContentBean> health_footer_content;

    public int getHealh_value() {
        return healh_value;
    }

    public void setHealh_value(int healh_value) {
        this.healh_value = healh_value;
    }

    public List<GrowupBean> getHealth_upgrade_info() {
        return health_upgrade_info;
    }

    public void setHealth_upgrade_info(List<GrowupBean> health_upgrade_info) {
        this.health_upgrade_info = health_upgrade_info;
    }

    public List<HealthMoreFunctionBean> getHealth_value_add() {
        return health_value_add;
    }

    public void setHealth_value_add(List<HealthMoreFunctionBean> health_value_add) {
        this.health_value_add = health_value_add;
    }

    public List<HealthValueBean> getGet_health_value() {
        return get_health_value;
    }

    public void setGet_health_value(List<HealthValueBean> get_health_value) {
        this.get_health_value = get_health_value;
    }

    public List<HealthLevelRuleBean> getHealth_level_rule() {
        return health_level_rule;
    }

    public void setHealth_level_rule(List<HealthLevelRuleBean> health_level_rule) {
        this.health_level_rule = health_level_rule;
    }

    public List<HealthContentBean> getHealth_footer_content() {
        return health_footer_content;
    }

    public void setHealth_footer_content(List<HealthContentBean> health_footer_content) {
        this.health_footer_content = health_footer_content;
    }

}
