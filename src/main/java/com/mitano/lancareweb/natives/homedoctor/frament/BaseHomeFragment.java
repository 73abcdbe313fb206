/*
 * Gives home-doctor fragments one onCreateView that inflates the layout id a subclass returns from
 * contentView, then binds that subclass's view fields and click handlers through ButterKnife.
 */
package com.mitano.lancareweb.natives.homedoctor.frament;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.mitano.lancareweb.base.BaseFragment;

public abstract class BaseHomeFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves it to the fragment manager, not the inflater, to add the view to
        // container.
        View v = inflater.inflate(contentView(),container, false);
        ButterKnife.bind(this, v);
        return v;
    }


    public abstract  int contentView();
}
