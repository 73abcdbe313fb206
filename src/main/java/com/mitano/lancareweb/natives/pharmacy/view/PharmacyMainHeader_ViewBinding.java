/*
 * Binds PharmacyMainHeader's three view fields by looking them up by id, and clears them again on
 * unbind. Each lookup fails when its view is missing or of the wrong type, and unbind rejects a
 * second call.
 */
package com.mitano.lancareweb.natives.pharmacy.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.sivin.Banner;

public class PharmacyMainHeader_ViewBinding implements Unbinder {
  private PharmacyMainHeader target;

  @UiThread
  public PharmacyMainHeader_ViewBinding(PharmacyMainHeader target) {
    // The header is a RelativeLayout, so it also serves as the view searched for the ids.
    this(target, target);
  }

  @UiThread
  public PharmacyMainHeader_ViewBinding(PharmacyMainHeader target, View source) {
    this.target = target;

    // The quoted field name appears only in the error raised when the lookup fails.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.departList = Utils.findRequiredViewAsType(source, R.id.depart_list, "field 'departList'", RecyclerView.class);
    target.rushBuyList = Utils.findRequiredViewAsType(source, R.id.rush_buy_list, "field 'rushBuyList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PharmacyMainHeader target = this.target;
    // target doubles as a bound/unbound flag, so unbinding twice fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.departList = null;
    target.rushBuyList = null;
  }
}
