/*
 * Connects a QuestionVerificationActivity to its layout by finding the prompt text view and three
 * WheelView pickers under a root view and storing them in the activity's fields. It also sends
 * taps on the prompt, back and confirm views to the activity's single onClick. The tapped views
 * are kept here so that unbind can remove their listeners later. Construction must come first, and
 * unbind can run only once; it clears the activity's fields and the views held here.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.wheelview.WheelView;

public class QuestionVerificationActivity_ViewBinding implements Unbinder {
  private QuestionVerificationActivity target;

  private View view2131297936;

  private View view2131296613;

  private View view2131296811;

  @UiThread
  public QuestionVerificationActivity_ViewBinding(QuestionVerificationActivity target) {
    // The decor view is used as the search root, so the content view must already be set.
    // Otherwise the required lookups fail and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionVerificationActivity_ViewBinding(final QuestionVerificationActivity target,
      View source) {
    this.target = target;

    View view;
    // The prompt view both fills a field and receives clicks, so it is looked up once and then
    // cast, instead of using findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.prompt, "field 'prompt' and method 'onClick'");
    target.prompt = Utils.castView(view, R.id.prompt, "field 'prompt'", TextView.class);
    view2131297936 = view;
    // The debouncing listener keeps rapid repeated taps from all reaching onClick. The activity
    // tells prompt, back and confirm apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.doctorInfo = Utils.findRequiredViewAsType(source, R.id.doctor_info, "field 'doctorInfo'", WheelView.class);
    target.packageInfo = Utils.findRequiredViewAsType(source, R.id.package_info, "field 'packageInfo'", WheelView.class);
    target.dateInfo = Utils.findRequiredViewAsType(source, R.id.date_info, "field 'dateInfo'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131296613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    view2131296811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionVerificationActivity target = this.target;
    // A second unbind finds target already null and throws here, rather than clearing the bindings
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prompt = null;
    target.doctorInfo = null;
    target.packageInfo = null;
    target.dateInfo = null;

    // Listeners are removed from the views held here, because the activity's own fields are
    // already null at this point.
    view2131297936.setOnClickListener(null);
    view2131297936 = null;
    view2131296613.setOnClickListener(null);
    view2131296613 = null;
    view2131296811.setOnClickListener(null);
    view2131296811 = null;
  }
}
