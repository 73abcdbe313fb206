/*
 * Connects LuckDrawDialog's annotated view fields and its close-button handler to the views of the
 * dialog's layout, and disconnects them again. ButterKnife.bind(this) in the dialog reaches this
 * class. The constructor looks up each required view by id and stores it in the dialog. unbind()
 * clears those fields and the click listener.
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

public class LuckDrawDialog_ViewBinding implements Unbinder {
  private LuckDrawDialog target;

  private View luckDrawSuccessCloseBtn;

  @UiThread
  public LuckDrawDialog_ViewBinding(LuckDrawDialog target) {
    // The one-argument form searches the dialog window's decor view, so the dialog's content must
    // already be set when binding happens.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LuckDrawDialog_ViewBinding(final LuckDrawDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when its id is missing or has the wrong type, naming the quoted
    // field in the message.
    target.luckSuccessBgLight = Utils.findRequiredViewAsType(source, R.id.luck_draw_success_bg_light, "field 'luckSuccessBgLight'", ImageView.class);
    target.luckDrawSuccess = Utils.findRequiredViewAsType(source, R.id.luck_draw_success, "field 'luckDrawSuccess'", ImageView.class);
    target.luckDrawSuccessBgStar = Utils.findRequiredViewAsType(source, R.id.luck_draw_success_bg_star, "field 'luckDrawSuccessBgStar'", ImageView.class);
    target.luckDrawPrompt = Utils.findRequiredViewAsType(source, R.id.luck_draw_prompt, "field 'luckDrawPrompt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.luck_draw_success_close_btn, "method 'onViewClicked'");
    luckDrawSuccessCloseBtn = view;
    // DebouncingOnClickListener ignores a tap that follows another too closely, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckDrawDialog target = this.target;
    // A second unbind() throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.luckSuccessBgLight = null;
    target.luckDrawSuccess = null;
    target.luckDrawSuccessBgStar = null;
    target.luckDrawPrompt = null;

    luckDrawSuccessCloseBtn.setOnClickListener(null);
    luckDrawSuccessCloseBtn = null;
  }
}
