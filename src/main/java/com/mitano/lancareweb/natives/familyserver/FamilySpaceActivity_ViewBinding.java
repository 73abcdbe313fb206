/*
 * Binds the family space screen's views to FamilySpaceActivity fields and routes taps on the
 * no-network panel and the settings box to the activity's onClick. The constructor looks up every
 * view under one root view and stores each on the activity, failing with an exception named after
 * the field if a required view is missing. Only the two clickable views are kept here, so that
 * unbind can detach their listeners after clearing the activity's fields. unbind may run only once
 * per binding.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class FamilySpaceActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it is set to null by unbind, which is how a second unbind
   * is detected.
   */
  private FamilySpaceActivity target;

  /**
   * Kept only so unbind can remove the click listener it attaches.
   */
  private View noNetworkClickView;

  private View settingBoxClickView;

  /**
   * Uses the window's decor view as the search root, so every bound id must sit somewhere in the
   * activity's view hierarchy.
   */
  @UiThread
  public FamilySpaceActivity_ViewBinding(FamilySpaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilySpaceActivity_ViewBinding(final FamilySpaceActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has a different class, naming the field
    // in the message.
    target.father = Utils.findRequiredViewAsType(source, R.id.father, "field 'father'", ImageView.class);
    target.mother = Utils.findRequiredViewAsType(source, R.id.mother, "field 'mother'", ImageView.class);
    target.father1 = Utils.findRequiredViewAsType(source, R.id.father1, "field 'father1'", ImageView.class);
    target.mother1 = Utils.findRequiredViewAsType(source, R.id.mother1, "field 'mother1'", ImageView.class);
    target.house = Utils.findRequiredViewAsType(source, R.id.house, "field 'house'", ImageView.class);
    target.wife = Utils.findRequiredViewAsType(source, R.id.wife, "field 'wife'", ImageView.class);
    target.fatherText = Utils.findRequiredViewAsType(source, R.id.father_text, "field 'fatherText'", TextView.class);
    target.motherText = Utils.findRequiredViewAsType(source, R.id.mother_text, "field 'motherText'", TextView.class);
    target.father1Text = Utils.findRequiredViewAsType(source, R.id.father1_text, "field 'father1Text'", TextView.class);
    target.mother1Text = Utils.findRequiredViewAsType(source, R.id.mother1_text, "field 'mother1Text'", TextView.class);
    target.houseText = Utils.findRequiredViewAsType(source, R.id.house_text, "field 'houseText'", TextView.class);
    target.wifeText = Utils.findRequiredViewAsType(source, R.id.wife_text, "field 'wifeText'", TextView.class);
    target.children_layout = Utils.findRequiredViewAsType(source, R.id.children_layout, "field 'children_layout'", RelativeLayout.class);
    target.familyInfo = Utils.findRequiredViewAsType(source, R.id.family_info, "field 'familyInfo'", ScrollView.class);
    // These views are both stored in a field and made clickable, so they are found untyped first
    // and then cast to their field type.
    view = Utils.findRequiredView(source, R.id.no_network, "field 'noNetwork' and method 'onClick'");
    target.noNetwork = Utils.castView(view, R.id.no_network, "field 'noNetwork'", FrameLayout.class);
    noNetworkClickView = view;
    // The debouncing listener drops a quick repeat tap before forwarding the click to the
    // activity's single onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fatherMeIcon = Utils.findRequiredViewAsType(source, R.id.father_me_icon, "field 'fatherMeIcon'", ImageView.class);
    target.motherMeIcon = Utils.findRequiredViewAsType(source, R.id.mother_me_icon, "field 'motherMeIcon'", ImageView.class);
    target.father1MeIcon = Utils.findRequiredViewAsType(source, R.id.father1_me_icon, "field 'father1MeIcon'", ImageView.class);
    target.mother1MeIcon = Utils.findRequiredViewAsType(source, R.id.mother1_me_icon, "field 'mother1MeIcon'", ImageView.class);
    target.meIcon = Utils.findRequiredViewAsType(source, R.id.me_icon, "field 'meIcon'", ImageView.class);
    target.wifeMeIcon = Utils.findRequiredViewAsType(source, R.id.wife_me_icon, "field 'wifeMeIcon'", ImageView.class);
    // Same two-step lookup as the no-network panel: field assignment plus a click route to
    // onClick.
    view = Utils.findRequiredView(source, R.id.ll_setting_box, "field 'll_setting_box' and method 'onClick'");
    target.ll_setting_box = Utils.castView(view, R.id.ll_setting_box, "field 'll_setting_box'", LinearLayout.class);
    settingBoxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once; it clears the activity's view fields so they no longer hold the
   * views after the screen is gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    FamilySpaceActivity target = this.target;
    // A repeated call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields assigned in the constructor are cleared; any other activity fields keep
    // their values.
    target.father = null;
    target.mother = null;
    target.father1 = null;
    target.mother1 = null;
    target.house = null;
    target.wife = null;
    target.fatherText = null;
    target.motherText = null;
    target.father1Text = null;
    target.mother1Text = null;
    target.houseText = null;
    target.wifeText = null;
    target.children_layout = null;
    target.familyInfo = null;
    target.noNetwork = null;
    target.fatherMeIcon = null;
    target.motherMeIcon = null;
    target.father1MeIcon = null;
    target.mother1MeIcon = null;
    target.meIcon = null;
    target.wifeMeIcon = null;
    target.ll_setting_box = null;

    // The listeners are removed after the activity fields are cleared, and the held views are then
    // dropped.
    noNetworkClickView.setOnClickListener(null);
    noNetworkClickView = null;
    settingBoxClickView.setOnClickListener(null);
    settingBoxClickView = null;
  }
}
