/*
 * Binds the prescription activity's annotated view fields by looking up each required view by id
 * under a root view, and sends clicks on the city tip to onClickEvent through a debouncing
 * listener. unbind reverses this work, and calling it a second time throws.
 */
package com.mitano.lancareweb.natives.newactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyPrescriptionActivity_ViewBinding implements Unbinder {
  private MyPrescriptionActivity target;

  /**
   * Holds the tip view so unbind can detach its click listener.
   */
  private View view7f0905f1;

  @UiThread
  public MyPrescriptionActivity_ViewBinding(MyPrescriptionActivity target) {
    // The activity's decor view is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPrescriptionActivity_ViewBinding(final MyPrescriptionActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or wrong type fails here, and the message names the field and method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.myarchives_list_select_city_tv, "field 'myarchivesListSelectCityTv' and method 'onClickEvent'");
    target.myarchivesListSelectCityTv = Utils.castView(view, R.id.myarchives_list_select_city_tv, "field 'myarchivesListSelectCityTv'", TextView.class);
    view7f0905f1 = view;
    // The debouncing listener drops rapid repeat taps before onClickEvent runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    target.myarchivesList = Utils.findRequiredViewAsType(source, R.id.myarchives_list, "field 'myarchivesList'", PullToRefreshListView.class);
    target.myarchivesCall = Utils.findRequiredViewAsType(source, R.id.myarchives_call, "field 'myarchivesCall'", RelativeLayout.class);
    target.pOrder = Utils.findRequiredViewAsType(source, R.id.p_order, "field 'pOrder'", LinearLayout.class);
    target.pApply = Utils.findRequiredViewAsType(source, R.id.p_apply, "field 'pApply'", LinearLayout.class);
    target.pCar = Utils.findRequiredViewAsType(source, R.id.p_car, "field 'pCar'", LinearLayout.class);
    target.pLab = Utils.findRequiredViewAsType(source, R.id.p_lab, "field 'pLab'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPrescriptionActivity target = this.target;
    // target is set to null below, so a second unbind call ends up here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myarchivesListSelectCityTv = null;
    target.myarchivesList = null;
    target.myarchivesCall = null;
    target.pOrder = null;
    target.pApply = null;
    target.pCar = null;
    target.pLab = null;

    // Removing the listener drops its reference to the activity.
    view7f0905f1.setOnClickListener(null);
    view7f0905f1 = null;
  }
}
