/*
 * Pairs VIP packages (MealEntity) with clinics (ClinicsEntity) as two package-visible lists. Both
 * are null until set.
 */
package com.mitano.lancareweb.natives.entity;

import java.util.ArrayList;

public class MealClinicEntity {
    ArrayList<MealEntity> vippackages;
    ArrayList<ClinicsEntity> clinics;

    public ArrayList<MealEntity> getVippackages() {
        return vippackages;
    }

    public void setVippackages(ArrayList<MealEntity> vippackages) {
        this.vippackages = vippackages;
    }

    public ArrayList<ClinicsEntity> getClinics() {
        return clinics;
    }

    public void setClinics(ArrayList<ClinicsEntity> clinics) {
        this.clinics = clinics;
    }
}
