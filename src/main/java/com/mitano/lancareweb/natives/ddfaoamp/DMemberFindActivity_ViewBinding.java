/*
 * Fills the annotated view fields of DMemberFindActivity by resource id and sends debounced clicks
 * on the search button to doClickEvent. unbind nulls those fields and detaches the listener. It
 * throws if called a second time.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DMemberFindActivity_ViewBinding implements Unbinder {
  private DMemberFindActivity target;

  /**
   * Kept so unbind can detach the search button's listener, which captures the activity.
   */
  private View searchBtnView;

  @UiThread
  public DMemberFindActivity_ViewBinding(DMemberFindActivity target) {
    // Searches the whole decor view, so this must run after the activity's layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DMemberFindActivity_ViewBinding(final DMemberFindActivity target, View source) {
    this.target = target;

    View view;
    target.dMemberFindEt = Utils.findRequiredViewAsType(source, R.id.d_search_et, "field 'dMemberFindEt'", EditText.class);
    // The description names both the field and the method, so a failure message shows both uses of
    // this view.
    view = Utils.findRequiredView(source, R.id.d_search_btn, "field 'dSearchBtn' and method 'doClickEvent'");
    target.dSearchBtn = Utils.castView(view, R.id.d_search_btn, "field 'dSearchBtn'", TextView.class);
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClickEvent(v);
      }
    });
    target.rootFramelayout = Utils.findRequiredViewAsType(source, R.id.root_framelayout, "field 'rootFramelayout'", FrameLayout.class);
    target.dMemberListview = Utils.findRequiredViewAsType(source, R.id.d_member_listview, "field 'dMemberListview'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DMemberFindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind throw.
    this.target = null;

    target.dMemberFindEt = null;
    target.dSearchBtn = null;
    target.rootFramelayout = null;
    target.dMemberListview = null;
    target.emptyView = null;

    // Removes the listener so the button no longer holds the activity through it.
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
  }
}
