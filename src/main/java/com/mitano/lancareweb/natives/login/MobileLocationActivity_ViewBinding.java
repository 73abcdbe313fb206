/*
 * Binds the RecyclerView field of MobileLocationActivity to its view and clears it again under
 * ButterKnife's Unbinder contract. The binder holds the activity until unbind runs, which nulls
 * the field; a second unbind throws because the held target is already cleared.
 */
package com.mitano.lancareweb.natives.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class MobileLocationActivity_ViewBinding implements Unbinder {
    private MobileLocationActivity target;

    @UiThread
    public MobileLocationActivity_ViewBinding(MobileLocationActivity target) {
        // Searches the window's decor view, the root of the whole window, so any view in the
        // activity's layout can be found by id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MobileLocationActivity_ViewBinding(MobileLocationActivity target, View source) {
        this.target = target;
        target.ac_mobile_location_list = Utils.findRequiredViewAsType(source, R.id.ac_mobile_location_list, "field 'ac_mobile_location_list'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MobileLocationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ac_mobile_location_list = null;
    }
}
