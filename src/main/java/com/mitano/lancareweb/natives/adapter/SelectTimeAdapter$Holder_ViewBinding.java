/*
 * Binds the single KeyGridItem of a SelectTimeAdapter.Holder from its row view, failing at bind
 * time if the id is missing or of another type, and nulls it on unbind.
 */
package com.mitano.lancareweb.natives.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.KeyGridItem;

public class SelectTimeAdapter$Holder_ViewBinding implements Unbinder {
  private SelectTimeAdapter.Holder target;

  @UiThread
  public SelectTimeAdapter$Holder_ViewBinding(SelectTimeAdapter.Holder target, View source) {
    this.target = target;

    target.item_key_flow = Utils.findRequiredViewAsType(source, R.id.item_key_flow, "field 'item_key_flow'", KeyGridItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTimeAdapter.Holder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_key_flow = null;
  }
}
