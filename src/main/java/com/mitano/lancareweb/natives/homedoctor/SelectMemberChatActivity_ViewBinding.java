/*
 * Wires a SelectMemberChatActivity to its layout. The constructor looks up each required view by
 * id and stores it in the activity's matching field. For four clickable views it also attaches a
 * debouncing listener that forwards the click to the activity's onClick. Those clickable views are
 * kept in this object's own fields as well, so that unbind can detach their listeners after the
 * activity's fields have been nulled. Construction must run on the UI thread before the activity
 * touches those fields, and unbind may be called only once.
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
import com.mitano.lancareweb.widget.listitem.TitleLayout;

public class SelectMemberChatActivity_ViewBinding implements Unbinder {
  private SelectMemberChatActivity target;

  /**
   * These are held here, not only in the activity, because unbind clears the activity's fields
   * first and still needs these references to remove the listeners.
   */
  private View acSelectGroupView;
  private View acSelectNoNetworkView;
  private View filterLayoutView;
  private View acClearInputView;

  @UiThread
  public SelectMemberChatActivity_ViewBinding(SelectMemberChatActivity target) {
    // The window's decor view is the search root, so every id must be present somewhere in the
    // content the activity has already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectMemberChatActivity_ViewBinding(final SelectMemberChatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.ac_select_list = Utils.findRequiredViewAsType(source, R.id.ac_select_list, "field 'ac_select_list'", RecyclerView.class);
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
    view = Utils.findRequiredView(source, R.id.filter_layout, "field 'filter_layout' and method 'onClick'");
    target.filter_layout = view;
    filterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    // The clear-input view gets only a click listener and no activity field, so afterwards it is
    // reachable only through acClearInputView.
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
    SelectMemberChatActivity target = this.target;
    // A second unbind call finds target already null and fails here, before it can reach the
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.ac_select_list = null;
    target.ac_select_member_list = null;
    target.ac_select_search_list = null;
    target.ac_search_list_layout = null;
    target.edit_search = null;
    target.ac_select_group = null;
    target.ac_select_no_network = null;
    target.letter_listView = null;
    target.filter_layout = null;
    target.empty_view = null;

    // Removing each listener drops the anonymous class that holds the activity as target.
    acSelectGroupView.setOnClickListener(null);
    acSelectGroupView = null;
    acSelectNoNetworkView.setOnClickListener(null);
    acSelectNoNetworkView = null;
    filterLayoutView.setOnClickListener(null);
    filterLayoutView = null;
    acClearInputView.setOnClickListener(null);
    acClearInputView = null;
  }
}
