/*
 * Binds and releases the one KeyValueItem view of a RechargeResultActivity.Holder row. The
 * constructor stores item_key_view on the holder, and unbind clears that field and the held
 * target, so a second unbind throws.
 */
package com.mitano.lancareweb.natives.outpatientpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;

public class RechargeResultActivity$Holder_ViewBinding implements Unbinder {
  private RechargeResultActivity.Holder target;

  @UiThread
  public RechargeResultActivity$Holder_ViewBinding(RechargeResultActivity.Holder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row layout lacks this id or the view is not a
    // KeyValueItem.
    target.item_key_view = Utils.findRequiredViewAsType(source, R.id.item_key_view, "field 'item_key_view'", KeyValueItem.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    RechargeResultActivity.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.item_key_view = null;

    this.target = null;
  }
}
