/*
 * Binds ExpertListActivity's RecyclerView and empty view and clears both on unbind, which may run
 * only once. When only the activity is given, it searches the window's decor view. The empty view
 * is looked up without a type cast because its field is a plain View.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class ExpertListActivity_ViewBinding implements Unbinder {
  private ExpertListActivity target;

  @UiThread
  public ExpertListActivity_ViewBinding(ExpertListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpertListActivity_ViewBinding(ExpertListActivity target, View source) {
    this.target = target;

    target.ac_expert_list = Utils.findRequiredViewAsType(source, R.id.ac_expert_list, "field 'ac_expert_list'", RecyclerView.class);
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpertListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target marks the binding as released, so a repeated unbind throws.
    this.target = null;

    target.ac_expert_list = null;
    target.empty_view = null;
  }
}
