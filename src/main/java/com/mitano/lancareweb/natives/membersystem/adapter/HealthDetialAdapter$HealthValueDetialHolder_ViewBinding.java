/*
 * Connects the four view fields of a HealthValueDetialHolder to the views with matching ids inside
 * a row, and clears those fields on unbind. The constructor fills the fields straight away. unbind
 * may run only once: a second call finds target null and throws IllegalStateException.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class HealthDetialAdapter$HealthValueDetialHolder_ViewBinding implements Unbinder {
  private HealthDetialAdapter.HealthValueDetialHolder target;

  @UiThread
  public HealthDetialAdapter$HealthValueDetialHolder_ViewBinding(
      HealthDetialAdapter.HealthValueDetialHolder target, View source) {
    this.target = target;

    // Fails when the id is absent from the row or its view has another type; the quoted field name
    // is used in the error message.
    target.img_icon = Utils.findRequiredViewAsType(source, R.id.health_img, "field 'img_icon'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.health_date, "field 'date'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.health_amount, "field 'amount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthDetialAdapter.HealthValueDetialHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the view references means the holder no longer keeps the row's views reachable.
    target.img_icon = null;
    target.date = null;
    target.type = null;
    target.amount = null;
  }
}
