/*
 * Groups a list of banner entries and a list of menu entries behind plain accessors. Neither list
 * has a default, so both are null until set.
 */
package com.mitano.lancareweb.natives.entity;

import java.util.ArrayList;

public class DiscoveryEntity {
    private ArrayList<BannerEntity> banner;
    private ArrayList<DiscoveryMenuEntity> menu;

    public ArrayList<BannerEntity> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<BannerEntity> banner) {
        this.banner = banner;
    }

    public ArrayList<DiscoveryMenuEntity> getMenu() {
        return menu;
    }

    public void setMenu(ArrayList<DiscoveryMenuEntity> menu) {
        this.menu = menu;
    }
}
