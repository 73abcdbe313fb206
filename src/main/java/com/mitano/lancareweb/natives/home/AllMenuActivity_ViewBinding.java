/*
 * Looks up the two required views by id in the activity's decor view, or in a given root view, and
 * stores them in the activity's fields. unbind releases them and may be called only once.
 */
package com.mitano.lancareweb.natives.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class AllMenuActivity_ViewBinding implements Unbinder {
  private AllMenuActivity target;

  @UiThread
  public AllMenuActivity_ViewBinding(AllMenuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllMenuActivity_ViewBinding(AllMenuActivity target, View source) {
    this.target = target;

    target.dragRecycle = Utils.findRequiredViewAsType(source, R.id.drag_recycle, "field 'dragRecycle'", RecyclerView.class);
    target.swipRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swip_refresh_layout, "field 'swipRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllMenuActivity target = this.target;
    // A second unbind throws because the target reference was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dragRecycle = null;
    target.swipRefreshLayout = null;
  }
}
