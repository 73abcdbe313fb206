/*
 * Binds the list activity's tab strip and view pager from a root view and clears both fields on
 * unbind. No click listeners are involved.
 */
package com.mitano.lancareweb.natives.outpatientpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.TabLayout;

public class OutpatientPayListActivity_ViewBinding implements Unbinder {
  private OutpatientPayListActivity target;

  @UiThread
  public OutpatientPayListActivity_ViewBinding(OutpatientPayListActivity target) {
    // Searches from the window's decor view, covering the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutpatientPayListActivity_ViewBinding(OutpatientPayListActivity target, View source) {
    this.target = target;

    // Each lookup fails, naming the field, if the id is missing or the view is not of the expected
    // type.
    target.ac_outpatient_list_tab = Utils.findRequiredViewAsType(source, R.id.ac_outpatient_list_tab, "field 'ac_outpatient_list_tab'", TabLayout.class);
    target.ac_outpatient_view_pager = Utils.findRequiredViewAsType(source, R.id.ac_outpatient_view_pager, "field 'ac_outpatient_view_pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutpatientPayListActivity target = this.target;
    // A second unbind throws, because the target was already set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_outpatient_list_tab = null;
    target.ac_outpatient_view_pager = null;
  }
}
