/*
 * On attach, keeps the host activity in two fields: as an IntelligentPharmacyActivity, and as the
 * OnSearchResultListener that subclasses call for back, cart, item and deals events. It also
 * declares the callback that delivers cart ids as strings.
 */
package com.mitano.lancareweb.natives.pharmacy.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mitano.lancareweb.natives.pharmacy.IntelligentPharmacyActivity;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;

import java.util.List;

public class BaseFragment extends Fragment {

    protected IntelligentPharmacyActivity activity;
    protected OnSearchResultListener onSearchResultListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an IntelligentPharmacyActivity that also implements
        // OnSearchResultListener, otherwise a cast throws ClassCastException; with a null activity
        // both fields stay null.
        if (activity != null) {
            this.activity = (IntelligentPharmacyActivity) activity;
            onSearchResultListener = ((OnSearchResultListener) activity);
        }
    }

    public interface OnSearchResultListener {
        void onBackListener();

        void onShopCartListener(int position, int medicineBeanId);

        void onShopItemListener(MedicineBean medicineBean);

        void onShopCartDealsListener();
    }

    public interface OnRefrushCartGidsViewListener {
        void onPostEvent(List<String> cart_gids);
    }
}
