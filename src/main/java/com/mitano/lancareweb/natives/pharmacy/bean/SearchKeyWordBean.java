/*
 * Groups the pharmacies found for one keyword under a title. The list is stored as given and stays
 * null until set.
 */
package com.mitano.lancareweb.natives.pharmacy.bean;

import java.util.List;

/**
 * 按关键字搜到的药店
 */
public class SearchKeyWordBean {

    private List<Pharmacy> pharmacies;
    private String title;

    public List<Pharmacy> getPharmacies() {
        return pharmacies;
    }

    public void setPharmacies(List<Pharmacy> pharmacies) {
        this.pharmacies = pharmacies;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
