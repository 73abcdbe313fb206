/*
 * Binds the three views DRecordsFragment uses, the root frame, the pull-to-refresh list and the
 * empty text, from a given source view, and clears them on unbind. Each lookup throws with the
 * field's description if the id is missing or the view has the wrong type, and unbind may run only
 * once.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DRecordsFragment_ViewBinding implements Unbinder {
  private DRecordsFragment target;

  @UiThread
  public DRecordsFragment_ViewBinding(DRecordsFragment target, View source) {
    this.target = target;

    target.rootFramelayout = Utils.findRequiredViewAsType(source, R.id.root_framelayout, "field 'rootFramelayout'", FrameLayout.class);
    target.mRecordListview = Utils.findRequiredViewAsType(source, R.id.record_listview, "field 'mRecordListview'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DRecordsFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootFramelayout = null;
    target.mRecordListview = null;
    target.emptyView = null;
  }
}
