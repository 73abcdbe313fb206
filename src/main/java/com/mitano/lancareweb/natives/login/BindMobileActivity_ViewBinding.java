/*
 * Binds BindMobileActivity's annotated fields to views in its layout and sends clicks on the
 * area-code, send-code and next-step views to its onClick. The one-argument constructor searches
 * the activity's decor view. A required view that is missing or of the wrong type fails during
 * binding with a message naming the field. unbind clears the fields and listeners and can run only
 * once.
 */
package com.mitano.lancareweb.natives.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.EditPhoneNumView;

public class BindMobileActivity_ViewBinding implements Unbinder {
  private BindMobileActivity target;

  /**
   * Kept so that unbind can detach the click listeners set below.
   */
  private View acMobileLocationView;
  private View acBindSendAuthView;
  private View acBindNextStepView;

  @UiThread
  public BindMobileActivity_ViewBinding(BindMobileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindMobileActivity_ViewBinding(final BindMobileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ac_mobile_location, "field 'ac_mobile_location' and method 'onClick'");
    target.ac_mobile_location = Utils.castView(view, R.id.ac_mobile_location, "field 'ac_mobile_location'", TextView.class);
    acMobileLocationView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the next frame,
    // so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ac_bind_account = Utils.findRequiredViewAsType(source, R.id.ac_bind_account, "field 'ac_bind_account'", EditPhoneNumView.class);
    target.ac_bind_auth = Utils.findRequiredViewAsType(source, R.id.ac_bind_auth, "field 'ac_bind_auth'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ac_bind_send_auth, "field 'ac_bind_send_auth' and method 'onClick'");
    target.ac_bind_send_auth = Utils.castView(view, R.id.ac_bind_send_auth, "field 'ac_bind_send_auth'", TextView.class);
    acBindSendAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_bind_next_step, "field 'ac_bind_next_step' and method 'onClick'");
    // No cast is needed because the field is declared as a plain View.
    target.ac_bind_next_step = view;
    acBindNextStepView = view;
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
    BindMobileActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_mobile_location = null;
    target.ac_bind_account = null;
    target.ac_bind_auth = null;
    target.ac_bind_send_auth = null;
    target.ac_bind_next_step = null;

    acMobileLocationView.setOnClickListener(null);
    acMobileLocationView = null;
    acBindSendAuthView.setOnClickListener(null);
    acBindSendAuthView = null;
    acBindNextStepView.setOnClickListener(null);
    acBindNextStepView = null;
  }
}
