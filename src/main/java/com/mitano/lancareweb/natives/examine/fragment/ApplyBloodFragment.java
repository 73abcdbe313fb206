/*
 * Inflates the blood-application layout and fills its MaxListView with an ApplyRecordAdapter, so
 * the screen always shows ten rows built from the integers 0 to 9.
 */
package com.mitano.lancareweb.natives.examine.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.examine.ApplyRecordAdapter;
import com.mitano.lancareweb.natives.ui.MaxListView;

import java.util.ArrayList;
import java.util.List;

public class ApplyBloodFragment extends Fragment {
    ApplyRecordAdapter applyRecordAdapter;
    MaxListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_blood, container, false);
        initView(view);

        return view;
    }

    private void initView(View view){
        listView = (MaxListView)view.findViewById(R.id.listView);

        // The adapter receives only the activity as context and this list, so the row count is
        // fixed at ten. For example, the loop adds 0, 1, …, 9 in order.
        List<Integer> list = new ArrayList();
        for (int i = 0; i < 10; i++) {
            list.add(i);
        }
        applyRecordAdapter = new ApplyRecordAdapter(getActivity(),list);
        listView.setAdapter(applyRecordAdapter);

    }

}
