/*
 * Connects RightsDialog's annotated fields and its onViewClicked handler to views in the dialog's
 * layout, and undoes that in unbind. The one-argument constructor searches the dialog window's
 * decor view. Each click goes through a debouncing listener to onViewClicked, and the clicked
 * views are kept so unbind can remove their listeners.
 */
package com.mitano.lancareweb.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class RightsDialog_ViewBinding implements Unbinder {
  private RightsDialog target;

  private View rightsDialogBtnView;
  private View rightsDialogCloseBtnView;

  @UiThread
  public RightsDialog_ViewBinding(RightsDialog target) {
    // Looks up views under the window decor view, so the dialog's content must already be set when
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RightsDialog_ViewBinding(final RightsDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.rightsDialogTitle = Utils.findRequiredViewAsType(source, R.id.rights_dialog_title, "field 'rightsDialogTitle'", TextView.class);
    target.rightsDialogSubtitle = Utils.findRequiredViewAsType(source, R.id.rights_dialog_subtitle, "field 'rightsDialogSubtitle'", TextView.class);
    target.rightsDialogContent = Utils.findRequiredViewAsType(source, R.id.rights_dialog_content, "field 'rightsDialogContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rights_dialog_btn, "field 'rightsDialogBtn' and method 'onViewClicked'");
    target.rightsDialogBtn = Utils.castView(view, R.id.rights_dialog_btn, "field 'rightsDialogBtn'", TextView.class);
    rightsDialogBtnView = view;
    // The debouncing listener drops a click that arrives before the previous one's handling has
    // been posted back, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The close button has no field; only its view is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.rights_dialog_close_btn, "method 'onViewClicked'");
    rightsDialogCloseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RightsDialog target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightsDialogTitle = null;
    target.rightsDialogSubtitle = null;
    target.rightsDialogContent = null;
    target.rightsDialogBtn = null;

    // Removing the listeners lets the views drop their reference to the dialog.
    rightsDialogBtnView.setOnClickListener(null);
    rightsDialogBtnView = null;
    rightsDialogCloseBtnView.setOnClickListener(null);
    rightsDialogCloseBtnView = null;
  }
}
