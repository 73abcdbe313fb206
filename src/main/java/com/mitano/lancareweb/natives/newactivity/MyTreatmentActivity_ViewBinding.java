/*
 * Connects MyTreatmentActivity's three view fields to views found by id and routes clicks on the
 * city tip to onClickEvent; unbind clears those fields and the listener. Each lookup is required,
 * so a layout missing any of these ids fails at bind time.
 */
package com.mitano.lancareweb.natives.newactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyTreatmentActivity_ViewBinding implements Unbinder {
  private MyTreatmentActivity target;

  /**
   * Kept so that unbind can remove the click listener from the city tip view.
   */
  private View view2131297777;

  @UiThread
  public MyTreatmentActivity_ViewBinding(MyTreatmentActivity target) {
    // Searches the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTreatmentActivity_ViewBinding(final MyTreatmentActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.myarchives_list_select_city_tv, "field 'myarchivesListSelectCityTv' and method 'onClickEvent'");
    target.myarchivesListSelectCityTv = Utils.castView(view, R.id.myarchives_list_select_city_tv, "field 'myarchivesListSelectCityTv'", TextView.class);
    view2131297777 = view;
    // Debounced, so repeated clicks in quick succession are dropped before they reach
    // onClickEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEvent(v);
      }
    });
    target.myarchives_list = Utils.findRequiredViewAsType(source, R.id.myarchives_list, "field 'myarchives_list'", PullToRefreshListView.class);
    target.myarchives_call = Utils.findRequiredViewAsType(source, R.id.myarchives_call, "field 'myarchives_call'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTreatmentActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myarchivesListSelectCityTv = null;
    target.myarchives_list = null;
    target.myarchives_call = null;

    view2131297777.setOnClickListener(null);
    view2131297777 = null;
  }
}
