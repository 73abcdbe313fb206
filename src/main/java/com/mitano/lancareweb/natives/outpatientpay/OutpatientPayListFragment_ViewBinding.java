/*
 * Binds the order list fragment's recycler view and empty view from its inflated root. A tap on
 * the empty view is forwarded, debounced, to the fragment's onClick. unbind clears both fields and
 * that listener and may be called only once.
 */
package com.mitano.lancareweb.natives.outpatientpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.swiperecyclerview.SwipeRecyclerView;

public class OutpatientPayListFragment_ViewBinding implements Unbinder {
  private OutpatientPayListFragment target;

  /**
   * Kept so unbind can remove the empty view's click listener.
   */
  private View view2131297016;

  @UiThread
  public OutpatientPayListFragment_ViewBinding(final OutpatientPayListFragment target,
      View source) {
    this.target = target;

    View view;
    target.fg_outpatient_list = Utils.findRequiredViewAsType(source, R.id.fg_outpatient_list, "field 'fg_outpatient_list'", SwipeRecyclerView.class);
    // The empty view is both a field and a click source, so it is found once, cast for the field,
    // and stored for unbind.
    view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view' and method 'onClick'");
    target.empty_view = Utils.castView(view, R.id.empty_view, "field 'empty_view'", TextView.class);
    view2131297016 = view;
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
    OutpatientPayListFragment target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fg_outpatient_list = null;
    target.empty_view = null;

    // Removing the listener stops the empty view from holding the fragment through the anonymous
    // listener after unbind.
    view2131297016.setOnClickListener(null);
    view2131297016 = null;
  }
}
