/*
 * Connects AppointOrderActivity's view fields and click handler to its layout. The constructor
 * looks up each view by id, fails with a description naming the field if a view is missing or has
 * the wrong type, and installs debouncing click listeners on the control button and the type row,
 * both calling the activity's OnClick. unbind reverses all of this, clearing the fields and
 * removing the listeners, and can run only once.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;
import com.suke.widget.SwitchButton;

public class AppointOrderActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as already cleared.
     */
    private AppointOrderActivity target;

    /**
     * Kept only so unbind can remove the listener from this view.
     */
    private View controlButtonView;

    private View typeLayoutView;

    @UiThread
    public AppointOrderActivity_ViewBinding(AppointOrderActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppointOrderActivity_ViewBinding(final AppointOrderActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with the quoted description if the id is absent or the view is not the
        // given class.
        target.ac_order_type = Utils.findRequiredViewAsType(source, R.id.ac_order_type, "field 'ac_order_type'", TextView.class);
        target.ac_order_qr_code = Utils.findRequiredView(source, R.id.ac_order_qr_code, "field 'ac_order_qr_code'");
        target.ac_order_status_str = Utils.findRequiredViewAsType(source, R.id.ac_order_status_str, "field 'ac_order_status_str'", TextView.class);
        target.ac_order_fee = Utils.findRequiredViewAsType(source, R.id.ac_order_fee, "field 'ac_order_fee'", KeyValueItem.class);
        target.ac_order_hospital = Utils.findRequiredViewAsType(source, R.id.ac_order_hospital, "field 'ac_order_hospital'", TextView.class);
        target.ac_order_time = Utils.findRequiredViewAsType(source, R.id.ac_order_time, "field 'ac_order_time'", KeyValueItem.class);
        target.ac_order_end_time = Utils.findRequiredViewAsType(source, R.id.ac_order_end_time, "field 'ac_order_end_time'", KeyValueItem.class);
        target.ac_order_expert_layout = Utils.findRequiredView(source, R.id.ac_order_expert_layout, "field 'ac_order_expert_layout'");
        target.ac_order_expert_switch = Utils.findRequiredView(source, R.id.ac_order_expert_switch, "field 'ac_order_expert_switch'");
        target.ac_order_switch = Utils.findRequiredViewAsType(source, R.id.ac_order_switch, "field 'ac_order_switch'", SwitchButton.class);
        target.ac_order_read_status = Utils.findRequiredViewAsType(source, R.id.ac_order_read_status, "field 'ac_order_read_status'", KeyValueItem.class);
        target.ac_order_expert = Utils.findRequiredViewAsType(source, R.id.ac_order_expert, "field 'ac_order_expert'", KeyValueItem.class);
        target.ac_order_success_img = Utils.findRequiredViewAsType(source, R.id.ac_order_success_img, "field 'ac_order_success_img'", ImageView.class);
        target.ac_order_expert_time = Utils.findRequiredViewAsType(source, R.id.ac_order_expert_time, "field 'ac_order_expert_time'", KeyValueItem.class);
        target.ac_order_expert_end_time = Utils.findRequiredViewAsType(source, R.id.ac_order_expert_end_time, "field 'ac_order_expert_end_time'", KeyValueItem.class);
        target.ac_order_expert_fee = Utils.findRequiredViewAsType(source, R.id.ac_order_expert_fee, "field 'ac_order_expert_fee'", KeyValueItem.class);
        target.ac_order_total_fee = Utils.findRequiredViewAsType(source, R.id.ac_order_total_fee, "field 'ac_order_total_fee'", TextView.class);
        // The control button is both a field and a click target, so it is found once and then cast
        // for the field.
        view = Utils.findRequiredView(source, R.id.ac_order_control_btn, "field 'ac_order_control_btn' and method 'OnClick'");
        target.ac_order_control_btn = Utils.castView(view, R.id.ac_order_control_btn, "field 'ac_order_control_btn'", TextView.class);
        controlButtonView = view;
        // The debouncing listener drops a second click arriving in quick succession, so one tap
        // cannot start two actions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both listeners call the same OnClick, which tells the views apart by id.
                target.OnClick(v);
            }
        });
        target.ac_receiver_order_bottom = Utils.findRequiredView(source, R.id.ac_receiver_order_bottom, "field 'ac_receiver_order_bottom'");
        target.ac_appoint_order_report_layout = Utils.findRequiredView(source, R.id.ac_appoint_order_report_layout, "field 'ac_appoint_order_report_layout'");
        target.ac_appoint_order_report = Utils.findRequiredViewAsType(source, R.id.ac_appoint_order_report, "field 'ac_appoint_order_report'", TextView.class);
        // The type row has no field; it is looked up only to attach the listener.
        view = Utils.findRequiredView(source, R.id.ac_order_type_layout, "method 'OnClick'");
        typeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AppointOrderActivity target = this.target;
        // A second call throws instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each field drops the activity's references to the views.
        target.ac_order_type = null;
        target.ac_order_qr_code = null;
        target.ac_order_status_str = null;
        target.ac_order_fee = null;
        target.ac_order_hospital = null;
        target.ac_order_time = null;
        target.ac_order_end_time = null;
        target.ac_order_expert_layout = null;
        target.ac_order_expert_switch = null;
        target.ac_order_switch = null;
        target.ac_order_read_status = null;
        target.ac_order_expert = null;
        target.ac_order_success_img = null;
        target.ac_order_expert_time = null;
        target.ac_order_expert_end_time = null;
        target.ac_order_expert_fee = null;
        target.ac_order_total_fee = null;
        target.ac_order_control_btn = null;
        target.ac_receiver_order_bottom = null;
        target.ac_appoint_order_report_layout = null;
        target.ac_appoint_order_report = null;

        // Removing the listeners stops the views from calling back into the activity after
        // unbinding.
        controlButtonView.setOnClickListener(null);
        controlButtonView = null;
        typeLayoutView.setOnClickListener(null);
        typeLayoutView = null;
    }
}
