/*
 * Shows one flat list of medicines for a search keyword, reading the list and the keyword from the
 * arguments written by newInstance. Row clicks, back and cart clicks go to the host's
 * OnSearchResultListener, and the search box opens PharmacySearchActivity. refreshMedicineBeens
 * swaps new results into the same list and reuses the adapter.
 */
package com.mitano.lancareweb.natives.pharmacy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.pharmacy.PharmacySearchActivity;
import com.mitano.lancareweb.natives.pharmacy.adapter.SearchResultAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;
import com.mitano.lancareweb.natives.util.MeasureUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment implements SearchResultAdapter.OnShopCarListener {

    private ListView searchListView;
    private TextView searchText;
    private TextView back;
    private List<MedicineBean> medicineBeens = new ArrayList<>();
    public String keyword;
    private SearchResultAdapter resultAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pharmacy_search_result, container, false);
        if (getArguments() != null) {
            // Replaces the default empty list with the argument list; without arguments, the empty
            // list and a null keyword remain, and a missing keyword entry becomes "".
            medicineBeens = (List<MedicineBean>) getArguments().getSerializable("data");
            keyword = getArguments().getString("keyword", "");
        }
        initView(view);
        setListener();
        setResultAdapter();
        return view;
    }

    public static SearchResultFragment newInstance(String keyword, List<MedicineBean> medicineBeans) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putSerializable("data", (Serializable) medicineBeans);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView(View view) {
        searchListView = (ListView) view.findViewById(R.id.search_result_list);
        // Scrolls the list horizontally by its current width plus 6 dp, as converted by
        // MeasureUtil.
        searchListView.scrollTo(searchListView.getWidth() + MeasureUtil.dp(getActivity(), 6), 0);
        back = (TextView) view.findViewById(R.id.back);
        searchText = (TextView) view.findViewById(R.id.search_text);
        searchText.setText(keyword);
    }

    private void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchResultListener.onBackListener();
            }
        });
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PharmacySearchActivity.class);
                startActivity(intent);
            }
        });
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes medicineBeens, the list handed to the adapter, so a row maps to
                // the item at the same index.
                onSearchResultListener.onShopItemListener(medicineBeens.get(position));
            }
        });
    }

    /**
     * The adapter is built once over medicineBeens. Later calls set it on the current list view,
     * which is new after the view is recreated, redraw it and jump back to the first row.
     */
    private void setResultAdapter() {
        if (resultAdapter == null) {
            resultAdapter = new SearchResultAdapter(getActivity(), medicineBeens, this);
            searchListView.setAdapter(resultAdapter);
        } else {
            searchListView.setAdapter(resultAdapter);
            resultAdapter.notifyDataSetChanged();
            searchListView.setSelection(0);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        searchText.setText(keyword);
    }

    /**
     * Copies into the held list instead of replacing the field, so an adapter keeping this list
     * reference sees the new rows before setResultAdapter redraws.
     */
    public void refreshMedicineBeens(List<MedicineBean> medicineBeens) {
        this.medicineBeens.clear();
        this.medicineBeens.addAll(medicineBeens);
        setResultAdapter();
    }

    @Override
    public void onShopCartListener(int position, int medicineBeanId) {
        // Forwarded unchanged; unlike MultiSearchResultFragment, no position or id is kept here.
        onSearchResultListener.onShopCartListener(position, medicineBeanId);
    }

}
