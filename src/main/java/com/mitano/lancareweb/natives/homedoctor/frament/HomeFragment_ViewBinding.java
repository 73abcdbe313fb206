/*
 * Wires a HomeFragment to its layout. The constructor finds every required view by id, casts it to
 * the field's declared type and stores it on the fragment. It also hooks the city text and the
 * group button to the fragment's single onClick, which must tell them apart by the view it
 * receives. unbind then nulls those same fields and detaches both listeners. The two halves must
 * stay in step: any field added to the constructor needs a matching line in unbind, or the
 * fragment keeps a reference to a destroyed view.
 */
package com.mitano.lancareweb.natives.homedoctor.frament;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.MyGrideView;
import com.superluo.textbannerlibrary.TextBannerView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * These hold the clickable views themselves so unbind can detach their listeners, since the
   * fragment's copies are already null by then.
   */
  private View txtCityView;

  private View btnGroupView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.ll_arrow_box = Utils.findRequiredViewAsType(source, R.id.ll_arrow_box, "field 'll_arrow_box'", LinearLayout.class);
    target.fg_home_list = Utils.findRequiredViewAsType(source, R.id.fg_home_list, "field 'fg_home_list'", RecyclerView.class);
    // Looked up untyped, so any View subclass is accepted for fg_home_empty.
    target.fg_home_empty = Utils.findRequiredView(source, R.id.fg_home_empty, "field 'fg_home_empty'");
    View view;
    // If the layout has no txt_city, findRequiredView throws with the quoted field and method
    // names in its message, so a renamed id fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.txt_city, "field 'txt_city' and method 'onClick'");
    target.txt_city = Utils.castView(view, R.id.txt_city, "field 'txt_city'", TextView.class);
    txtCityView = view;
    // The debouncing listener ignores a tap that arrives before the main thread has processed the
    // previous one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gv_menu = Utils.findRequiredViewAsType(source, R.id.gv_menu, "field 'gv_menu'", MyGrideView.class);
    target.ll_sign_box = Utils.findRequiredViewAsType(source, R.id.ll_sign_box, "field 'll_sign_box'", LinearLayout.class);
    target.item_search_edit = Utils.findRequiredViewAsType(source, R.id.item_search_edit, "field 'item_search_edit'", LinearLayout.class);
    target.item_share_view = Utils.findRequiredViewAsType(source, R.id.item_share_view, "field 'item_share_view'", TextView.class);
    target.txt_unread_count = Utils.findRequiredViewAsType(source, R.id.txt_unread_count, "field 'txt_unread_count'", TextView.class);
    target.txt_doctor_name = Utils.findRequiredViewAsType(source, R.id.txt_doctor_name, "field 'txt_doctor_name'", TextView.class);
    target.txt_line = Utils.findRequiredViewAsType(source, R.id.txt_line, "field 'txt_line'", TextView.class);
    // txt_centre_name is cast to TextBannerView, not TextView, so the layout element must be of
    // that type or the cast check throws.
    target.txt_centre_name = Utils.findRequiredViewAsType(source, R.id.txt_centre_name, "field 'txt_centre_name'", TextBannerView.class);
    target.ll_centre_box = Utils.findRequiredViewAsType(source, R.id.ll_centre_box, "field 'll_centre_box'", LinearLayout.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.rb_star = Utils.findRequiredViewAsType(source, R.id.rb_star, "field 'rb_star'", RatingBar.class);
    target.txt_depart = Utils.findRequiredViewAsType(source, R.id.txt_depart, "field 'txt_depart'", TextView.class);
    target.txt_no = Utils.findRequiredViewAsType(source, R.id.txt_no, "field 'txt_no'", TextView.class);
    target.txt_star_count = Utils.findRequiredViewAsType(source, R.id.txt_star_count, "field 'txt_star_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_group, "field 'btn_group' and method 'onClick'");
    target.btn_group = Utils.castView(view, R.id.btn_group, "field 'btn_group'", Button.class);
    btnGroupView = view;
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
    HomeFragment target = this.target;
    // A second call fails fast here; clearing this.target first marks the binding as used even
    // though the field clearing comes after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_arrow_box = null;
    target.fg_home_list = null;
    target.fg_home_empty = null;
    target.txt_city = null;
    target.gv_menu = null;
    target.ll_sign_box = null;
    target.item_search_edit = null;
    target.item_share_view = null;
    target.txt_unread_count = null;
    target.txt_doctor_name = null;
    target.txt_line = null;
    target.txt_centre_name = null;
    target.ll_centre_box = null;
    target.txt_name = null;
    target.rb_star = null;
    target.txt_depart = null;
    target.txt_no = null;
    target.txt_star_count = null;
    target.btn_group = null;

    txtCityView.setOnClickListener(null);
    txtCityView = null;
    btnGroupView.setOnClickListener(null);
    btnGroupView = null;
  }
}
