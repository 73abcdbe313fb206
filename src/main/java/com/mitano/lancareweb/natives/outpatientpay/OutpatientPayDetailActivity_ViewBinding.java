/*
 * Binds the outpatient payment detail screen to its layout. Each required view is looked up under
 * a root view, checked against the field's type and stored on the activity. Six clickable views
 * also get a debouncing listener that forwards to the activity's one onClick method. The binding
 * keeps its own references to those six views so that unbind can detach their listeners. unbind
 * then clears every bound field and may run only once.
 */
package com.mitano.lancareweb.natives.outpatientpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;

public class OutpatientPayDetailActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, which uses null here as its "already cleared"
   * marker.
   */
  private OutpatientPayDetailActivity target;

  /**
   * Each view field here holds a view whose click listener the constructor set. They are kept only
   * so unbind can remove those listeners, even for views that have no field on the activity.
   */
  private View view2131296453;

  private View view2131296461;

  private View view2131296468;

  private View view2131296463;

  private View view2131296465;

  private View view2131296452;

  @UiThread
  public OutpatientPayDetailActivity_ViewBinding(OutpatientPayDetailActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the whole
    // activity window, not only the content area.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutpatientPayDetailActivity_ViewBinding(final OutpatientPayDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is absent or the view has
    // a different type. A layout change that drops or retypes a view therefore shows up when the
    // binding is created, not later as a null field.
    target.item_outpatient_info_list = Utils.findRequiredViewAsType(source, R.id.item_outpatient_info_list, "field 'item_outpatient_info_list'", RecyclerView.class);
    target.item_outpatient_order_num = Utils.findRequiredViewAsType(source, R.id.item_outpatient_order_num, "field 'item_outpatient_order_num'", KeyValueItem.class);
    target.item_outpatient_date = Utils.findRequiredViewAsType(source, R.id.item_outpatient_date, "field 'item_outpatient_date'", TextView.class);
    target.item_outpatient_total = Utils.findRequiredViewAsType(source, R.id.item_outpatient_total, "field 'item_outpatient_total'", TextView.class);
    // This view is both a field and a click source, so it is found once. It is then cast for the
    // field and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.ac_outpatient_arrow_right, "field 'ac_outpatient_arrow_right' and method 'onClick'");
    target.ac_outpatient_arrow_right = Utils.castView(view, R.id.ac_outpatient_arrow_right, "field 'ac_outpatient_arrow_right'", ImageView.class);
    view2131296453 = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled on the main thread, so a fast double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners pass the clicked view to the same onClick method, so the activity must
        // tell them apart by view id.
        target.onClick(p0);
      }
    });
    target.ac_outpatient_detail_score = Utils.findRequiredViewAsType(source, R.id.ac_outpatient_detail_score, "field 'ac_outpatient_detail_score'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ac_outpatient_integral_use, "field 'ac_outpatient_integral_use' and method 'onClick'");
    target.ac_outpatient_integral_use = Utils.castView(view, R.id.ac_outpatient_integral_use, "field 'ac_outpatient_integral_use'", TextView.class);
    view2131296461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ac_outpatient_integral_hint = Utils.findRequiredViewAsType(source, R.id.ac_outpatient_integral_hint, "field 'ac_outpatient_integral_hint'", TextView.class);
    target.ac_outpatient_integral = Utils.findRequiredViewAsType(source, R.id.ac_outpatient_integral, "field 'ac_outpatient_integral'", EditText.class);
    target.item_outpatient_bottom_layout = Utils.findRequiredView(source, R.id.item_outpatient_bottom_layout, "field 'item_outpatient_bottom_layout'");
    target.ac_outpatient_integral_layout = Utils.findRequiredView(source, R.id.ac_outpatient_integral_layout, "field 'ac_outpatient_integral_layout'");
    target.ac_outpatient_pay_layout = Utils.findRequiredView(source, R.id.ac_outpatient_pay_layout, "field 'ac_outpatient_pay_layout'");
    view = Utils.findRequiredView(source, R.id.ac_outpatient_refund, "field 'ac_outpatient_refund' and method 'onClick'");
    // Bound as a plain View, so no cast is needed before it is assigned.
    target.ac_outpatient_refund = view;
    view2131296468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ac_outpatient_recharge_price = Utils.findRequiredViewAsType(source, R.id.ac_outpatient_recharge_price, "field 'ac_outpatient_recharge_price'", TextView.class);
    target.ac_outpatient_deduction = Utils.findRequiredViewAsType(source, R.id.ac_outpatient_deduction, "field 'ac_outpatient_deduction'", TextView.class);
    target.ac_outpatient_recharge_lien = Utils.findRequiredView(source, R.id.ac_outpatient_recharge_lien, "field 'ac_outpatient_recharge_lien'");
    // The pay, recharge and left-arrow views are bound only for clicks. They have no field on the
    // activity, so the binding's own reference is the only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.ac_outpatient_pay, "method 'onClick'");
    view2131296463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_outpatient_recharge, "method 'onClick'");
    view2131296465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_outpatient_arrow_left, "method 'onClick'");
    view2131296452 = view;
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
    OutpatientPayDetailActivity target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbind.
    target.item_outpatient_info_list = null;
    target.item_outpatient_order_num = null;
    target.item_outpatient_date = null;
    target.item_outpatient_total = null;
    target.ac_outpatient_arrow_right = null;
    target.ac_outpatient_detail_score = null;
    target.ac_outpatient_integral_use = null;
    target.ac_outpatient_integral_hint = null;
    target.ac_outpatient_integral = null;
    target.item_outpatient_bottom_layout = null;
    target.ac_outpatient_integral_layout = null;
    target.ac_outpatient_pay_layout = null;
    target.ac_outpatient_refund = null;
    target.ac_outpatient_recharge_price = null;
    target.ac_outpatient_deduction = null;
    target.ac_outpatient_recharge_lien = null;

    // The anonymous listeners capture the target activity. Clearing them stops these views from
    // keeping the activity reachable after unbind.
    view2131296453.setOnClickListener(null);
    view2131296453 = null;
    view2131296461.setOnClickListener(null);
    view2131296461 = null;
    view2131296468.setOnClickListener(null);
    view2131296468 = null;
    view2131296463.setOnClickListener(null);
    view2131296463 = null;
    view2131296465.setOnClickListener(null);
    view2131296465 = null;
    view2131296452.setOnClickListener(null);
    view2131296452 = null;
  }
}
