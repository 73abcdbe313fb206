/*
 * Fills the three view fields of a group-row holder with the views found by id in the row's
 * layout, and sets them back to null on unbind so the holder drops its references.
 */
package com.mitano.lancareweb.natives.homedoctor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.groupimageview.NineGridImageView;

public class SelectGroupActivity$Holder_ViewBinding implements Unbinder {
  private SelectGroupActivity.Holder target;

  @UiThread
  public SelectGroupActivity$Holder_ViewBinding(SelectGroupActivity.Holder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted field name only appears in that error message.
    target.item_select_group_img = Utils.findRequiredViewAsType(source, R.id.item_select_group_img, "field 'item_select_group_img'", NineGridImageView.class);
    target.item_select_group_name = Utils.findRequiredViewAsType(source, R.id.item_select_group_name, "field 'item_select_group_name'", TextView.class);
    target.item_select_group_count = Utils.findRequiredViewAsType(source, R.id.item_select_group_count, "field 'item_select_group_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectGroupActivity.Holder target = this.target;
    // target is nulled right after this check, so unbind can succeed only once and any second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_select_group_img = null;
    target.item_select_group_name = null;
    target.item_select_group_count = null;
  }
}
