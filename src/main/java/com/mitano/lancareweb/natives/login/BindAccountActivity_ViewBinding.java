/*
 * Binds BindAccountActivity's account list field to the RecyclerView found under a given root,
 * which defaults to the window's decor view. unbind clears that field and throws if it is called a
 * second time.
 */
package com.mitano.lancareweb.natives.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class BindAccountActivity_ViewBinding implements Unbinder {
  private BindAccountActivity target;

  @UiThread
  public BindAccountActivity_ViewBinding(BindAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAccountActivity_ViewBinding(BindAccountActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view found is not a RecyclerView.
    target.ac_bind_account_list = Utils.findRequiredViewAsType(source, R.id.ac_bind_account_list, "field 'ac_bind_account_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_bind_account_list = null;
  }
}
