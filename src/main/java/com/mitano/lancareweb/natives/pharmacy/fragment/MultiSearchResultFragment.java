/*
 * Shows the pharmacies from a search, each with its own goods list, ordered by distance from a
 * given point. onCreateView reads the keyword, pharmacy list and coordinates written by
 * newInstance; init then computes each distance and sorts, and setResultAdapter builds one child
 * adapter per pharmacy, keyed by its sorted index, for a single root adapter. Cart and item clicks
 * go to the host activity. The isGetCartGids flag decides whether the next onResume refetches cart
 * ids, which return through onPostEvent to mark every good in or out of the cart.
 */
package com.mitano.lancareweb.natives.pharmacy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.pharmacy.PharmacySearchActivity;
import com.mitano.lancareweb.natives.pharmacy.adapter.ChildRecycleViewAdapter;
import com.mitano.lancareweb.natives.pharmacy.adapter.RootRecycleViewAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;
import com.mitano.lancareweb.natives.pharmacy.bean.Pharmacy;
import com.mitano.lancareweb.natives.pharmacy.net.PharmacyNetManager;
import com.mitano.lancareweb.natives.util.Constant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiSearchResultFragment extends BaseFragment implements
        ChildRecycleViewAdapter.OnShopCarListener, ChildRecycleViewAdapter.OnItemOnclickListener
        , RootRecycleViewAdapter.OnItemOnclickListener, BaseFragment.OnRefrushCartGidsViewListener {

    private RecyclerView searchRecycle;
    private TextView searchText;
    private TextView back;

    private List<Pharmacy> pharmacyList = new ArrayList<>();
    public String keyword;
    /**
     * Key is the pharmacy's index in the sorted pharmacyList, so the map must be rebuilt whenever
     * the list is resorted or replaced.
     */
    private Map<Integer, ChildRecycleViewAdapter> map = new HashMap<>();
    private RootRecycleViewAdapter adapter;

    /**
     * Reference point for distances, filled from the "lat" and "log" arguments; without arguments
     * both stay 0.0.
     */
    private double x = 0.0D, y = 0.0D;
    /**
     * When true, the next visible onResume fetches cart ids. Back, search-box clicks and
     * onDestroyView clear it; item clicks, deals clicks and the end of each visible onResume set
     * it.
     */
    private boolean isGetCartGids;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pharmacy_multisearch_result, container, false);
        if (getArguments() != null) {
            pharmacyList = (List<Pharmacy>) getArguments().getSerializable("data");
            keyword = getArguments().getString("keyword", "");
            x = getArguments().getDouble("lat");
            y = getArguments().getDouble("log");
        }
        initView(view);
        init();
        setListener();
        // Order matters: initView needs keyword for the title, and init must sort before
        // setResultAdapter keys child adapters by index.
        setResultAdapter();
        return view;
    }

    private void initView(View view) {
        searchRecycle = (RecyclerView) view.findViewById(R.id.search_multiresult_recycle);
        searchText = (TextView) view.findViewById(R.id.search_text);
        back = (TextView) view.findViewById(R.id.back);
        searchText.setText(keyword);
    }

    private void init() {
        for (int i = 0; i < pharmacyList.size(); i++) {
            calculate(pharmacyList.get(i));
        }
        // Sorts ascending by getInstance, so pharmacies given 0 for missing coordinates come
        // first; for example, values 1200, 0 and 300 become 0, 300, 1200.
        Collections.sort(pharmacyList, new Comparator<Pharmacy>() {
            @Override
            public int compare(Pharmacy one, Pharmacy two) {
                if (one.getInstance() > two.getInstance()) {
                    return 1;
                } else if (one.getInstance() == two.getInstance()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Stores via setInstance the DistanceUtil distance between the pharmacy and (x, y), using
     * Map_y as latitude and Map_x as longitude. A null or empty coordinate gives 0, and a
     * non-numeric one makes parseDouble throw NumberFormatException.
     */
    public void calculate(Pharmacy pharmacy) {
        if (pharmacy.getMap_y() == null || pharmacy.getMap_x() == null
                || pharmacy.getMap_y().equals("") || pharmacy.getMap_x().equals("")) {
            pharmacy.setInstance(0.0D);
        } else {
            // When x equals exactly 39.923692, every pharmacy gets 0, so the stable sort keeps
            // their original relative order.
            if (x == 39.923692) {
                pharmacy.setInstance(0.0D);
            } else {
                LatLng pointA = new LatLng(Double.parseDouble(pharmacy.getMap_y()), Double.parseDouble(pharmacy.getMap_x()));
                LatLng pointB = new LatLng(x, y);
                double slength = DistanceUtil.getDistance(pointA, pointB);
                pharmacy.setInstance(slength);
            }
        }
    }

    private void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isGetCartGids = false;
                onSearchResultListener.onBackListener();
            }
        });
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isGetCartGids = false;
                Intent intent = new Intent(activity, PharmacySearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setResultAdapter() {
        // Child adapters are recreated on every call, one per pharmacy, each over that pharmacy's
        // goods list.
        map.clear();
        for (int i = 0; i <pharmacyList.size(); i++) {
            ChildRecycleViewAdapter chilAdapter = new ChildRecycleViewAdapter(getActivity(),pharmacyList.get(i).getGoods(), this);
            map.put(i, chilAdapter);
        }
        // The root adapter is created once. Later calls reuse it with the new map, attach it to
        // the current RecyclerView (which may be a new view after recreation), add a vertical
        // layout manager if that view has none, and scroll back to the top.
        if (adapter == null) {
            adapter = new RootRecycleViewAdapter(pharmacyList, this);
            adapter.setMap(map);
            adapter.setItemOnclickListener(this);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            searchRecycle.setLayoutManager(manager);
            searchRecycle.setAdapter(adapter);
        } else {
            if (searchRecycle.getLayoutManager() == null) {
                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                searchRecycle.setLayoutManager(manager);
            }
            adapter.setMap(map);
            searchRecycle.setAdapter(adapter);
            searchRecycle.smoothScrollToPosition(0);
        }
    }

    public static MultiSearchResultFragment newInstance(String keyword, List<Pharmacy> pharmacyList
            , double x, double y) {
        MultiSearchResultFragment fragment = new MultiSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        // The list must be Serializable at runtime or the cast throws ClassCastException; x is
        // stored under "lat" and y under "log", matching the reads in onCreateView.
        bundle.putSerializable("data", (Serializable) pharmacyList);
        bundle.putDouble("lat", x);
        bundle.putDouble("log", y);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Needs the view: before onCreateView has run, searchText is still null.
        searchText.setText(keyword);
    }

    /**
     * Replaces the contents of the held list rather than the reference, then recomputes distances,
     * resorts and rebuilds the child adapters so the map keys match the new order.
     */
    public void refreshPharmacy(List<Pharmacy> pharmacyList) {
        this.pharmacyList.clear();
        this.pharmacyList.addAll(pharmacyList);
        init();
        setResultAdapter();
    }

    @Override
    public void onShopCartListener(int position, int medicineBeanId) {
        // Saved so that setMedicineBeanIs_cart can later find the same good once the host has
        // handled the cart action.
        this.position = position;
        this.medicineBeanId = medicineBeanId;
        onSearchResultListener.onShopCartListener(position, medicineBeanId);
    }

    private int position, medicineBeanId;

    @Override
    public void onShopCartDealsListtener() {
        onSearchResultListener.onShopCartDealsListener();
        isGetCartGids = true;
    }

    /**
     * 标记已加入购物车的药品并刷新该项
     */
    public void setMedicineBeanIs_cart() {
        // Relies on onShopCartListener having stored position and id first. It checks the item at
        // that position in each child adapter, skipping lists too short to have it, and updates
        // only the first match in HashMap iteration order.
        ChildRecycleViewAdapter adapter;
        for (Integer key : map.keySet()) {
            adapter = map.get(key);
            if (position >= adapter.getListData().size()) {
                continue;
            }
            MedicineBean medicineBean = adapter.getListData().get(position);
            if(medicineBean.getId() == medicineBeanId){
                medicineBean.setIs_cart("1");
                adapter.notifyItemChanged(position);
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment neither fetches nor changes the flag.
        if (!isVisible()) {
            return;
        }
        if (isGetCartGids) {
            PharmacyNetManager.getInstance().getCartGids(getActivity(), Constant.getUserId(getActivity())
                    , this);
        }
        // Because the flag starts false, the first resume after creation does not fetch; later
        // resumes do, unless back or the search box cleared the flag.
        isGetCartGids = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pharmacies and child adapters along with the view, and stops the next resume
        // from fetching.
        pharmacyList = new ArrayList<>();
        map.clear();
        isGetCartGids = false;
    }

    @Override
    public void onItemClick(MedicineBean medicineBean) {
        onSearchResultListener.onShopItemListener(medicineBean);
        isGetCartGids = true;
    }

    @Override
    public void onItemClick(int position, String map) {
        Intent intent = new Intent(getActivity(), DisplayActivity.class);
        // Opens the pharmacy's shop URL with the given string appended as a distance query; for
        // example, "350" adds "?distance=350".
        intent.putExtra("url", pharmacyList.get(position).getShop_url() + "?distance=" + map);
        startActivity(intent);
        isGetCartGids = true;
    }

    @Override
    public void onPostEvent(List<String> cart_gids) {
        ChildRecycleViewAdapter adapter;
        MedicineBean medicineBean;
        // Every good in every child adapter is set to "1" when its id, as a string, is in
        // cart_gids, otherwise to "0"; a null list sets all to "0". For example, id 42 with
        // cart_gids ["42"] gives "1". Each child adapter is then fully redrawn.
        for (Integer key : map.keySet()) {
            adapter = map.get(key);
            for (int i = 0; i < adapter.getListData().size(); i++) {
                medicineBean = adapter.getListData().get(i);
                if (cart_gids != null) {
                    if (cart_gids.contains(String.valueOf(medicineBean.getId()))) {
                        medicineBean.setIs_cart("1");
                    } else {
                        medicineBean.setIs_cart("0");
                    }
                }else {
                    medicineBean.setIs_cart("0");
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
