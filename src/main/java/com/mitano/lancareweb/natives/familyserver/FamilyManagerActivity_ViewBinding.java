/*
 * Connects FamilyManagerActivity's annotated fields and click handler to its layout. The
 * constructor looks up each required view in the source view, assigns the casted view to the
 * target's field, and gives the seven clickable views listeners that forward to target.onClick.
 * The clickable views are kept in fields so unbind can detach their listeners later. unbind sets
 * the target's view fields to null and clears the listeners, and it may be called only once per
 * binding.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class FamilyManagerActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; the check in unbind uses this to reject a second call.
   */
  private FamilyManagerActivity target;

  private View view2131298219;

  private View view2131297907;

  private View view2131297032;

  private View view2131298244;

  private View view2131298186;

  private View view2131297026;

  private View view2131296613;

  @UiThread
  public FamilyManagerActivity_ViewBinding(FamilyManagerActivity target) {
    // Binds against the activity window's decor view, so any view in the content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyManagerActivity_ViewBinding(final FamilyManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.space_info, "field 'spaceInfo' and method 'onClick'");
    target.spaceInfo = Utils.castView(view, R.id.space_info, "field 'spaceInfo'", RelativeLayout.class);
    view2131298219 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding one to onClick, which
    // then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.premission_setting, "field 'premissionSetting' and method 'onClick'");
    target.premissionSetting = Utils.castView(view, R.id.premission_setting, "field 'premissionSetting'", RelativeLayout.class);
    view2131297907 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.family_form, "field 'familyForm' and method 'onClick'");
    target.familyForm = Utils.castView(view, R.id.family_form, "field 'familyForm'", RelativeLayout.class);
    view2131297032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_chat, "field 'startChat' and method 'onClick'");
    target.startChat = Utils.castView(view, R.id.start_chat, "field 'startChat'", RelativeLayout.class);
    view2131298244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views are assigned but get no listener, because onClick is not bound to them.
    target.memberList = Utils.findRequiredViewAsType(source, R.id.member_list, "field 'memberList'", RecyclerView.class);
    target.memberManager = Utils.findRequiredViewAsType(source, R.id.member_manager, "field 'memberManager'", RelativeLayout.class);
    target.spaceName = Utils.findRequiredViewAsType(source, R.id.space_name, "field 'spaceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.show_all, "field 'showAll' and method 'onClick'");
    target.showAll = Utils.castView(view, R.id.show_all, "field 'showAll'", TextView.class);
    view2131298186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_family, "field 'exitFamily' and method 'onClick'");
    target.exitFamily = Utils.castView(view, R.id.exit_family, "field 'exitFamily'", TextView.class);
    view2131297026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view has no field in the activity; it is looked up only to attach the click
    // listener, and is kept here so unbind can remove it.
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
    FamilyManagerActivity target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting these fields to null is what lets the activity's handler detect that its views are
    // gone.
    target.spaceInfo = null;
    target.premissionSetting = null;
    target.familyForm = null;
    target.startChat = null;
    target.memberList = null;
    target.memberManager = null;
    target.spaceName = null;
    target.showAll = null;
    target.exitFamily = null;

    // Removing each listener releases the lambda-free inner classes that hold the target, so the
    // views no longer reference the activity.
    view2131298219.setOnClickListener(null);
    view2131298219 = null;
    view2131297907.setOnClickListener(null);
    view2131297907 = null;
    view2131297032.setOnClickListener(null);
    view2131297032 = null;
    view2131298244.setOnClickListener(null);
    view2131298244 = null;
    view2131298186.setOnClickListener(null);
    view2131298186 = null;
    view2131297026.setOnClickListener(null);
    view2131297026 = null;
    view2131296613.setOnClickListener(null);
    view2131296613 = null;
  }
}
