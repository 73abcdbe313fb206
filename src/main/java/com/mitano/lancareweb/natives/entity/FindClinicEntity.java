/*
 * Bundles two lists that come together, cities and clinics, with getters and setters that store
 * and return the given list reference itself.
 */
package com.mitano.lancareweb.natives.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 找诊所返回（诊所与城市）
 */
public class FindClinicEntity {

    /**
     * Declared as List while clinics is an ArrayList, so setClinics accepts only an ArrayList.
     */
    private List<CityEntity> city;
    private ArrayList<ClinicsEntity> clinics;

    public List<CityEntity> getCity() {
        return city;
    }

    public void setCity(List<CityEntity> city) {
        this.city = city;
    }

    public ArrayList<ClinicsEntity> getClinics() {
        return clinics;
    }

    public void setClinics(ArrayList<ClinicsEntity> clinics) {
        this.clinics = clinics;
    }
}
