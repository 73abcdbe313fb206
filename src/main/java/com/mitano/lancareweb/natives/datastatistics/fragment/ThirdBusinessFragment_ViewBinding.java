/*
 * Fills ThirdBusinessFragment's container and scroll view fields from an inflated layout and
 * clears them again on unbind. Each lookup throws if the id is missing or the view has the wrong
 * type. unbind works once; a second call throws IllegalStateException.
 */
package com.mitano.lancareweb.natives.datastatistics.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class ThirdBusinessFragment_ViewBinding implements Unbinder {
  private ThirdBusinessFragment target;

  @UiThread
  public ThirdBusinessFragment_ViewBinding(ThirdBusinessFragment target, View source) {
    this.target = target;

    target.pullRefreshContainer = Utils.findRequiredViewAsType(source, R.id.pull_refresh_container, "field 'pullRefreshContainer'", LinearLayout.class);
    target.pullRefreshScrollview = Utils.findRequiredViewAsType(source, R.id.pull_refresh_scrollview, "field 'pullRefreshScrollview'", PullToRefreshScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdBusinessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the null check.
    this.target = null;

    target.pullRefreshContainer = null;
    target.pullRefreshScrollview = null;
  }
}
