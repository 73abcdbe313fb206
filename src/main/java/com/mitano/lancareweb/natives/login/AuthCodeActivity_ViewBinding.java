/*
 * Connects AuthCodeActivity's annotated fields and its onClick method to views under a given root.
 * Each view is looked up by id and, where the activity has a field for it, cast to that field's
 * type. The five clickable views also get a debouncing listener that forwards to the activity's
 * onClick, and this class keeps references to them. unbind reverses all of this exactly once.
 */
package com.mitano.lancareweb.natives.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.MultiSquareEditView;

public class AuthCodeActivity_ViewBinding implements Unbinder {
  private AuthCodeActivity target;

  /**
   * Kept only so unbind can remove their click listeners. The back and protocol views have no
   * field in the activity and are reachable only here.
   */
  private View authLayoutView;
  private View getAuthCodeView;
  private View unableGetAuthCodeView;
  private View authCodeBackView;
  private View authProtocolView;

  @UiThread
  public AuthCodeActivity_ViewBinding(AuthCodeActivity target) {
    // Without an explicit root, lookups run against the window's decor view, so setContentView
    // must already have been called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthCodeActivity_ViewBinding(final AuthCodeActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw with this description, so a layout mismatch fails
    // at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.ac_auth_layout, "field 'ac_auth_layout' and method 'onClick'");
    target.ac_auth_layout = view;
    authLayoutView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, which guards each action against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_get_auth_code, "field 'ac_get_auth_code' and method 'onClick'");
    target.ac_get_auth_code = Utils.castView(view, R.id.ac_get_auth_code, "field 'ac_get_auth_code'", TextView.class);
    getAuthCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views are fetched and cast in one step and get no listener.
    target.ac_auth_phone_location = Utils.findRequiredViewAsType(source, R.id.ac_auth_phone_location, "field 'ac_auth_phone_location'", TextView.class);
    target.ac_auth_phone_num = Utils.findRequiredViewAsType(source, R.id.ac_auth_phone_num, "field 'ac_auth_phone_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ac_unable_get_auth_code, "field 'ac_unable_get_auth_code' and method 'onClick'");
    target.ac_unable_get_auth_code = Utils.castView(view, R.id.ac_unable_get_auth_code, "field 'ac_unable_get_auth_code'", TextView.class);
    unableGetAuthCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ac_edit_auth_code = Utils.findRequiredViewAsType(source, R.id.ac_edit_auth_code, "field 'ac_edit_auth_code'", MultiSquareEditView.class);
    view = Utils.findRequiredView(source, R.id.ac_auth_code_back, "method 'onClick'");
    authCodeBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_auth_protocol, "method 'onClick'");
    authProtocolView = view;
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
    AuthCodeActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_auth_layout = null;
    target.ac_get_auth_code = null;
    target.ac_auth_phone_location = null;
    target.ac_auth_phone_num = null;
    target.ac_unable_get_auth_code = null;
    target.ac_edit_auth_code = null;

    // Removing the listeners stops the views from holding the anonymous classes that reference the
    // activity.
    authLayoutView.setOnClickListener(null);
    authLayoutView = null;
    getAuthCodeView.setOnClickListener(null);
    getAuthCodeView = null;
    unableGetAuthCodeView.setOnClickListener(null);
    unableGetAuthCodeView = null;
    authCodeBackView.setOnClickListener(null);
    authCodeBackView = null;
    authProtocolView.setOnClickListener(null);
    authProtocolView = null;
  }
}
