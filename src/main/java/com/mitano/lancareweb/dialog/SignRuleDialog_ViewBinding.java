/*
 * Binds SignRuleDialog's layout views and wires the close button to onViewClicked through a
 * debouncing listener. unbind clears every field and the listener, and it throws if called twice.
 */
package com.mitano.lancareweb.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class SignRuleDialog_ViewBinding implements Unbinder {
  private SignRuleDialog target;

  private View view2131298193;

  @UiThread
  public SignRuleDialog_ViewBinding(SignRuleDialog target) {
    // With no root given, the dialog's window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignRuleDialog_ViewBinding(final SignRuleDialog target, View source) {
    this.target = target;

    View view;
    target.signRuleTopLayout = Utils.findRequiredViewAsType(source, R.id.sign_rule_top_layout, "field 'signRuleTopLayout'", LinearLayout.class);
    target.signRuleContentLayout = Utils.findRequiredViewAsType(source, R.id.sign_rule_content_layout, "field 'signRuleContentLayout'", LinearLayout.class);
    // The close button is both a field and a click target, so it is found once, cast into the
    // field, and given the listener.
    view = Utils.findRequiredView(source, R.id.sign_rule_dialog_close_btn, "field 'signRuleDialogCloseBtn' and method 'onViewClicked'");
    target.signRuleDialogCloseBtn = Utils.castView(view, R.id.sign_rule_dialog_close_btn, "field 'signRuleDialogCloseBtn'", ImageView.class);
    view2131298193 = view;
    // Rapid repeat taps are dropped, so the close handler runs only once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.dialogSignRuleContent3 = Utils.findRequiredViewAsType(source, R.id.dialog_sign_rule_content3, "field 'dialogSignRuleContent3'", TextView.class);
    target.dialogSignRuleContent4 = Utils.findRequiredViewAsType(source, R.id.dialog_sign_rule_content4, "field 'dialogSignRuleContent4'", TextView.class);
    target.dialogSignRuleContent5 = Utils.findRequiredViewAsType(source, R.id.dialog_sign_rule_content5, "field 'dialogSignRuleContent5'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignRuleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail on the check above.
    this.target = null;

    target.signRuleTopLayout = null;
    target.signRuleContentLayout = null;
    target.signRuleDialogCloseBtn = null;
    target.dialogSignRuleContent3 = null;
    target.dialogSignRuleContent4 = null;
    target.dialogSignRuleContent5 = null;

    // Removing the listener stops the close view from referring to the dialog after unbinding.
    view2131298193.setOnClickListener(null);
    view2131298193 = null;
  }
}
