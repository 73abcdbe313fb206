/*
 * Wires MemberUpRightsCashActivity to its layout. Five view fields are looked up by id under a
 * root view, and clicks on the upgrade button are forwarded to onViewClicked. unbind reverses
 * both: it sets the fields to null and removes the click listener, so the button no longer refers
 * to the activity.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.Toolbar;
import com.mitano.lancareweb.natives.membersystem.view.AutoLayout;

public class MemberUpRightsCashActivity_ViewBinding implements Unbinder {
  private MemberUpRightsCashActivity target;

  /**
   * Held so unbind can remove the listener that was set on it.
   */
  private View memberUpBtn;

  @UiThread
  public MemberUpRightsCashActivity_ViewBinding(MemberUpRightsCashActivity target) {
    // Without an explicit root, the activity's decor view is searched, so its content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberUpRightsCashActivity_ViewBinding(final MemberUpRightsCashActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.memberRightsAutolayout = Utils.findRequiredViewAsType(source, R.id.member_rights_autolayout, "field 'memberRightsAutolayout'", AutoLayout.class);
    target.memberRightsLevelTip = Utils.findRequiredViewAsType(source, R.id.member_rights_level_tip, "field 'memberRightsLevelTip'", TextView.class);
    target.memberUpLevelText = Utils.findRequiredViewAsType(source, R.id.member_up_level_text, "field 'memberUpLevelText'", TextView.class);
    target.memberUpLevelValue = Utils.findRequiredViewAsType(source, R.id.member_up_level_value, "field 'memberUpLevelValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.member_up_btn, "method 'onViewClicked'");
    memberUpBtn = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a double tap does not normally
    // start two progress dialogs and two cashUp requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberUpRightsCashActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.memberRightsAutolayout = null;
    target.memberRightsLevelTip = null;
    target.memberUpLevelText = null;
    target.memberUpLevelValue = null;

    memberUpBtn.setOnClickListener(null);
    memberUpBtn = null;
  }
}
