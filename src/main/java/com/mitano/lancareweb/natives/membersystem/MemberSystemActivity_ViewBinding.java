/*
 * Connects MemberSystemActivity to its layout. member_list is placed in the memberList field, and
 * clicks on back go to onClick through a debouncing listener. unbind clears both links.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class MemberSystemActivity_ViewBinding implements Unbinder {
  private MemberSystemActivity target;

  /**
   * Holds the back view so unbind can remove the click listener set on it.
   */
  private View view2131296613;

  @UiThread
  public MemberSystemActivity_ViewBinding(MemberSystemActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberSystemActivity_ViewBinding(final MemberSystemActivity target, View source) {
    this.target = target;

    View view;
    target.memberList = Utils.findRequiredViewAsType(source, R.id.member_list, "field 'memberList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131296613 = view;
    // The debouncing listener drops a repeat click that arrives before it re-enables, so a quick
    // double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberSystemActivity target = this.target;
    // A second unbind throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberList = null;

    view2131296613.setOnClickListener(null);
    view2131296613 = null;
  }
}
