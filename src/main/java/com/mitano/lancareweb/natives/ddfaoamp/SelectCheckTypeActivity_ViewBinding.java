/*
 * Butter Knife binding for SelectCheckTypeActivity. It assigns the type list and the empty view
 * found under the window's decor view, and it nulls both again on unbind.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class SelectCheckTypeActivity_ViewBinding implements Unbinder {
  private SelectCheckTypeActivity target;

  @UiThread
  public SelectCheckTypeActivity_ViewBinding(SelectCheckTypeActivity target) {
    // Searches from the decor view, so it must run after setContentView has inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCheckTypeActivity_ViewBinding(SelectCheckTypeActivity target, View source) {
    this.target = target;

    // Throws at bind time if the list id is missing or the view is not a RecyclerView.
    target.ac_select_type_list = Utils.findRequiredViewAsType(source, R.id.ac_select_type_list, "field 'ac_select_type_list'", RecyclerView.class);
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCheckTypeActivity target = this.target;
    // Nulling target first makes a repeated unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_select_type_list = null;
    target.empty_view = null;
  }
}
