/*
 * Binds a SelectMemberShareActivity to its layout. Each required view is found by id and stored in
 * the activity's field. The group, no-network and clear-input views also get debouncing listeners
 * that call the activity's onClick. Those three views are kept here too, so unbind can remove
 * their listeners after nulling the activity's fields. unbind throws if it is called twice.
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
import com.mitano.lancareweb.natives.util.MyFristCharListView;
import com.mitano.lancareweb.widget.listitem.CEditText;

public class SelectMemberShareActivity_ViewBinding implements Unbinder {
  private SelectMemberShareActivity target;

  /**
   * These are kept separately because the clear-input view has no activity field and the others
   * are nulled on the activity before their listeners are removed.
   */
  private View acSelectGroupView;
  private View acSelectNoNetworkView;
  private View acClearInputView;

  @UiThread
  public SelectMemberShareActivity_ViewBinding(SelectMemberShareActivity target) {
    // Searches from the decor view, so the ids must already exist in the content the activity has
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectMemberShareActivity_ViewBinding(final SelectMemberShareActivity target,
      View source) {
    this.target = target;

    View view;
    target.ac_select_member_list = Utils.findRequiredViewAsType(source, R.id.ac_select_member_list, "field 'ac_select_member_list'", RecyclerView.class);
    target.ac_select_search_list = Utils.findRequiredViewAsType(source, R.id.ac_select_search_list, "field 'ac_select_search_list'", RecyclerView.class);
    target.ac_search_list_layout = Utils.findRequiredView(source, R.id.ac_search_list_layout, "field 'ac_search_list_layout'");
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", CEditText.class);
    // The label names both the field and the click method, so a missing view produces an error
    // that mentions both.
    view = Utils.findRequiredView(source, R.id.ac_select_group, "field 'ac_select_group' and method 'onClick'");
    target.ac_select_group = view;
    acSelectGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_select_no_network, "field 'ac_select_no_network' and method 'onClick'");
    target.ac_select_no_network = view;
    acSelectNoNetworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.letter_listView = Utils.findRequiredViewAsType(source, R.id.letter_listView, "field 'letter_listView'", MyFristCharListView.class);
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    // Only a listener is bound here; the activity holds no field for this view.
    view = Utils.findRequiredView(source, R.id.ac_clear_input, "method 'onClick'");
    acClearInputView = view;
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
    SelectMemberShareActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach the already-nulled listener
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_select_member_list = null;
    target.ac_select_search_list = null;
    target.ac_search_list_layout = null;
    target.edit_search = null;
    target.ac_select_group = null;
    target.ac_select_no_network = null;
    target.letter_listView = null;
    target.empty_view = null;

    acSelectGroupView.setOnClickListener(null);
    acSelectGroupView = null;
    acSelectNoNetworkView.setOnClickListener(null);
    acSelectNoNetworkView = null;
    acClearInputView.setOnClickListener(null);
    acClearInputView = null;
  }
}
