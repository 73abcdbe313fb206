/*
 * Links each annotated field of HealthValueExChangeActivity to its view under a root view and
 * routes clicks on person_data, sign_data and back to target.onClick. The one-argument constructor
 * uses the window's decor view as that root. Every lookup is required, so a missing id or a view
 * of the wrong type fails while binding. The three clickable views are kept in fields so unbind
 * can detach their listeners. unbind also nulls every view field and can succeed only once.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.MineListView;

public class HealthValueExChangeActivity_ViewBinding implements Unbinder {
  private HealthValueExChangeActivity target;

  /**
   * view2131297867, view2131298189 and view2131296613 hold the clickable views so unbind can
   * remove their listeners.
   */
  private View view2131297867;

  private View view2131298189;

  private View view2131296613;

  @UiThread
  public HealthValueExChangeActivity_ViewBinding(HealthValueExChangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthValueExChangeActivity_ViewBinding(final HealthValueExChangeActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", NestedScrollView.class);
    target.levelLayout = Utils.findRequiredViewAsType(source, R.id.level_layout, "field 'levelLayout'", LinearLayout.class);
    target.personalLayout = Utils.findRequiredViewAsType(source, R.id.personal_layout, "field 'personalLayout'", RelativeLayout.class);
    // Fetched as a plain View first because the same instance is both cast into the field and
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.person_data, "field 'personData' and method 'onClick'");
    target.personData = Utils.castView(view, R.id.person_data, "field 'personData'", LinearLayout.class);
    view2131297867 = view;
    // Wrapped in DebouncingOnClickListener, so rapid repeated taps reach onClick as a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_data, "field 'signData' and method 'onClick'");
    target.signData = Utils.castView(view, R.id.sign_data, "field 'signData'", LinearLayout.class);
    view2131298189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.memberLevelIcon = Utils.findRequiredViewAsType(source, R.id.member_level_icon, "field 'memberLevelIcon'", ImageView.class);
    target.memberLevelName = Utils.findRequiredViewAsType(source, R.id.member_level_name, "field 'memberLevelName'", TextView.class);
    target.upgradeList = Utils.findRequiredViewAsType(source, R.id.upgrade_list, "field 'upgradeList'", MineListView.class);
    target.personalData = Utils.findRequiredViewAsType(source, R.id.improving_personal_data, "field 'personalData'", TextView.class);
    target.titleInfo = Utils.findRequiredViewAsType(source, R.id.title_info, "field 'titleInfo'", TextView.class);
    // back has no field in the activity; only its click handling is bound.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131296613 = view;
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
    HealthValueExChangeActivity target = this.target;
    // A second call throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first releases the activity from this binding.
    this.target = null;

    target.title = null;
    target.scrollView = null;
    target.levelLayout = null;
    target.personalLayout = null;
    target.personData = null;
    target.signData = null;
    target.memberLevelIcon = null;
    target.memberLevelName = null;
    target.upgradeList = null;
    target.personalData = null;
    target.titleInfo = null;

    // Removing the listeners stops the views from holding the activity through target.onClick.
    view2131297867.setOnClickListener(null);
    view2131297867 = null;
    view2131298189.setOnClickListener(null);
    view2131298189 = null;
    view2131296613.setOnClickListener(null);
    view2131296613 = null;
  }
}
