/*
 * Connects TaskRuleDialog's two text fields to the layout by id and routes the close button to
 * onViewClicked. The lookups fail if a required view is absent. unbind clears the fields and the
 * listener, and throws if it is called a second time.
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

public class TaskRuleDialog_ViewBinding implements Unbinder {
  private TaskRuleDialog target;

  /**
   * The close button has no field in the dialog, so it is kept here only so its listener can be
   * removed in unbind.
   */
  private View view2131298193;

  @UiThread
  public TaskRuleDialog_ViewBinding(TaskRuleDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskRuleDialog_ViewBinding(final TaskRuleDialog target, View source) {
    this.target = target;

    View view;
    target.taskRuleTv1 = Utils.findRequiredViewAsType(source, R.id.task_rule_tv1, "field 'taskRuleTv1'", TextView.class);
    target.taskRuleTv2 = Utils.findRequiredViewAsType(source, R.id.task_rule_tv2, "field 'taskRuleTv2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sign_rule_dialog_close_btn, "method 'onViewClicked'");
    view2131298193 = view;
    // Repeated quick taps are debounced, so onViewClicked runs once per burst.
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
    TaskRuleDialog target = this.target;
    // Clearing target first means a repeated unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskRuleTv1 = null;
    target.taskRuleTv2 = null;

    view2131298193.setOnClickListener(null);
    view2131298193 = null;
  }
}
