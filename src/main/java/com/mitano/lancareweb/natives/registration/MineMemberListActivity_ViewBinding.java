/*
 * Looks up the seven @BindView views of MineMemberListActivity under a root view and stores them
 * in its fields, then clears them in unbind. The one-argument constructor uses the activity
 * window's decor view as that root. Each lookup fails at bind time if the ID is missing or the
 * view has another type. unbind works once; a second call throws IllegalStateException.
 */
package com.mitano.lancareweb.natives.registration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.MyFristCharListView;
import com.mitano.lancareweb.widget.listitem.CEditText;

public class MineMemberListActivity_ViewBinding implements Unbinder {
  private MineMemberListActivity target;

  @UiThread
  public MineMemberListActivity_ViewBinding(MineMemberListActivity target) {
    // The decor view covers the whole content set by setContentView, so binding must follow it, as
    // onCreate does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineMemberListActivity_ViewBinding(MineMemberListActivity target, View source) {
    this.target = target;

    // The description string names the field in the exception thrown when the view is missing or
    // has the wrong type.
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", CEditText.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.recycler_view_result = Utils.findRequiredViewAsType(source, R.id.recycler_view_result, "field 'recycler_view_result'", RecyclerView.class);
    target.letter_listView = Utils.findRequiredViewAsType(source, R.id.letter_listView, "field 'letter_listView'", MyFristCharListView.class);
    target.data_relayout = Utils.findRequiredViewAsType(source, R.id.data_relayout, "field 'data_relayout'", RelativeLayout.class);
    target.no_network = Utils.findRequiredViewAsType(source, R.id.no_network, "field 'no_network'", FrameLayout.class);
    target.img_nonoresult = Utils.findRequiredViewAsType(source, R.id.img_nonoresult, "field 'img_nonoresult'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineMemberListActivity target = this.target;
    // target is nulled first, so a repeated unbind fails fast instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_search = null;
    target.recycler_view = null;
    target.recycler_view_result = null;
    target.letter_listView = null;
    target.data_relayout = null;
    target.no_network = null;
    target.img_nonoresult = null;
  }
}
