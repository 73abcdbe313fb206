/*
 * Connects AppointCheckActivity's fields to the views in its layout and forwards clicks on seven
 * views to the activity's onClick. The constructor looks up each view by id, checks its type and
 * stores it in the activity. It also keeps the clickable views in its own fields so that unbind
 * can detach their listeners. unbind clears the activity's fields, drops the listeners and can run
 * only once.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.suke.widget.SwitchButton;

public class AppointCheckActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind and serves as the "already unbound" marker.
     */
    private AppointCheckActivity target;

    /**
     * Kept only so unbind can remove the listeners set on these views.
     */
    private View viewCheckMember;
    private View viewCheckType;
    private View viewSelectAddress;
    private View viewCheckStartTime;
    private View viewSelectExpert;
    private View viewSelectTime;
    private View viewCheckConfirm;

    @UiThread
    public AppointCheckActivity_ViewBinding(AppointCheckActivity target) {
        // Searches the whole window by starting from the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppointCheckActivity_ViewBinding(final AppointCheckActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, using the description in its message;
        // castView then checks that the view is a KeyValueItem.
        view = Utils.findRequiredView(source, R.id.ac_appoint_check_member, "field 'ac_appoint_check_member' and method 'onClick'");
        target.ac_appoint_check_member = Utils.castView(view, R.id.ac_appoint_check_member, "field 'ac_appoint_check_member'", KeyValueItem.class);
        viewCheckMember = view;
        // The debouncing listener drops a click that comes right after another, so a double tap
        // does not open a picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ac_appoint_check_type, "field 'ac_appoint_check_type' and method 'onClick'");
        target.ac_appoint_check_type = Utils.castView(view, R.id.ac_appoint_check_type, "field 'ac_appoint_check_type'", KeyValueItem.class);
        viewCheckType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Display-only rows get no listener, so they are looked up and cast in one call.
        target.ac_appoint_check_fee = Utils.findRequiredViewAsType(source, R.id.ac_appoint_check_fee, "field 'ac_appoint_check_fee'", KeyValueItem.class);
        view = Utils.findRequiredView(source, R.id.ac_appoint_select_address, "field 'ac_appoint_select_address' and method 'onClick'");
        target.ac_appoint_select_address = Utils.castView(view, R.id.ac_appoint_select_address, "field 'ac_appoint_select_address'", KeyValueItem.class);
        viewSelectAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ac_appoint_check_start_time, "field 'ac_appoint_check_start_time' and method 'onClick'");
        target.ac_appoint_check_start_time = Utils.castView(view, R.id.ac_appoint_check_start_time, "field 'ac_appoint_check_start_time'", KeyValueItem.class);
        viewCheckStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.ac_appoint_check_end_time = Utils.findRequiredViewAsType(source, R.id.ac_appoint_check_end_time, "field 'ac_appoint_check_end_time'", KeyValueItem.class);
        target.ac_appoint_check_switch = Utils.findRequiredViewAsType(source, R.id.ac_appoint_check_switch, "field 'ac_appoint_check_switch'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.ac_appoint_select_expert, "field 'ac_appoint_select_expert' and method 'onClick'");
        target.ac_appoint_select_expert = Utils.castView(view, R.id.ac_appoint_select_expert, "field 'ac_appoint_select_expert'", KeyValueItem.class);
        viewSelectExpert = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ac_appoint_select_time, "field 'ac_appoint_select_time' and method 'onClick'");
        target.ac_appoint_select_time = Utils.castView(view, R.id.ac_appoint_select_time, "field 'ac_appoint_select_time'", KeyValueItem.class);
        viewSelectTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.ac_appoint_select_end_time = Utils.findRequiredViewAsType(source, R.id.ac_appoint_select_end_time, "field 'ac_appoint_select_end_time'", KeyValueItem.class);
        target.ac_appoint_check_unscrambleFee = Utils.findRequiredViewAsType(source, R.id.ac_appoint_check_unscrambleFee, "field 'ac_appoint_check_unscrambleFee'", KeyValueItem.class);
        target.ac_check_total_fee = Utils.findRequiredViewAsType(source, R.id.ac_check_total_fee, "field 'ac_check_total_fee'", TextView.class);
        // The field is a plain View, so no cast is needed.
        target.ac_appoint_check_expert_layout = Utils.findRequiredView(source, R.id.ac_appoint_check_expert_layout, "field 'ac_appoint_check_expert_layout'");
        target.tileLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'tileLayout'", TitleLayout.class);
        // The confirm button has no field in the activity; only its click is bound.
        view = Utils.findRequiredView(source, R.id.ac_appoint_check_confirm, "method 'onClick'");
        viewCheckConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The target is copied and then nulled, so a second call fails with the exception instead
        // of clearing twice.
        AppointCheckActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its references to the views.
        target.ac_appoint_check_member = null;
        target.ac_appoint_check_type = null;
        target.ac_appoint_check_fee = null;
        target.ac_appoint_select_address = null;
        target.ac_appoint_check_start_time = null;
        target.ac_appoint_check_end_time = null;
        target.ac_appoint_check_switch = null;
        target.ac_appoint_select_expert = null;
        target.ac_appoint_select_time = null;
        target.ac_appoint_select_end_time = null;
        target.ac_appoint_check_unscrambleFee = null;
        target.ac_check_total_fee = null;
        target.ac_appoint_check_expert_layout = null;
        target.tileLayout = null;

        // Removing the listeners stops these views from keeping the activity reachable through the
        // click callbacks.
        viewCheckMember.setOnClickListener(null);
        viewCheckMember = null;
        viewCheckType.setOnClickListener(null);
        viewCheckType = null;
        viewSelectAddress.setOnClickListener(null);
        viewSelectAddress = null;
        viewCheckStartTime.setOnClickListener(null);
        viewCheckStartTime = null;
        viewSelectExpert.setOnClickListener(null);
        viewSelectExpert = null;
        viewSelectTime.setOnClickListener(null);
        viewSelectTime = null;
        viewCheckConfirm.setOnClickListener(null);
        viewCheckConfirm = null;
    }
}
