/*
 * Connects SignSuccessDialog's annotated fields to the views in its layout and wires the close
 * button to onViewClicked. The constructor looks up each required view by id and casts it to the
 * field's type, and the library's lookup fails if a view is missing. unbind reverses all of this
 * exactly once.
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

public class SignSuccessDialog_ViewBinding implements Unbinder {
  private SignSuccessDialog target;

  /**
   * Keeps the close button so that unbind can remove its click listener.
   */
  private View view2131298204;

  @UiThread
  public SignSuccessDialog_ViewBinding(SignSuccessDialog target) {
    // Searches the dialog's window decor view, so the dialog's content must already be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignSuccessDialog_ViewBinding(final SignSuccessDialog target, View source) {
    this.target = target;

    View view;
    target.signSuccessBgLight = Utils.findRequiredViewAsType(source, R.id.sign_success_bg_light, "field 'signSuccessBgLight'", ImageView.class);
    target.signSuccessBgCircle = Utils.findRequiredViewAsType(source, R.id.sign_success_bg_circle, "field 'signSuccessBgCircle'", ImageView.class);
    target.signSuccessBgCoin = Utils.findRequiredViewAsType(source, R.id.sign_success_bg_coin, "field 'signSuccessBgCoin'", ImageView.class);
    target.signSuccessBgStar = Utils.findRequiredViewAsType(source, R.id.sign_success_bg_star, "field 'signSuccessBgStar'", ImageView.class);
    target.signSuccessAmountTv = Utils.findRequiredViewAsType(source, R.id.sign_success_amount_tv, "field 'signSuccessAmountTv'", TextView.class);
    target.signSuccessAmountAdd1 = Utils.findRequiredViewAsType(source, R.id.sign_success_amount_add1, "field 'signSuccessAmountAdd1'", ImageView.class);
    target.signSuccessAmountExtraTv1 = Utils.findRequiredViewAsType(source, R.id.sign_success_amount_extra_tv1, "field 'signSuccessAmountExtraTv1'", TextView.class);
    target.signSuccessAmountAdd2 = Utils.findRequiredViewAsType(source, R.id.sign_success_amount_add2, "field 'signSuccessAmountAdd2'", ImageView.class);
    target.signSuccessAmountExtraTv2 = Utils.findRequiredViewAsType(source, R.id.sign_success_amount_extra_tv2, "field 'signSuccessAmountExtraTv2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sign_success_close_btn, "field 'signSuccessCloseBtn' and method 'onViewClicked'");
    target.signSuccessCloseBtn = Utils.castView(view, R.id.sign_success_close_btn, "field 'signSuccessCloseBtn'", TextView.class);
    view2131298204 = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap calls dismiss through
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target and clears it first, so a second unbind call throws instead of clearing
    // the fields twice.
    SignSuccessDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signSuccessBgLight = null;
    target.signSuccessBgCircle = null;
    target.signSuccessBgCoin = null;
    target.signSuccessBgStar = null;
    target.signSuccessAmountTv = null;
    target.signSuccessAmountAdd1 = null;
    target.signSuccessAmountExtraTv1 = null;
    target.signSuccessAmountAdd2 = null;
    target.signSuccessAmountExtraTv2 = null;
    target.signSuccessCloseBtn = null;

    // Removing the listener breaks the button's reference back to the dialog through the anonymous
    // listener.
    view2131298204.setOnClickListener(null);
    view2131298204 = null;
  }
}
