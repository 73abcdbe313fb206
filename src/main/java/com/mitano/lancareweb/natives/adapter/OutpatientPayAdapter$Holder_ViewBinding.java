/*
 * Connects the views of one outpatient order row to the fields of OutpatientPayAdapter.Holder and
 * later disconnects them. The constructor runs on the UI thread from Holder's ButterKnife.bind
 * call; it looks each view up by id in the row and stores it in the matching field. unbind nulls
 * those fields and may be called only once.
 */
package com.mitano.lancareweb.natives.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;

public class OutpatientPayAdapter$Holder_ViewBinding implements Unbinder {
  private OutpatientPayAdapter.Holder target;

  @UiThread
  public OutpatientPayAdapter$Holder_ViewBinding(OutpatientPayAdapter.Holder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from the
    // layout or the view has another class. A layout change therefore fails here at bind time, not
    // later through a null field.
    target.item_outpatient_info_list = Utils.findRequiredViewAsType(source, R.id.item_outpatient_info_list, "field 'item_outpatient_info_list'", RecyclerView.class);
    target.item_outpatient_order_num = Utils.findRequiredViewAsType(source, R.id.item_outpatient_order_num, "field 'item_outpatient_order_num'", KeyValueItem.class);
    target.item_outpatient_date = Utils.findRequiredViewAsType(source, R.id.item_outpatient_date, "field 'item_outpatient_date'", TextView.class);
    target.item_outpatient_total = Utils.findRequiredViewAsType(source, R.id.item_outpatient_total, "field 'item_outpatient_total'", TextView.class);
    // These three fields are plain View, so only the view's presence is checked, not its class.
    target.item_outpatient_bottom_layout = Utils.findRequiredView(source, R.id.item_outpatient_bottom_layout, "field 'item_outpatient_bottom_layout'");
    target.item_outpatient_refund = Utils.findRequiredView(source, R.id.item_outpatient_refund, "field 'item_outpatient_refund'");
    target.item_outpatient_pay = Utils.findRequiredView(source, R.id.item_outpatient_pay, "field 'item_outpatient_pay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OutpatientPayAdapter.Holder target = this.target;
    // A second unbind throws instead of doing nothing. target is cleared first so the binding no
    // longer references the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row views even if the holder object
    // itself stays alive.
    target.item_outpatient_info_list = null;
    target.item_outpatient_order_num = null;
    target.item_outpatient_date = null;
    target.item_outpatient_total = null;
    target.item_outpatient_bottom_layout = null;
    target.item_outpatient_refund = null;
    target.item_outpatient_pay = null;
  }
}
