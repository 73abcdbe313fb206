/*
 * ButterKnife binding for SearchChatSessionActivity: it finds the edit field, result list and
 * empty view by id, and routes clicks on the back and clear controls to target.onClick. unbind
 * clears those fields and detaches both click listeners, and it may run only once.
 */
package com.mitano.lancareweb.natives.homedoctor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.CEditText;

public class SearchChatSessionActivity_ViewBinding implements Unbinder {

  private SearchChatSessionActivity target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View view2131296322;

  private View view2131296488;

  @UiThread
  public SearchChatSessionActivity_ViewBinding(SearchChatSessionActivity target) {
    // Without an explicit source, views are looked up in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchChatSessionActivity_ViewBinding(final SearchChatSessionActivity target, View source) {
    this.target = target;

    View view;
    target.ac_search_session_edit = Utils.findRequiredViewAsType(source, R.id.ac_search_session_edit, "field 'ac_search_session_edit'", CEditText.class);
    target.ac_search_session_list = Utils.findRequiredViewAsType(source, R.id.ac_search_session_list, "field 'ac_search_session_list'", RecyclerView.class);
    target.ac_empty_view = Utils.findRequiredView(source, R.id.ac_empty_view, "field 'ac_empty_view'");
    view = Utils.findRequiredView(source, R.id.ac_back, "method 'onClick'");
    view2131296322 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before forwarding to onClick, whose
    // switch on the view id tells the two controls apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_search_session_clear, "method 'onClick'");
    view2131296488 = view;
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
    SearchChatSessionActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_search_session_edit = null;
    target.ac_search_session_list = null;
    target.ac_empty_view = null;

    view2131296322.setOnClickListener(null);
    view2131296322 = null;
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
  }
}
