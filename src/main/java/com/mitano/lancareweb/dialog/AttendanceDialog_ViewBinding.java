/*
 * Connects AttendanceDialog's annotated fields and its close-button click to views. It keeps the
 * close button so unbind can detach its listener and clear every bound field.
 */
package com.mitano.lancareweb.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class AttendanceDialog_ViewBinding implements Unbinder {
  private AttendanceDialog target;

  private View closeBtnView;

  @UiThread
  public AttendanceDialog_ViewBinding(AttendanceDialog target) {
    // Looks up views from the dialog window's decor view, so the dialog's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceDialog_ViewBinding(final AttendanceDialog target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.attendance_dialog_recyclerview, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.attendance_dialog_close_btn, "field 'attendanceDialogCloseBtn' and method 'onViewClicked'");
    target.attendanceDialogCloseBtn = Utils.castView(view, R.id.attendance_dialog_close_btn, "field 'attendanceDialogCloseBtn'", ImageView.class);
    closeBtnView = view;
    // The debouncing listener drops rapid repeat clicks, so onViewClicked runs once per burst.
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
    AttendanceDialog target = this.target;
    // A second unbind throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.attendanceDialogCloseBtn = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
