/*
 * Binding that ButterKnife.bind uses for HealthValueHeaderView. The constructor fills three
 * TextView fields by id from source, and unbind nulls them.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class HealthValueHeaderView_ViewBinding implements Unbinder {
  private HealthValueHeaderView target;

  @UiThread
  public HealthValueHeaderView_ViewBinding(HealthValueHeaderView target) {
    // The view is its own lookup root, so its layout must be inflated before this runs.
    this(target, target);
  }

  @UiThread
  public HealthValueHeaderView_ViewBinding(HealthValueHeaderView target, View source) {
    this.target = target;

    // Throws if an id is absent from source or names a view that is not a TextView.
    target.typeTitle = Utils.findRequiredViewAsType(source, R.id.type_title, "field 'typeTitle'", TextView.class);
    target.healthValueTitle = Utils.findRequiredViewAsType(source, R.id.health_value_title, "field 'healthValueTitle'", TextView.class);
    target.maxValueTitle = Utils.findRequiredViewAsType(source, R.id.max_value_title, "field 'maxValueTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthValueHeaderView target = this.target;
    // Rejects a second unbind, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeTitle = null;
    target.healthValueTitle = null;
    target.maxValueTitle = null;
  }
}
