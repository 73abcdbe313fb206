/*
 * Connects AccountLoginActivity's bound fields to views looked up by id under a source view.
 * Clicks on the login button, the visibility switch and the forgot-password view go to
 * target.onClick through debouncing listeners. unbind reverses this by nulling the fields and
 * detaching the listeners, and it may run only once.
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

public class AccountLoginActivity_ViewBinding implements Unbinder {
  private AccountLoginActivity target;

  private View view2131296285;

  private View view2131296284;

  private View view2131296512;

  @UiThread
  public AccountLoginActivity_ViewBinding(AccountLoginActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountLoginActivity_ViewBinding(final AccountLoginActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls fail at once when a view with that id is missing or of another type.
    target.ac_account_account = Utils.findRequiredViewAsType(source, R.id.ac_account_account, "field 'ac_account_account'", EditText.class);
    target.ac_account_pwd = Utils.findRequiredViewAsType(source, R.id.ac_account_pwd, "field 'ac_account_pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ac_account_login, "field 'ac_account_login' and method 'onClick'");
    target.ac_account_login = Utils.castView(view, R.id.ac_account_login, "field 'ac_account_login'", TextView.class);
    view2131296285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_switch_pwd_visible, "field 'ac_switch_pwd_visible' and method 'onClick'");
    target.ac_switch_pwd_visible = view;
    view2131296512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view has no field; it is kept only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.ac_account_forget_pwd, "method 'onClick'");
    view2131296284 = view;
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
    AccountLoginActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_account_account = null;
    target.ac_account_pwd = null;
    target.ac_account_login = null;
    target.ac_switch_pwd_visible = null;

    // Detaching the listeners drops their references to target.
    view2131296285.setOnClickListener(null);
    view2131296285 = null;
    view2131296512.setOnClickListener(null);
    view2131296512 = null;
    view2131296284.setOnClickListener(null);
    view2131296284 = null;
  }
}
