/*
 * Connects SingleChatSettingActivity to its layout. The constructor looks up each bound view under
 * the given root, stores it in the activity's fields, and hooks the detail and clear-history rows
 * to the activity's onClick. unbind reverses this by nulling the fields and removing both click
 * listeners, and it may run only once.
 */
package com.mitano.lancareweb.natives.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.CircularImage;
import com.mitano.lancareweb.widget.RoundImageView;
import com.suke.widget.SwitchButton;

public class SingleChatSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is set to null by unbind, which is how a second unbind is detected.
   */
  private SingleChatSettingActivity target;

  /**
   * Kept so unbind can remove the click listener from the detail row.
   */
  private View view2131296508;
  /**
   * Kept so unbind can remove the click listener from the clear-history row.
   */
  private View view2131296507;

  @UiThread
  public SingleChatSettingActivity_ViewBinding(SingleChatSettingActivity target) {
    // Uses the activity's decor view as the root, so any view in its window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleChatSettingActivity_ViewBinding(final SingleChatSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has another type, naming the field in
    // the message.
    target.pic_head_big = Utils.findRequiredViewAsType(source, R.id.pic_head_big, "field 'pic_head_big'", RoundImageView.class);
    target.associate_head_bg = Utils.findRequiredViewAsType(source, R.id.associate_head_bg, "field 'associate_head_bg'", ImageView.class);
    target.associate_head = Utils.findRequiredViewAsType(source, R.id.associate_head, "field 'associate_head'", CircularImage.class);
    target.sex_iamge = Utils.findRequiredViewAsType(source, R.id.sex_iamge, "field 'sex_iamge'", ImageView.class);
    target.associate_name = Utils.findRequiredViewAsType(source, R.id.associate_name, "field 'associate_name'", TextView.class);
    target.associate_age = Utils.findRequiredViewAsType(source, R.id.associate_age, "field 'associate_age'", TextView.class);
    target.ac_single_switch_top = Utils.findRequiredViewAsType(source, R.id.ac_single_switch_top, "field 'ac_single_switch_top'", SwitchButton.class);
    target.ac_single_switch_interrupt = Utils.findRequiredViewAsType(source, R.id.ac_single_switch_interrupt, "field 'ac_single_switch_interrupt'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.ac_single_detail_info, "method 'onClick'");
    view2131296508 = view;
    // The debouncing listener drops clicks that come too close together, so a double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_single_clear_session, "method 'onClick'");
    view2131296507 = view;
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
    SingleChatSettingActivity target = this.target;
    // Throws on a second call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic_head_big = null;
    target.associate_head_bg = null;
    target.associate_head = null;
    target.sex_iamge = null;
    target.associate_name = null;
    target.associate_age = null;
    target.ac_single_switch_top = null;
    target.ac_single_switch_interrupt = null;

    // Removing the listeners stops these views from holding references to the activity.
    view2131296508.setOnClickListener(null);
    view2131296508 = null;
    view2131296507.setOnClickListener(null);
    view2131296507 = null;
  }
}
