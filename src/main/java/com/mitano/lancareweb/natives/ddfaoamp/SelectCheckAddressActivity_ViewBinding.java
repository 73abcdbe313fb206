/*
 * Butter Knife binding for SelectCheckAddressActivity. The constructor fills the activity's list,
 * search field and empty view from the window's decor view, and it wires the search button to
 * onClick through a debouncing listener. unbind clears those fields, detaches the listener, and
 * may run only once.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class SelectCheckAddressActivity_ViewBinding implements Unbinder {
  private SelectCheckAddressActivity target;

  /**
   * Keeps a reference to the search button so unbind can remove its click listener.
   */
  private View view2131296494;

  @UiThread
  public SelectCheckAddressActivity_ViewBinding(SelectCheckAddressActivity target) {
    // Searches from the decor view, so setContentView must already have run when this binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCheckAddressActivity_ViewBinding(final SelectCheckAddressActivity target, View source) {
    this.target = target;

    View view;
    target.ac_select_address_list = Utils.findRequiredViewAsType(source, R.id.ac_select_address_list, "field 'ac_select_address_list'", RecyclerView.class);
    target.ac_select_address_search_info = Utils.findRequiredViewAsType(source, R.id.ac_select_address_search_info, "field 'ac_select_address_search_info'", EditText.class);
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    // The description string names the bound method, so it appears in the exception thrown if the
    // button id is missing.
    view = Utils.findRequiredView(source, R.id.ac_select_address_search, "method 'onClick'");
    view2131296494 = view;
    // DebouncingOnClickListener suppresses further clicks until the current one has been
    // dispatched, so a rapid double tap starts only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCheckAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_select_address_list = null;
    target.ac_select_address_search_info = null;
    target.empty_view = null;

    // The listener is detached before the reference is dropped, so a late click cannot reach the
    // unbound activity.
    view2131296494.setOnClickListener(null);
    view2131296494 = null;
  }
}
