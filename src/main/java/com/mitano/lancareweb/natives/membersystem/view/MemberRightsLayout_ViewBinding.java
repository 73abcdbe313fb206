/*
 * Binding that ButterKnife.bind uses for MemberRightsLayout. The constructor fills two TextView
 * fields and the AutoLayout container by id from source, and unbind nulls all three.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class MemberRightsLayout_ViewBinding implements Unbinder {
  private MemberRightsLayout target;

  @UiThread
  public MemberRightsLayout_ViewBinding(MemberRightsLayout target) {
    // Uses the layout itself as the lookup root, so its children must already be inflated.
    this(target, target);
  }

  @UiThread
  public MemberRightsLayout_ViewBinding(MemberRightsLayout target, View source) {
    this.target = target;

    // Throws if an id is missing or the view's class does not match.
    target.leftTv = Utils.findRequiredViewAsType(source, R.id.member_rights_left, "field 'leftTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.member_rights_right, "field 'rightTv'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.member_rights_container, "field 'container'", AutoLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberRightsLayout target = this.target;
    // Only the first unbind succeeds, because it clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftTv = null;
    target.rightTv = null;
    target.container = null;
  }
}
