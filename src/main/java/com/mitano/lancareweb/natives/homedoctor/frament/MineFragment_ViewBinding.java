/*
 * Connects MineFragment's menu RecyclerView field to its view in the layout and clears it again on
 * unbind. The constructor does the lookup, and unbind nulls both the field and the stored target,
 * so a second unbind throws.
 */
package com.mitano.lancareweb.natives.homedoctor.frament;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

/**
 * ButterKnife binding for MineFragment: the menu list.
 */
public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with this id or if that view is not
    // a RecyclerView, and it names the field in the message.
    target.ac_mine_list = Utils.findRequiredViewAsType(source, R.id.ac_mine_list, "field 'ac_mine_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_mine_list = null;
  }
}
