/*
 * Attaches and detaches the fragment's list view. The constructor looks up record_listview in the
 * inflated view and assigns it to mRecordListview, failing if it is absent, and unbind clears that
 * field.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DMemberRecordsFragment_ViewBinding implements Unbinder {
  private DMemberRecordsFragment target;

  @UiThread
  public DMemberRecordsFragment_ViewBinding(DMemberRecordsFragment target, View source) {
    this.target = target;

    target.mRecordListview = Utils.findRequiredViewAsType(source, R.id.record_listview, "field 'mRecordListview'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DMemberRecordsFragment target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecordListview = null;
  }
}
