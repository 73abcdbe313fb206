/*
 * Finds the hospital and address text views in a SelectAddressAdapter.Holder's row and assigns
 * them to its fields, failing at bind time if either id is missing or not a TextView; unbind nulls
 * both fields and the target.
 */
package com.mitano.lancareweb.natives.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class SelectAddressAdapter$Holder_ViewBinding implements Unbinder {
  private SelectAddressAdapter.Holder target;

  @UiThread
  public SelectAddressAdapter$Holder_ViewBinding(SelectAddressAdapter.Holder target, View source) {
    this.target = target;

    target.ac_select_address_hospital = Utils.findRequiredViewAsType(source, R.id.ac_select_address_hospital, "field 'ac_select_address_hospital'", TextView.class);
    target.ac_select_address_address = Utils.findRequiredViewAsType(source, R.id.ac_select_address_address, "field 'ac_select_address_address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAddressAdapter.Holder target = this.target;
    // Unbinding twice throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_select_address_hospital = null;
    target.ac_select_address_address = null;
  }
}
