/*
 * Looks up the calendar, the order list and the empty view in the given root, the decor view by
 * default, and assigns them to DAMemberActivity's fields. unbind nulls those fields and the stored
 * target, and throws if called a second time.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.ccalendarview.CCalendarView;

public class DAMemberActivity_ViewBinding implements Unbinder {
  private DAMemberActivity target;

  @UiThread
  public DAMemberActivity_ViewBinding(DAMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DAMemberActivity_ViewBinding(DAMemberActivity target, View source) {
    this.target = target;

    target.ac_dd_fao_calendar_view = Utils.findRequiredViewAsType(source, R.id.ac_dd_fao_calendar_view, "field 'ac_dd_fao_calendar_view'", CCalendarView.class);
    target.ac_dd_fao_bottom = Utils.findRequiredViewAsType(source, R.id.ac_dd_fao_bottom, "field 'ac_dd_fao_bottom'", RecyclerView.class);
    // empty_view is only shown or hidden, so it is bound as a plain View with no type check.
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DAMemberActivity target = this.target;
    // target is cleared right after this check, so any later unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_dd_fao_calendar_view = null;
    target.ac_dd_fao_bottom = null;
    target.empty_view = null;
  }
}
