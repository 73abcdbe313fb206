/*
 * Binding that ButterKnife.bind uses for HealthRuleHeaderView. The constructor looks up three
 * TextViews by id in source and stores them in the view's fields, and unbind sets those fields
 * back to null.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class HealthRuleHeaderView_ViewBinding implements Unbinder {
  private HealthRuleHeaderView target;

  @UiThread
  public HealthRuleHeaderView_ViewBinding(HealthRuleHeaderView target) {
    // Searches the view's own hierarchy, so its layout must be inflated before binding.
    this(target, target);
  }

  @UiThread
  public HealthRuleHeaderView_ViewBinding(HealthRuleHeaderView target, View source) {
    this.target = target;

    // Throws if an id is missing from source or names a view that is not a TextView.
    target.memberTitle = Utils.findRequiredViewAsType(source, R.id.member_title, "field 'memberTitle'", TextView.class);
    target.memberLevelTitle = Utils.findRequiredViewAsType(source, R.id.member_level_title, "field 'memberLevelTitle'", TextView.class);
    target.memberValueTitle = Utils.findRequiredViewAsType(source, R.id.member_value_title, "field 'memberValueTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthRuleHeaderView target = this.target;
    // A null target marks bindings that are already cleared, so only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberTitle = null;
    target.memberLevelTitle = null;
    target.memberValueTitle = null;
  }
}
