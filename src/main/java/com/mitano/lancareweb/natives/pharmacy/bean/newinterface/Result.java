/*
 * Carries six plain strings for one result: an indication, a symptom, and a key and a value each
 * for medicine and for sickness. All are stored and returned unchanged, with no validation or
 * defaults.
 */
package com.mitano.lancareweb.natives.pharmacy.bean.newinterface;

public class Result {

    private String indication;
    /**
     * Each key and its value are separate fields set independently, so nothing here keeps a
     * medicine key matched to its medicine value, or a sick key to its sick value.
     */
    private String medicineKey;
    private String medicineValue;
    private String sickKey;
    private String sickValue;
    private String symptom;

    public String getIndication() {
        return indication;
    }

    public void setIndication(String indication) {
        this.indication = indication;
    }

    public String getMedicineKey() {
        return medicineKey;
    }

    public void setMedicineKey(String medicineKey) {
        this.medicineKey = medicineKey;
    }

    public String getMedicineValue() {
        return medicineValue;
    }

    public void setMedicineValue(String medicineValue) {
        this.medicineValue = medicineValue;
    }

    public String getSickKey() {
        return sickKey;
    }

    public void setSickKey(String sickKey) {
        this.sickKey = sickKey;
    }

    public String getSickValue() {
        return sickValue;
    }

    public void setSickValue(String sickValue) {
        this.sickValue = sickValue;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }
}
