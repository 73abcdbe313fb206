/*
 * Butter Knife binding for the row holder of SelectCheckAddressActivity. The constructor finds the
 * hospital and address TextViews in the row view and assigns them to the holder, and unbind sets
 * them back to null.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class SelectCheckAddressActivity$Holder_ViewBinding implements Unbinder {
  private SelectCheckAddressActivity.Holder target;

  @UiThread
  public SelectCheckAddressActivity$Holder_ViewBinding(SelectCheckAddressActivity.Holder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view is not a
    // TextView, so the layout and the field types must stay in step.
    target.ac_select_address_hospital = Utils.findRequiredViewAsType(source, R.id.ac_select_address_hospital, "field 'ac_select_address_hospital'", TextView.class);
    target.ac_select_address_address = Utils.findRequiredViewAsType(source, R.id.ac_select_address_address, "field 'ac_select_address_address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCheckAddressActivity.Holder target = this.target;
    // The first unbind nulls target, so a second call fails fast here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_select_address_hospital = null;
    target.ac_select_address_address = null;
  }
}
