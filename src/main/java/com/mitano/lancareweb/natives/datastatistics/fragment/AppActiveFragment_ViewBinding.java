/*
 * Connects AppActiveFragment's annotated fields to the views in the inflated layout and routes
 * clicks on the down view to its onClick. The constructor looks up, casts and wires the views.
 * unbind undoes this exactly once, clearing each field and the click listener.
 */
package com.mitano.lancareweb.natives.datastatistics.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class AppActiveFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets this to null to mark the bindings as cleared.
   */
  private AppActiveFragment target;

  /**
   * Keeps the down view so unbind can remove its click listener.
   */
  private View view2131296963;

  @UiThread
  public AppActiveFragment_ViewBinding(final AppActiveFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has a different type.
    target.appActiveCount = Utils.findRequiredViewAsType(source, R.id.app_active_count, "field 'appActiveCount'", TextView.class);
    target.appActiveInfo = Utils.findRequiredViewAsType(source, R.id.app_active_info, "field 'appActiveInfo'", MineListView.class);
    // The down view fills a field and also takes a click handler, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.down, "field 'down' and method 'onClick'");
    target.down = Utils.castView(view, R.id.down, "field 'down'", ImageView.class);
    view2131296963 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so quick taps on the down image do not
    // each request another page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.appActiveLr = Utils.findRequiredViewAsType(source, R.id.app_active_lr, "field 'appActiveLr'", RelativeLayout.class);
    target.pullRefreshScrollview = Utils.findRequiredViewAsType(source, R.id.pull_refresh_scrollview, "field 'pullRefreshScrollview'", PullToRefreshScrollView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppActiveFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appActiveCount = null;
    target.appActiveInfo = null;
    target.down = null;
    target.appActiveLr = null;
    target.pullRefreshScrollview = null;
    target.nodata = null;

    // Removing the listener drops the view's reference to the fragment.
    view2131296963.setOnClickListener(null);
    view2131296963 = null;
  }
}
