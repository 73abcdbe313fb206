/*
 * Connects AppointReadActivity's annotated fields to views found by id in a given root view, and
 * routes clicks on the expert, expert-time and confirm views to the activity's onClick. The
 * one-argument constructor uses the activity's decor view as the root. unbind reverses everything:
 * it nulls the activity's fields, detaches the three click listeners and clears the stored target,
 * so a second unbind throws.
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
import com.suke.widget.SwitchButton;

public class AppointReadActivity_ViewBinding implements Unbinder {
  private AppointReadActivity target;

  private View acReadExpertView;
  private View acReadExpertStartTimeView;
  private View acAppointReadConfirmView;

  @UiThread
  public AppointReadActivity_ViewBinding(AppointReadActivity target) {
    // The window's decor view is the root that holds the layout set in onCreate, so it must be
    // built after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointReadActivity_ViewBinding(final AppointReadActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // type, naming the field in its message.
    target.ac_read_type = Utils.findRequiredViewAsType(source, R.id.ac_read_type, "field 'ac_read_type'", KeyValueItem.class);
    target.ac_read_hospital = Utils.findRequiredViewAsType(source, R.id.ac_read_hospital, "field 'ac_read_hospital'", KeyValueItem.class);
    target.ac_read_start_time = Utils.findRequiredViewAsType(source, R.id.ac_read_start_time, "field 'ac_read_start_time'", KeyValueItem.class);
    target.ac_read_end_time = Utils.findRequiredViewAsType(source, R.id.ac_read_end_time, "field 'ac_read_end_time'", KeyValueItem.class);
    target.ac_read_switch = Utils.findRequiredViewAsType(source, R.id.ac_read_switch, "field 'ac_read_switch'", SwitchButton.class);
    // The expert view is both a bound field and a click source. It is kept in acReadExpertView so
    // unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.ac_read_expert, "field 'ac_read_expert' and method 'onClick'");
    target.ac_read_expert = Utils.castView(view, R.id.ac_read_expert, "field 'ac_read_expert'", KeyValueItem.class);
    acReadExpertView = view;
    // DebouncingOnClickListener drops a second click that arrives right after the first, so fast
    // taps do not start two pickers or two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_read_expert_start_time, "field 'ac_read_expert_start_time' and method 'onClick'");
    target.ac_read_expert_start_time = Utils.castView(view, R.id.ac_read_expert_start_time, "field 'ac_read_expert_start_time'", KeyValueItem.class);
    acReadExpertStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ac_read_expert_end_time = Utils.findRequiredViewAsType(source, R.id.ac_read_expert_end_time, "field 'ac_read_expert_end_time'", KeyValueItem.class);
    target.ac_read_fee = Utils.findRequiredViewAsType(source, R.id.ac_read_fee, "field 'ac_read_fee'", KeyValueItem.class);
    target.ac_read_total_fee = Utils.findRequiredViewAsType(source, R.id.ac_read_total_fee, "field 'ac_read_total_fee'", TextView.class);
    // The confirm button is bound only for its click, with no activity field, so it is held here
    // and nowhere else.
    view = Utils.findRequiredView(source, R.id.ac_appoint_read_confirm, "method 'onClick'");
    acAppointReadConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointReadActivity target = this.target;
    // target doubles as the bound flag: it is nulled right away, so a repeated unbind fails here
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_read_type = null;
    target.ac_read_hospital = null;
    target.ac_read_start_time = null;
    target.ac_read_end_time = null;
    target.ac_read_switch = null;
    target.ac_read_expert = null;
    target.ac_read_expert_start_time = null;
    target.ac_read_expert_end_time = null;
    target.ac_read_fee = null;
    target.ac_read_total_fee = null;

    // Removing the listeners drops the anonymous classes that point back to the activity, so the
    // views no longer keep it alive.
    acReadExpertView.setOnClickListener(null);
    acReadExpertView = null;
    acReadExpertStartTimeView.setOnClickListener(null);
    acReadExpertStartTimeView = null;
    acAppointReadConfirmView.setOnClickListener(null);
    acAppointReadConfirmView = null;
  }
}
