/*
 * Butter Knife binding for SelectDocTimeActivity. It assigns the ListView and the empty view found
 * under the window's decor view and clears both on unbind.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class SelectDocTimeActivity_ViewBinding implements Unbinder {
  private SelectDocTimeActivity target;

  @UiThread
  public SelectDocTimeActivity_ViewBinding(SelectDocTimeActivity target) {
    // Uses the decor view as the root, so binding must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectDocTimeActivity_ViewBinding(SelectDocTimeActivity target, View source) {
    this.target = target;

    // Throws at bind time if the id is missing or the view is not a ListView.
    target.ac_select_time_list = Utils.findRequiredViewAsType(source, R.id.ac_select_time_list, "field 'ac_select_time_list'", ListView.class);
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDocTimeActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_select_time_list = null;
    target.empty_view = null;
  }
}
