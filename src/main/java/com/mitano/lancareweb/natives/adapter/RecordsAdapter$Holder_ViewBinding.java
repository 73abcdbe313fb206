/*
 * Binds the five row views of a RecordsAdapter.Holder to the views found by id in an inflated item
 * layout. The constructor looks each one up in the source view, and the lookup fails if an id is
 * missing or the view has the wrong type. unbind clears those fields so the holder no longer
 * references the views, and it must be called only once per binding.
 */
package com.mitano.lancareweb.natives.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class RecordsAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private RecordsAdapter.Holder target;

  /**
   * Runs on the UI thread, filling the holder's fields in declaration order from the views under
   * source.
   */
  @UiThread
  public RecordsAdapter$Holder_ViewBinding(RecordsAdapter.Holder target, View source) {
    this.target = target;

    target.recordItemTimeS = Utils.findRequiredViewAsType(source, R.id.record_item_time_s, "field 'recordItemTimeS'", TextView.class);
    target.recordItemTimeE = Utils.findRequiredViewAsType(source, R.id.record_item_time_e, "field 'recordItemTimeE'", TextView.class);
    target.recordItemType = Utils.findRequiredViewAsType(source, R.id.record_item_type, "field 'recordItemType'", TextView.class);
    target.recordItemStateBtn = Utils.findRequiredViewAsType(source, R.id.record_item_state_btn, "field 'recordItemStateBtn'", TextView.class);
    target.recordItemArrow = Utils.findRequiredViewAsType(source, R.id.record_item_arrow, "field 'recordItemArrow'", ImageView.class);
  }

  /**
   * Subclasses that override this must call super so the fields here are also cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    RecordsAdapter.Holder target = this.target;
    // A second call finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordItemTimeS = null;
    target.recordItemTimeE = null;
    target.recordItemType = null;
    target.recordItemStateBtn = null;
    target.recordItemArrow = null;
  }
}
