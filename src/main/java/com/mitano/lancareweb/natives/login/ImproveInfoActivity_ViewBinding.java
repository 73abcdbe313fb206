/*
 * Connects ImproveInfoActivity's fields to views found by id and forwards clicks on three views to
 * its onClick. The two-argument constructor does all lookups under the given root view, and the
 * one-argument form passes the activity window's decor view. unbind reverses this: it nulls the
 * activity's fields and detaches the three listeners, and it can succeed only once.
 */
package com.mitano.lancareweb.natives.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.EditPhoneNumView;
import com.mitano.lancareweb.widget.listitem.KeyEditItem;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

public class ImproveInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already released.
     */
    private ImproveInfoActivity target;

    /**
     * Kept only so unbind can remove their listeners; commitView has no matching field on the
     * activity.
     */
    private View mobileLocationView;
    private View getAuthCodeBtnView;
    private View commitView;

    @UiThread
    public ImproveInfoActivity_ViewBinding(ImproveInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImproveInfoActivity_ViewBinding(final ImproveInfoActivity target, View source) {
        this.target = target;

        // Each required lookup fails when the id is absent or has the wrong type, so the layout
        // must contain every listed view in both modes, including the hidden rows.
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ac_improve_mobile_location, "field 'ac_improve_mobile_location' and method 'onClick'");
        target.ac_improve_mobile_location = Utils.castView(view, R.id.ac_improve_mobile_location, "field 'ac_improve_mobile_location'", TextView.class);
        mobileLocationView = view;
        // The debouncing listener drops rapid repeat clicks, then passes the view to onClick,
        // which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ac_improve_account = Utils.findRequiredViewAsType(source, R.id.ac_improve_account, "field 'ac_improve_account'", KeyEditItem.class);
        target.ac_improve_password = Utils.findRequiredViewAsType(source, R.id.ac_improve_password, "field 'ac_improve_password'", KeyEditItem.class);
        target.ac_improve_real_name = Utils.findRequiredViewAsType(source, R.id.ac_improve_real_name, "field 'ac_improve_real_name'", KeyEditItem.class);
        target.ac_improve_id_card = Utils.findRequiredViewAsType(source, R.id.ac_improve_id_card, "field 'ac_improve_id_card'", KeyEditItem.class);
        target.ac_improve_phone_num_layout = Utils.findRequiredView(source, R.id.ac_improve_phone_num_layout, "field 'ac_improve_phone_num_layout'");
        target.ac_improve_phone_num = Utils.findRequiredViewAsType(source, R.id.ac_improve_phone_num, "field 'ac_improve_phone_num'", EditPhoneNumView.class);
        target.ac_improve_get_auth_code_layout = Utils.findRequiredView(source, R.id.ac_improve_get_auth_code_layout, "field 'ac_improve_get_auth_code_layout'");
        target.ac_improve_edit_auth_code = Utils.findRequiredViewAsType(source, R.id.ac_improve_edit_auth_code, "field 'ac_improve_edit_auth_code'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ac_improve_get_auth_code_btn, "field 'ac_improve_get_auth_code_btn' and method 'onClick'");
        target.ac_improve_get_auth_code_btn = Utils.castView(view, R.id.ac_improve_get_auth_code_btn, "field 'ac_improve_get_auth_code_btn'", TextView.class);
        getAuthCodeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The commit button is looked up only to attach its listener.
        view = Utils.findRequiredView(source, R.id.ac_improve_info_commit, "method 'onClick'");
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ImproveInfoActivity target = this.target;
        // A second unbind throws instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleLayout = null;
        target.ac_improve_mobile_location = null;
        target.ac_improve_account = null;
        target.ac_improve_password = null;
        target.ac_improve_real_name = null;
        target.ac_improve_id_card = null;
        target.ac_improve_phone_num_layout = null;
        target.ac_improve_phone_num = null;
        target.ac_improve_get_auth_code_layout = null;
        target.ac_improve_edit_auth_code = null;
        target.ac_improve_get_auth_code_btn = null;

        // Listeners are removed so these views no longer hold a reference to the activity.
        mobileLocationView.setOnClickListener(null);
        mobileLocationView = null;
        getAuthCodeBtnView.setOnClickListener(null);
        getAuthCodeBtnView = null;
        commitView.setOnClickListener(null);
        commitView = null;
    }
}
