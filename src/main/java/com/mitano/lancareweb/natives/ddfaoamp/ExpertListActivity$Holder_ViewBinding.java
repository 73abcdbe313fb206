/*
 * Binds the KeyValueItem field of an ExpertListActivity.Holder from its row view when the Holder
 * constructor calls ButterKnife.bind, and clears that field again on unbind.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;

public class ExpertListActivity$Holder_ViewBinding implements Unbinder {
  private ExpertListActivity.Holder target;

  @UiThread
  public ExpertListActivity$Holder_ViewBinding(ExpertListActivity.Holder target, View source) {
    this.target = target;

    target.item_check_type = Utils.findRequiredViewAsType(source, R.id.item_check_type, "field 'item_check_type'", KeyValueItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpertListActivity.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind throw the state error above.
    this.target = null;

    target.item_check_type = null;
  }
}
