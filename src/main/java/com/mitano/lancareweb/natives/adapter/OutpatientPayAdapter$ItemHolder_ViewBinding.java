/*
 * Connects the views of one goods row inside an order to OutpatientPayAdapter.ItemHolder. The
 * constructor looks up the icon and the four text views by id and stores them in the holder, and
 * unbind clears them again, which works only once.
 */
package com.mitano.lancareweb.natives.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class OutpatientPayAdapter$ItemHolder_ViewBinding implements Unbinder {
  private OutpatientPayAdapter.ItemHolder target;

  @UiThread
  public OutpatientPayAdapter$ItemHolder_ViewBinding(OutpatientPayAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view is not of
    // the stated class.
    target.item_outpatient_icon = Utils.findRequiredViewAsType(source, R.id.item_outpatient_icon, "field 'item_outpatient_icon'", ImageView.class);
    target.item_outpatient_type = Utils.findRequiredViewAsType(source, R.id.item_outpatient_type, "field 'item_outpatient_type'", TextView.class);
    target.item_outpatient_type_price = Utils.findRequiredViewAsType(source, R.id.item_outpatient_type_price, "field 'item_outpatient_type_price'", TextView.class);
    target.item_outpatient_detail = Utils.findRequiredViewAsType(source, R.id.item_outpatient_detail, "field 'item_outpatient_detail'", TextView.class);
    target.item_outpatient_detail_count = Utils.findRequiredViewAsType(source, R.id.item_outpatient_detail_count, "field 'item_outpatient_detail_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutpatientPayAdapter.ItemHolder target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row views.
    target.item_outpatient_icon = null;
    target.item_outpatient_type = null;
    target.item_outpatient_type_price = null;
    target.item_outpatient_detail = null;
    target.item_outpatient_detail_count = null;
  }
}
