/*
 * Routes taps on the back, confirm and cancel views of the account question screen to
 * LancareAccountActivity.onClick. The constructor looks up each view under one root view, attaches
 * a debouncing listener and keeps the view. unbind detaches the three listeners, and may run only
 * once.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class LancareAccountActivity_ViewBinding implements Unbinder {
  private LancareAccountActivity target;

  private View backClickView;

  private View confirmClickView;

  private View cancleClickView;

  /**
   * Uses the window's decor view as the lookup root, so all three ids must be in the activity's
   * layout.
   */
  @UiThread
  public LancareAccountActivity_ViewBinding(LancareAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LancareAccountActivity_ViewBinding(final LancareAccountActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws, with a message naming the onClick method it was meant to call.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backClickView = view;
    // Each listener drops a quick repeat tap, then hands the view to onClick, which switches on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancle, "method 'onClick'");
    cancleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity has no bound view fields, so unbind only clears target and detaches the
    // listeners; a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
    cancleClickView.setOnClickListener(null);
    cancleClickView = null;
  }
}
