/*
 * Connects AboutRunActivity's annotated view fields to the views in its layout, and later releases
 * them. Binding looks each view up by id under a source view, by default the window's decor view,
 * and unbinding sets the same fields back to null.
 */
package com.mitano.lancareweb.natives.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class AboutRunActivity_ViewBinding implements Unbinder {
  private AboutRunActivity target;

  @UiThread
  public AboutRunActivity_ViewBinding(AboutRunActivity target) {
    // Without an explicit source, the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutRunActivity_ViewBinding(AboutRunActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // the wrong type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout_mounth, "field 'mTabLayout'", TabLayout.class);
    target.vp_date = Utils.findRequiredViewAsType(source, R.id.vp_date, "field 'vp_date'", ViewPager.class);
    target.date_year_txt = Utils.findRequiredViewAsType(source, R.id.date_year_txt, "field 'date_year_txt'", TextView.class);
    target.title_Sum = Utils.findRequiredViewAsType(source, R.id.txt_date_sum, "field 'title_Sum'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.date_recycle, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutRunActivity target = this.target;
    // Unbinding a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.vp_date = null;
    target.date_year_txt = null;
    target.title_Sum = null;
    target.mRecyclerView = null;
  }
}
