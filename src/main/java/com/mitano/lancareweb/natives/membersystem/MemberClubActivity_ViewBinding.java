/*
 * Finds the member club screen's views under a root view, stores them in the activity's fields,
 * and routes clicks from three views to the activity's single onViewClicked handler, which
 * receives the clicked view so it can tell them apart. The constructor does all of the binding at
 * once. unbind undoes it by nulling the activity fields and detaching the listeners. It may run
 * only once per binding.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.Toolbar;
import com.mitano.lancareweb.natives.membersystem.view.AutoLayout;
import com.mitano.lancareweb.natives.membersystem.view.ClipViewPager;
import com.mitano.lancareweb.natives.membersystem.view.MemberRightsLayout;

public class MemberClubActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MemberClubActivity target;

  private View memberLevelUpBtnView;

  private View titleRightLayoutView;

  private View memberClubMyGroupupBtnView;

  /**
   * Binds against the window's decor view, so the content view must already be set.
   */
  @UiThread
  public MemberClubActivity_ViewBinding(MemberClubActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberClubActivity_ViewBinding(final MemberClubActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, and the quoted
    // text names the field or method in the error. A layout that loses an id therefore fails here
    // rather than later with a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.memberClubScrollview = Utils.findRequiredViewAsType(source, R.id.member_club_scrollview, "field 'memberClubScrollview'", NestedScrollView.class);
    target.memberClubUserhead = Utils.findRequiredViewAsType(source, R.id.member_club_userhead, "field 'memberClubUserhead'", ImageView.class);
    target.memberClubName = Utils.findRequiredViewAsType(source, R.id.member_club_name, "field 'memberClubName'", TextView.class);
    target.memberClubLevelLabel = Utils.findRequiredViewAsType(source, R.id.member_club_level_label, "field 'memberClubLevelLabel'", TextView.class);
    target.memberClubLevelValue = Utils.findRequiredViewAsType(source, R.id.member_club_level_value, "field 'memberClubLevelValue'", TextView.class);
    target.memberLevelViewpager = Utils.findRequiredViewAsType(source, R.id.member_level_viewpager, "field 'memberLevelViewpager'", ClipViewPager.class);
    target.memberLevelCommonRights = Utils.findRequiredViewAsType(source, R.id.member_level_common_rights, "field 'memberLevelCommonRights'", MemberRightsLayout.class);
    target.memberLevelExtraRights = Utils.findRequiredViewAsType(source, R.id.member_level_extra_rights, "field 'memberLevelExtraRights'", MemberRightsLayout.class);
    target.memberLevelUpLayout = Utils.findRequiredViewAsType(source, R.id.member_level_up_layout, "field 'memberLevelUpLayout'", RelativeLayout.class);
    target.memberLevelUpTip = Utils.findRequiredViewAsType(source, R.id.member_level_up_tip, "field 'memberLevelUpTip'", TextView.class);
    target.memberLevelUpCon = Utils.findRequiredViewAsType(source, R.id.member_level_up_con, "field 'memberLevelUpCon'", TextView.class);
    // This button is both a field and a click source, so it is found untyped first and then cast
    // for the field. The raw view keeps the listener.
    view = Utils.findRequiredView(source, R.id.member_level_up_btn, "field 'memberLevelUpBtn' and method 'onViewClicked'");
    target.memberLevelUpBtn = Utils.castView(view, R.id.member_level_up_btn, "field 'memberLevelUpBtn'", ImageView.class);
    memberLevelUpBtnView = view;
    // The debouncing listener ignores clicks that arrive before the previous one has finished, so
    // a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.memberClubAdLayout = Utils.findRequiredViewAsType(source, R.id.member_club_ad_layout, "field 'memberClubAdLayout'", AutoLayout.class);
    // The title-right layout and the grow-up button have no activity field. The fields below are
    // the only references unbind has for clearing their listeners.
    view = Utils.findRequiredView(source, R.id.title_right_layout, "method 'onViewClicked'");
    titleRightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.member_club_my_groupup_btn, "method 'onViewClicked'");
    memberClubMyGroupupBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberClubActivity target = this.target;
    // A second call finds target already null and throws instead of succeeding silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.memberClubScrollview = null;
    target.memberClubUserhead = null;
    target.memberClubName = null;
    target.memberClubLevelLabel = null;
    target.memberClubLevelValue = null;
    target.memberLevelViewpager = null;
    target.memberLevelCommonRights = null;
    target.memberLevelExtraRights = null;
    target.memberLevelUpLayout = null;
    target.memberLevelUpTip = null;
    target.memberLevelUpCon = null;
    target.memberLevelUpBtn = null;
    target.memberClubAdLayout = null;

    // Each anonymous listener captures the activity, so the listeners are removed to stop a view
    // from keeping it reachable.
    memberLevelUpBtnView.setOnClickListener(null);
    memberLevelUpBtnView = null;
    titleRightLayoutView.setOnClickListener(null);
    titleRightLayoutView = null;
    memberClubMyGroupupBtnView.setOnClickListener(null);
    memberClubMyGroupupBtnView = null;
  }
}
