/*
 * Binds the member list screen's list and title views to FamilySpaceMemberActivity fields and
 * routes taps on the back and setting views to its onClick. The constructor looks up each id under
 * one root view and fails with an exception if an id is missing. unbind clears the two fields and
 * removes both listeners, and may run only once.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FamilySpaceMemberActivity_ViewBinding implements Unbinder {
  private FamilySpaceMemberActivity target;

  private View backClickView;

  private View settingClickView;

  @UiThread
  public FamilySpaceMemberActivity_ViewBinding(FamilySpaceMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilySpaceMemberActivity_ViewBinding(final FamilySpaceMemberActivity target,
      View source) {
    this.target = target;

    target.memberList = Utils.findRequiredViewAsType(source, R.id.member_list, "field 'memberList'", PullToRefreshListView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    View view;
    // The back and setting views are not stored on the activity; they are kept here only so unbind
    // can detach their listeners.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backClickView = view;
    // Taps pass through a debouncing listener into the activity's onClick, which tells the back
    // and setting views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'onClick'");
    settingClickView = view;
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
    FamilySpaceMemberActivity target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberList = null;
    target.titleName = null;

    // Listeners are removed only after the activity's view fields have been cleared.
    backClickView.setOnClickListener(null);
    backClickView = null;
    settingClickView.setOnClickListener(null);
    settingClickView = null;
  }
}
