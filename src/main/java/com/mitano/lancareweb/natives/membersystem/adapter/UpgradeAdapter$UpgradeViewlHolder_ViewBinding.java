/*
 * Connects an UpgradeAdapter.UpgradeViewlHolder to the child views of one row and later lets them
 * go. The constructor looks up six views inside source by id, casts each to the type of its holder
 * field and stores it there. unbind then sets the same six fields back to null. Each binding can
 * be undone once: a second unbind fails.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class UpgradeAdapter$UpgradeViewlHolder_ViewBinding implements Unbinder {
  private UpgradeAdapter.UpgradeViewlHolder target;

  @UiThread
  public UpgradeAdapter$UpgradeViewlHolder_ViewBinding(UpgradeAdapter.UpgradeViewlHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is absent or the view has another
    // type, and quotes the field description in the message. Field and id names differ in places:
    // level_introduce comes from level_introduction.
    target.level_icon = Utils.findRequiredViewAsType(source, R.id.level_icon, "field 'level_icon'", ImageView.class);
    target.level_introduce = Utils.findRequiredViewAsType(source, R.id.level_introduction, "field 'level_introduce'", TextView.class);
    target.upgrade_introduce = Utils.findRequiredViewAsType(source, R.id.upgrade_introduction, "field 'upgrade_introduce'", TextView.class);
    target.exchange = Utils.findRequiredViewAsType(source, R.id.exchange, "field 'exchange'", ImageView.class);
    target.exchangeLayout = Utils.findRequiredViewAsType(source, R.id.exchange_detial, "field 'exchangeLayout'", RelativeLayout.class);
    target.health_value = Utils.findRequiredViewAsType(source, R.id.health_value, "field 'health_value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeAdapter.UpgradeViewlHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so a repeated unbind hits the exception on the line
    // above.
    this.target = null;

    target.level_icon = null;
    target.level_introduce = null;
    target.upgrade_introduce = null;
    target.exchange = null;
    target.exchangeLayout = null;
    target.health_value = null;
  }
}
