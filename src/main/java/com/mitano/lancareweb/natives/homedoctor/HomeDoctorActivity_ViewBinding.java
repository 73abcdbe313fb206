package com.mitano.lancareweb.natives.homedoctor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

/**
 * Binds the activity's views and routes the four tab clicks to OnClick. Each tab view is kept so
 * that unbind can remove its listener.
 */
public class HomeDoctorActivity_ViewBinding implements Unbinder {
  private HomeDoctorActivity target;

  private View view2131297157;

  private View view2131297159;

  private View view2131297162;

  private View view2131297160;

  @UiThread
  public HomeDoctorActivity_ViewBinding(HomeDoctorActivity target) {
    // Ids are looked up under the window's decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeDoctorActivity_ViewBinding(final HomeDoctorActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing from the layout or has the wrong view type.
    target.home_view_pager = Utils.findRequiredViewAsType(source, R.id.home_view_pager, "field 'home_view_pager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.home_main, "field 'home_main' and method 'OnClick'");
    target.home_main = Utils.castView(view, R.id.home_main, "field 'home_main'", TextView.class);
    view2131297157 = view;
    // The debouncing listener ignores a repeat click that arrives before its reset, so a fast
    // double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_member_list, "field 'home_member_list' and method 'OnClick'");
    target.home_member_list = Utils.castView(view, R.id.home_member_list, "field 'home_member_list'", TextView.class);
    view2131297159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_service, "field 'home_service' and method 'OnClick'");
    target.home_service = Utils.castView(view, R.id.home_service, "field 'home_service'", TextView.class);
    view2131297162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_mine, "field 'home_mine' and method 'OnClick'");
    target.home_mine = Utils.castView(view, R.id.home_mine, "field 'home_mine'", TextView.class);
    view2131297160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.home_main_dot = Utils.findRequiredViewAsType(source, R.id.home_main_dot, "field 'home_main_dot'", TextView.class);
    target.home_mine_dot = Utils.findRequiredViewAsType(source, R.id.home_mine_dot, "field 'home_mine_dot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDoctorActivity target = this.target;
    // unbind may run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any repeat call hits the check above.
    this.target = null;

    target.home_view_pager = null;
    target.home_main = null;
    target.home_member_list = null;
    target.home_service = null;
    target.home_mine = null;
    target.home_main_dot = null;
    target.home_mine_dot = null;

    view2131297157.setOnClickListener(null);
    view2131297157 = null;
    view2131297159.setOnClickListener(null);
    view2131297159 = null;
    view2131297162.setOnClickListener(null);
    view2131297162 = null;
    view2131297160.setOnClickListener(null);
    view2131297160 = null;
  }
}
