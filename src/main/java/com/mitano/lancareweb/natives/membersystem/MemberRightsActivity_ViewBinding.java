/*
 * Assigns the six views of the member rights screen to the activity's fields and clears them again
 * on unbind. No click listeners are bound here, so unbind only nulls the fields. It throws if
 * called a second time.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.Toolbar;
import com.mitano.lancareweb.natives.membersystem.view.AutoLayout;

public class MemberRightsActivity_ViewBinding implements Unbinder {
  private MemberRightsActivity target;

  @UiThread
  public MemberRightsActivity_ViewBinding(MemberRightsActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberRightsActivity_ViewBinding(MemberRightsActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is missing or holds a view of another type.
    target.memberRightsScrollview = Utils.findRequiredViewAsType(source, R.id.member_rights_scrollview, "field 'memberRightsScrollview'", NestedScrollView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.memberLevelIcon = Utils.findRequiredViewAsType(source, R.id.member_level_icon, "field 'memberLevelIcon'", ImageView.class);
    target.memberLevelName = Utils.findRequiredViewAsType(source, R.id.member_level_name, "field 'memberLevelName'", TextView.class);
    target.memberRightsLevelTip = Utils.findRequiredViewAsType(source, R.id.member_rights_level_tip, "field 'memberRightsLevelTip'", TextView.class);
    target.memberRightsAutolayout = Utils.findRequiredViewAsType(source, R.id.member_rights_autolayout, "field 'memberRightsAutolayout'", AutoLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberRightsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;

    // Nulling the fields lets the views be released even while the activity object itself is still
    // referenced.
    target.memberRightsScrollview = null;
    target.toolBar = null;
    target.memberLevelIcon = null;
    target.memberLevelName = null;
    target.memberRightsLevelTip = null;
    target.memberRightsAutolayout = null;
  }
}
