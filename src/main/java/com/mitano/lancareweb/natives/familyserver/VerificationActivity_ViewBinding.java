/*
 * Connects VerificationActivity's annotated fields to their views and sends clicks on the code,
 * back and confirm views to its onClick. The constructor looks up each view under the given root,
 * failing if one is missing, and keeps the clickable views so unbind can detach their listeners.
 * unbind, called from the activity's onDestroy, nulls every field and listener and may run only
 * once.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class VerificationActivity_ViewBinding implements Unbinder {
  private VerificationActivity target;

  private View view2131296808;

  private View view2131296613;

  private View view2131296811;

  /**
   * Uses the window's decor view as root, so it must run after setContentView, as onCreate does.
   */
  @UiThread
  public VerificationActivity_ViewBinding(VerificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationActivity_ViewBinding(final VerificationActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field when the id is absent from the layout.
    target.promptInfo = Utils.findRequiredViewAsType(source, R.id.prompt_info, "field 'promptInfo'", TextView.class);
    target.verificationCodeEditText = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verificationCodeEditText'", EditText.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_info, "field 'title'", TextView.class);
    target.prompt = Utils.findRequiredViewAsType(source, R.id.prompt_title, "field 'prompt'", TextView.class);
    target.promptOne = Utils.findRequiredViewAsType(source, R.id.prompt_one, "field 'promptOne'", TextView.class);
    // code is both a field and a click target, so its view is found once, then cast, kept for
    // unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.code, "field 'code' and method 'onClick'");
    target.code = Utils.castView(view, R.id.code, "field 'code'", TextView.class);
    view2131296808 = view;
    // Ignores a click that arrives while an earlier click is still being handled, which limits
    // double requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131296613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    view2131296811 = view;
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
    VerificationActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promptInfo = null;
    target.verificationCodeEditText = null;
    target.title = null;
    target.prompt = null;
    target.promptOne = null;
    target.code = null;

    // Removing the listeners drops their reference to the activity.
    view2131296808.setOnClickListener(null);
    view2131296808 = null;
    view2131296613.setOnClickListener(null);
    view2131296613 = null;
    view2131296811.setOnClickListener(null);
    view2131296811 = null;
  }
}
