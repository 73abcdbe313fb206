/*
 * Fills the item_check_type field of a CheckTypeListAdapter.Holder through Butterknife: the
 * constructor finds the view in the row, and unbind clears the field and the stored holder. A
 * second unbind throws IllegalStateException because the holder reference is already null.
 */
package com.mitano.lancareweb.natives.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;

public class CheckTypeListAdapter$Holder_ViewBinding implements Unbinder {
  private CheckTypeListAdapter.Holder target;

  @UiThread
  public CheckTypeListAdapter$Holder_ViewBinding(CheckTypeListAdapter.Holder target,
      View source) {
    this.target = target;

    // Fails if the row has no view with this id or the view is not a KeyValueItem. The quoted text
    // names the field in that error.
    target.item_check_type = Utils.findRequiredViewAsType(source, R.id.item_check_type, "field 'item_check_type'", KeyValueItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckTypeListAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_check_type = null;
  }
}
