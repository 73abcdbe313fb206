/*
 * An event carrying a list of pharmacies and a barCode flag that defaults to false. The list is
 * passed by reference, so receivers see any later changes the sender makes.
 */
package com.mitano.lancareweb.natives.pharmacy.bean.eventbus;

import com.mitano.lancareweb.natives.pharmacy.bean.Pharmacy;
import java.util.List;

/**
 * 药品搜索结果事件
 */
public class EventBusMedicine {

    private List<Pharmacy> pharmacies;
    private boolean barCode;

    public List<Pharmacy> getPharmacies() {
        return pharmacies;
    }

    public void setPharmacies(List<Pharmacy> pharmacies) {
        this.pharmacies = pharmacies;
    }

    public boolean isBarCode() {
        return barCode;
    }

    public void setBarCode(boolean barCode) {
        this.barCode = barCode;
    }
}
