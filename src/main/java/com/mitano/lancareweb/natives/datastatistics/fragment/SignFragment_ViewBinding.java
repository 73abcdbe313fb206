/*
 * Connects SignFragment's annotated fields to the views in the inflated layout and sends clicks on
 * the down view to SignFragment.onClick. The constructor looks up and casts each required view and
 * wires the click. unbind clears every field and the listener, and may run only once.
 */
package com.mitano.lancareweb.natives.datastatistics.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class SignFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets this to null so a second call is detected.
   */
  private SignFragment target;

  /**
   * The down view, kept so unbind can detach its click listener.
   */
  private View view2131296963;

  @UiThread
  public SignFragment_ViewBinding(final SignFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has a different type.
    target.signCount = Utils.findRequiredViewAsType(source, R.id.sign_count, "field 'signCount'", TextView.class);
    target.signCountListView = Utils.findRequiredViewAsType(source, R.id.sign_info, "field 'signCountListView'", MineListView.class);
    // The down view is bound to the showSignInfo field and also wired to onClick, so it is found
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.down, "field 'showSignInfo' and method 'onClick'");
    target.showSignInfo = Utils.castView(view, R.id.down, "field 'showSignInfo'", ImageView.class);
    view2131296963 = view;
    // Debouncing drops rapid repeat taps, so a quick double tap does not flip the sign list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sign_lr = Utils.findRequiredViewAsType(source, R.id.sign_lr, "field 'sign_lr'", RelativeLayout.class);
    target.outPatientCount = Utils.findRequiredViewAsType(source, R.id.out_patient_count, "field 'outPatientCount'", TextView.class);
    target.outPatientListView = Utils.findRequiredViewAsType(source, R.id.out_patient_info, "field 'outPatientListView'", MineListView.class);
    target.out_patient_lr = Utils.findRequiredViewAsType(source, R.id.out_patient_lr, "field 'out_patient_lr'", RelativeLayout.class);
    target.mPullRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_scrollview, "field 'mPullRefreshScrollView'", PullToRefreshScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignFragment target = this.target;
    // Throws on a second unbind rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signCount = null;
    target.signCountListView = null;
    target.showSignInfo = null;
    target.sign_lr = null;
    target.outPatientCount = null;
    target.outPatientListView = null;
    target.out_patient_lr = null;
    target.mPullRefreshScrollView = null;

    // Detaching the listener removes the view's reference back to the fragment.
    view2131296963.setOnClickListener(null);
    view2131296963 = null;
  }
}
