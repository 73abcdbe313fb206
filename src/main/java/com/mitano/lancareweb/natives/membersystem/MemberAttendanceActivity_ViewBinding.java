/*
 * Connects MemberAttendanceActivity's annotated fields to their views and routes member_ae_btn
 * clicks to onViewClicked. The constructor looks up each view in the source view and assigns it to
 * the target, failing if a required view is missing or of the wrong type. unbind reverses this by
 * nulling the fields and removing the click listener, and it works only once.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.Toolbar;
import com.mitano.lancareweb.natives.membersystem.view.AutoLayout;
import com.mitano.lancareweb.natives.membersystem.view.SimpleSwitchButton;

public class MemberAttendanceActivity_ViewBinding implements Unbinder {
  private MemberAttendanceActivity target;

  private View memberAeBtnView;

  @UiThread
  public MemberAttendanceActivity_ViewBinding(MemberAttendanceActivity target) {
    // With no source given, lookups search the activity window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberAttendanceActivity_ViewBinding(final MemberAttendanceActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.memberAeAutolayout = Utils.findRequiredViewAsType(source, R.id.member_ae_autolayout, "field 'memberAeAutolayout'", AutoLayout.class);
    target.memberAeRecycler = Utils.findRequiredViewAsType(source, R.id.member_ae_recycler, "field 'memberAeRecycler'", RecyclerView.class);
    // The button is also kept in memberAeBtnView, so unbind can detach its listener after the
    // target field is cleared.
    view = Utils.findRequiredView(source, R.id.member_ae_btn, "field 'memberAeBtn' and method 'onViewClicked'");
    target.memberAeBtn = Utils.castView(view, R.id.member_ae_btn, "field 'memberAeBtn'", TextView.class);
    memberAeBtnView = view;
    // DebouncingOnClickListener drops a click that follows too closely on another, which limits
    // duplicate sign requests from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.attendanceSwitchBtn = Utils.findRequiredViewAsType(source, R.id.attendance_switch_btn, "field 'attendanceSwitchBtn'", SimpleSwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberAttendanceActivity target = this.target;
    // A null target marks the binding as already cleared, so a second unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.memberAeAutolayout = null;
    target.memberAeRecycler = null;
    target.memberAeBtn = null;
    target.attendanceSwitchBtn = null;

    memberAeBtnView.setOnClickListener(null);
    memberAeBtnView = null;
  }
}
