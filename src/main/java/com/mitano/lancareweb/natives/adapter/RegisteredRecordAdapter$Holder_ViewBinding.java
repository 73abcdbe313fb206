/*
 * Looks up each of the eight views a RegisteredRecordAdapter.Holder needs in its row layout and
 * stores them in the holder's fields, then nulls them again on unbind. Butterknife's
 * Utils.findRequiredViewAsType throws when an id is absent or names a view of another type, and
 * puts the quoted field name in its message, so a layout change that drops or retypes one of these
 * ids fails at bind time instead of leaving a null field.
 */
package com.mitano.lancareweb.natives.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class RegisteredRecordAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private RegisteredRecordAdapter.Holder target;

  @UiThread
  public RegisteredRecordAdapter$Holder_ViewBinding(RegisteredRecordAdapter.Holder target, View source) {
    this.target = target;

    target.registered_txt_name = Utils.findRequiredViewAsType(source, R.id.registered_txt_name, "field 'registered_txt_name'", TextView.class);
    target.registered_sex_image = Utils.findRequiredViewAsType(source, R.id.registered_sex_image, "field 'registered_sex_image'", ImageView.class);
    target.registered_depart_txt = Utils.findRequiredViewAsType(source, R.id.registered_depart_txt, "field 'registered_depart_txt'", TextView.class);
    target.phone_txt_registered = Utils.findRequiredViewAsType(source, R.id.phone_txt_registered, "field 'phone_txt_registered'", TextView.class);
    target.visit_txt_registered = Utils.findRequiredViewAsType(source, R.id.visit_txt_registered, "field 'visit_txt_registered'", TextView.class);
    target.registere_flag = Utils.findRequiredViewAsType(source, R.id.registere_flag, "field 'registere_flag'", RelativeLayout.class);
    target.registered_num_txt = Utils.findRequiredViewAsType(source, R.id.registered_num_txt, "field 'registered_num_txt'", TextView.class);
    target.registered_result_txt = Utils.findRequiredViewAsType(source, R.id.registered_result_txt, "field 'registered_result_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisteredRecordAdapter.Holder target = this.target;
    // A second unbind throws instead of doing nothing, because the first one already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row views once the bindings are
    // released.
    target.registered_txt_name = null;
    target.registered_sex_image = null;
    target.registered_depart_txt = null;
    target.phone_txt_registered = null;
    target.visit_txt_registered = null;
    target.registere_flag = null;
    target.registered_num_txt = null;
    target.registered_result_txt = null;
  }
}
