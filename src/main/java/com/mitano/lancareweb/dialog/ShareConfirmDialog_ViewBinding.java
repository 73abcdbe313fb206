/*
 * Binds ShareConfirmDialog's four view fields from the inflated layout and routes the cancel and
 * confirm views to its onClick through debouncing listeners. unbind reverses this once, and a
 * second call throws.
 */
package com.mitano.lancareweb.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.groupimageview.NineGridImageView;

public class ShareConfirmDialog_ViewBinding implements Unbinder {
  private ShareConfirmDialog target;

  /**
   * Holds the cancel view so that unbind can detach its listener.
   */
  private View view2131296921;

  private View view2131296922;

  @UiThread
  public ShareConfirmDialog_ViewBinding(final ShareConfirmDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the view is missing or of another type; the text names the field in
    // that error.
    target.dialog_group_img = Utils.findRequiredViewAsType(source, R.id.dialog_group_img, "field 'dialog_group_img'", NineGridImageView.class);
    target.dialog_single_img = Utils.findRequiredViewAsType(source, R.id.dialog_single_img, "field 'dialog_single_img'", ImageView.class);
    target.dialog_name = Utils.findRequiredViewAsType(source, R.id.dialog_name, "field 'dialog_name'", TextView.class);
    target.dialog_content = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'dialog_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_cancel, "method 'onClick'");
    view2131296921 = view;
    // The debouncing listener drops rapid repeat clicks, so one tap cannot dismiss the dialog
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_confirm, "method 'onClick'");
    view2131296922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareConfirmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call fails on the check above.
    this.target = null;

    target.dialog_group_img = null;
    target.dialog_single_img = null;
    target.dialog_name = null;
    target.dialog_content = null;

    // Detaching the listeners removes the views' references to the dialog.
    view2131296921.setOnClickListener(null);
    view2131296921 = null;
    view2131296922.setOnClickListener(null);
    view2131296922 = null;
  }
}
