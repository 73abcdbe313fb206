/*
 * Fills and clears MenuDialog's three annotated view fields. ButterKnife.bind(this, rootView) uses
 * the two-argument constructor, so the lookups search the inflated menu layout rather than a
 * window.
 */
package com.mitano.lancareweb.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class MenuDialog_ViewBinding implements Unbinder {
  private MenuDialog target;

  @UiThread
  public MenuDialog_ViewBinding(MenuDialog target, View source) {
    this.target = target;

    // Each lookup throws when its id is absent or of the wrong type, naming the field in the
    // message.
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.menu_dialog_container, "field 'containerLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuDialog target = this.target;
    // A second unbind() throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelBtn = null;
    target.confirmBtn = null;
    target.containerLayout = null;
  }
}
