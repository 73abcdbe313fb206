/*
 * Connects `MemberUpRightsHealthyActivity`'s fields to views in its layout and routes the upgrade
 * button's clicks to `onViewClicked`. The constructor looks up every field by id, and `unbind`
 * clears the fields and the click listener. After one `unbind`, the binding cannot be used again.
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

public class MemberUpRightsHealthyActivity_ViewBinding implements Unbinder {
  private MemberUpRightsHealthyActivity target;

  /**
   * Kept so `unbind` can detach the click listener it installed.
   */
  private View memberUpBtn;

  @UiThread
  public MemberUpRightsHealthyActivity_ViewBinding(MemberUpRightsHealthyActivity target) {
    // Binds against the window's decor view, so the layout must already be set; `onCreate` calls
    // `setContentView` before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberUpRightsHealthyActivity_ViewBinding(final MemberUpRightsHealthyActivity target,
      View source) {
    this.target = target;

    // Throws if a view with this id is missing or has another type; the quoted field name appears
    // in that error.
    target.memberRightsScrollview = Utils.findRequiredViewAsType(source, R.id.member_rights_scrollview, "field 'memberRightsScrollview'", NestedScrollView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.memberLevelIcon = Utils.findRequiredViewAsType(source, R.id.member_level_icon, "field 'memberLevelIcon'", ImageView.class);
    target.memberLevelName = Utils.findRequiredViewAsType(source, R.id.member_level_name, "field 'memberLevelName'", TextView.class);
    target.memberRightsLevelTip = Utils.findRequiredViewAsType(source, R.id.member_rights_level_tip, "field 'memberRightsLevelTip'", TextView.class);
    target.memberRightsAutolayout = Utils.findRequiredViewAsType(source, R.id.member_rights_autolayout, "field 'memberRightsAutolayout'", AutoLayout.class);
    target.memberUpLayout = Utils.findRequiredViewAsType(source, R.id.member_up_layout, "field 'memberUpLayout'", RelativeLayout.class);
    target.memberValueNeed = Utils.findRequiredViewAsType(source, R.id.member_value_need, "field 'memberValueNeed'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.member_up_btn, "method 'onViewClicked'");
    memberUpBtn = view;
    // DebouncingOnClickListener lets one click through and drops further clicks in the same burst,
    // which keeps a fast double tap from stacking confirm dialogs.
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
    MemberUpRightsHealthyActivity target = this.target;
    // Throws on a second `unbind` because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberRightsScrollview = null;
    target.toolBar = null;
    target.memberLevelIcon = null;
    target.memberLevelName = null;
    target.memberRightsLevelTip = null;
    target.memberRightsAutolayout = null;
    target.memberUpLayout = null;
    target.memberValueNeed = null;

    // Removes the listener so the button no longer calls into the activity once unbound.
    memberUpBtn.setOnClickListener(null);
    memberUpBtn = null;
  }
}
