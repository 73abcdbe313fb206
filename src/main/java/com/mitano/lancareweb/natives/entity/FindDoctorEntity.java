/*
 * Bundles three independent lists (doctors, department menu entries, cities) as plain fields with
 * getters and setters. All three are null until assigned.
 */
package com.mitano.lancareweb.natives.entity;

import java.util.ArrayList;
import java.util.List;

public class FindDoctorEntity {
    private ArrayList<DoctorEntity> doctor;

    public ArrayList<DoctorEntity> getDoctor() {
        return doctor;
    }

    public void setDoctor(ArrayList<DoctorEntity> doctor) {
        this.doctor = doctor;
    }
    private ArrayList<MenuListEntity> department;

    public ArrayList<MenuListEntity> getDepartment() {
        return department;
    }

    public void setDepartment(ArrayList<MenuListEntity> department) {
        this.department = department;
    }

    /**
     * Declared as List rather than ArrayList, so any List implementation can be stored here.
     */
    private List<CityEntity> city;
    public List<CityEntity> getCity() {
        return city;
    }

    public void setCity(List<CityEntity> city) {
        this.city = city;
    }
}
