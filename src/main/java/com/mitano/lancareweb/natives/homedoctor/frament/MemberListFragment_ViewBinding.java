/*
 * Attaches a MemberListFragment to its layout. The constructor fills the fragment's view fields
 * from required ids and routes taps on the no-network frame and the clear-edit control to the
 * fragment's onClick. unbind clears the fields and both listeners. Only the no-network view is
 * also kept as a fragment field; the clear-edit control is bound for its click alone. Every lookup
 * is required, so the layout must contain each id or construction stops with an exception naming
 * the missing field.
 */
package com.mitano.lancareweb.natives.homedoctor.frament;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.mitano.lancareweb.widget.swiperecyclerview.SwipeRecyclerView;

public class MemberListFragment_ViewBinding implements Unbinder {
  private MemberListFragment target;

  /**
   * Held so that unbind can remove the no-network listener once the fragment's no_network field
   * has been cleared.
   */
  private View noNetworkView;

  /**
   * The clear-edit view has no fragment field, so this reference is the only handle unbind has for
   * detaching its listener.
   */
  private View fgClearEditView;

  @UiThread
  public MemberListFragment_ViewBinding(final MemberListFragment target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    // fg_member_list is checked against SwipeRecyclerView, a narrower type than the plain
    // RecyclerView used for the search results below.
    target.fg_member_list = Utils.findRequiredViewAsType(source, R.id.fg_member_list, "field 'fg_member_list'", SwipeRecyclerView.class);
    target.recycler_view_result = Utils.findRequiredViewAsType(source, R.id.recycler_view_result, "field 'recycler_view_result'", RecyclerView.class);
    target.data_relayout = Utils.findRequiredViewAsType(source, R.id.data_relayout, "field 'data_relayout'", RelativeLayout.class);
    View view;
    // The message names both the field and the click method, so a missing no_network id is
    // reported for both bindings.
    view = Utils.findRequiredView(source, R.id.no_network, "field 'no_network' and method 'onClick'");
    target.no_network = Utils.castView(view, R.id.no_network, "field 'no_network'", FrameLayout.class);
    noNetworkView = view;
    // Taps go through a debouncing listener, which ignores a tap that arrives before the main
    // thread has processed the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img_nonoresult = Utils.findRequiredViewAsType(source, R.id.img_nonoresult, "field 'img_nonoresult'", ImageView.class);
    target.filterbutton = Utils.findRequiredViewAsType(source, R.id.filterbutton, "field 'filterbutton'", ImageView.class);
    target.filter_layout = Utils.findRequiredViewAsType(source, R.id.filter_layout, "field 'filter_layout'", LinearLayout.class);
    target.txt_sign_meal_count = Utils.findRequiredViewAsType(source, R.id.txt_sign_meal_count, "field 'txt_sign_meal_count'", TextView.class);
    target.txt_family_sign_count = Utils.findRequiredViewAsType(source, R.id.txt_family_sign_count, "field 'txt_family_sign_count'", TextView.class);
    target.filter_name = Utils.findRequiredViewAsType(source, R.id.filter_name, "field 'filter_name'", TextView.class);
    target.txt_sign_member_count = Utils.findRequiredViewAsType(source, R.id.txt_sign_member_count, "field 'txt_sign_member_count'", TextView.class);
    // view_transparent is fetched as a plain View, so no type check is made on it.
    target.view_transparent = Utils.findRequiredView(source, R.id.view_transparent, "field 'view_transparent'");
    target.fg_statistics_layout = Utils.findRequiredViewAsType(source, R.id.fg_statistics_layout, "field 'fg_statistics_layout'", LinearLayout.class);
    // The id searcg_layout is stored in root_layut; the two names differ, so renaming either one
    // means changing this line too.
    target.root_layut = Utils.findRequiredViewAsType(source, R.id.searcg_layout, "field 'root_layut'", RelativeLayout.class);
    target.search_result_title = Utils.findRequiredViewAsType(source, R.id.search_result_title, "field 'search_result_title'", LinearLayout.class);
    target.search_title_num = Utils.findRequiredViewAsType(source, R.id.search_title_num, "field 'search_title_num'", TextView.class);
    target.prompt_layout = Utils.findRequiredViewAsType(source, R.id.prompt_layout, "field 'prompt_layout'", RelativeLayout.class);
    target.search_result_filter = Utils.findRequiredViewAsType(source, R.id.search_result_filter, "field 'search_result_filter'", LinearLayout.class);
    target.search_title_filter_num = Utils.findRequiredViewAsType(source, R.id.search_title_filter_num, "field 'search_title_filter_num'", TextView.class);
    // Only the method is named here because no field receives this view.
    view = Utils.findRequiredView(source, R.id.fg_clear_edit, "method 'onClick'");
    fgClearEditView = view;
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
    MemberListFragment target = this.target;
    // Throws on a repeated unbind rather than clearing a fragment that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.edit_search = null;
    target.fg_member_list = null;
    target.recycler_view_result = null;
    target.data_relayout = null;
    target.no_network = null;
    target.img_nonoresult = null;
    target.filterbutton = null;
    target.filter_layout = null;
    target.txt_sign_meal_count = null;
    target.txt_family_sign_count = null;
    target.filter_name = null;
    target.txt_sign_member_count = null;
    target.view_transparent = null;
    target.fg_statistics_layout = null;
    target.root_layut = null;
    target.search_result_title = null;
    target.search_title_num = null;
    target.prompt_layout = null;
    target.search_result_filter = null;
    target.search_title_filter_num = null;

    // Listeners are detached last, through the held references, because the fragment fields are
    // already null at this point.
    noNetworkView.setOnClickListener(null);
    noNetworkView = null;
    fgClearEditView.setOnClickListener(null);
    fgClearEditView = null;
  }
}
