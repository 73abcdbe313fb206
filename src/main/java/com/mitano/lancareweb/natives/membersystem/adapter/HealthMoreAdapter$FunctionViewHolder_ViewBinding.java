/*
 * Connects the four view fields of a HealthMoreAdapter.FunctionViewHolder to views in an item
 * layout, looking each up by id and requiring it to exist with the given type. unbind clears those
 * fields again. Build one binding per holder and call unbind at most once.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class HealthMoreAdapter$FunctionViewHolder_ViewBinding implements Unbinder {
  private HealthMoreAdapter.FunctionViewHolder target;

  @UiThread
  public HealthMoreAdapter$FunctionViewHolder_ViewBinding(
      HealthMoreAdapter.FunctionViewHolder target, View source) {
    // Kept so unbind can find the holder again; it is set back to null on unbind.
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, so a layout mismatch fails here rather than at a later setText.
    target.functionTitle = Utils.findRequiredViewAsType(source, R.id.function_title, "field 'functionTitle'", TextView.class);
    target.functionIntroduce = Utils.findRequiredViewAsType(source, R.id.function_introduce, "field 'functionIntroduce'", TextView.class);
    target.functionIcon = Utils.findRequiredViewAsType(source, R.id.function_icon, "field 'functionIcon'", ImageView.class);
    target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthMoreAdapter.FunctionViewHolder target = this.target;
    // A second unbind finds target already null and throws, so this binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.functionTitle = null;
    target.functionIntroduce = null;
    target.functionIcon = null;
    target.item = null;
  }
}
