/*
 * Connects a HomeFragmentOld2 to the views of its inflated layout. The constructor looks up each
 * required view by id, stores it in the fragment's fields, and sends clicks on the city text to
 * the fragment's onClick. unbind undoes all of this. The constructor needs the layout to exist
 * already, and unbind may run only once.
 */
package com.mitano.lancareweb.natives.homedoctor.frament;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

public class HomeFragmentOld2_ViewBinding implements Unbinder {
  private HomeFragmentOld2 target;

  /**
   * Kept apart from target.txt_city so that unbind can still remove the listener after it has
   * nulled the fragment's fields.
   */
  private View txtCityView;

  @UiThread
  public HomeFragmentOld2_ViewBinding(final HomeFragmentOld2 target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.fg_home_list = Utils.findRequiredViewAsType(source, R.id.fg_home_list, "field 'fg_home_list'", RecyclerView.class);
    target.fg_home_empty = Utils.findRequiredView(source, R.id.fg_home_empty, "field 'fg_home_empty'");
    View view;
    view = Utils.findRequiredView(source, R.id.txt_city, "field 'txt_city' and method 'onClick'");
    target.txt_city = Utils.castView(view, R.id.txt_city, "field 'txt_city'", TextView.class);
    txtCityView = view;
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
    HomeFragmentOld2 target = this.target;
    // A second unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.fg_home_list = null;
    target.fg_home_empty = null;
    target.txt_city = null;

    txtCityView.setOnClickListener(null);
    txtCityView = null;
  }
}
