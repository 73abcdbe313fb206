/*
 * Binds the views of an AssociatorActivity layout to that activity's fields and connects a click
 * on tv_perfect_info to onPerfectInfoBtnClick. The constructor looks up each view id under a root
 * view, checks its type and assigns it to the matching field. unbind clears those fields and the
 * click listener, and may run only once for each binding.
 */
package com.mitano.lancareweb.natives.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.CircularImage;
import com.mitano.lancareweb.widget.RoundImageView;

public class AssociatorActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can clear its fields later; null means unbind has already run.
   */
  private AssociatorActivity target;

  /**
   * Kept apart from the target's field so that unbind can still remove the click listener after it
   * has set tv_perfect_info to null.
   */
  private View perfectInfoView;

  @UiThread
  public AssociatorActivity_ViewBinding(AssociatorActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // this call, or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssociatorActivity_ViewBinding(final AssociatorActivity target, View source) {
    this.target = target;

    target.associate_head = Utils.findRequiredViewAsType(source, R.id.associate_head, "field 'associate_head'", CircularImage.class);
    target.associate_name = Utils.findRequiredViewAsType(source, R.id.associate_name, "field 'associate_name'", TextView.class);
    target.sex_txt = Utils.findRequiredViewAsType(source, R.id.sex_txt, "field 'sex_txt'", TextView.class);
    target.date_txt = Utils.findRequiredViewAsType(source, R.id.date_txt, "field 'date_txt'", TextView.class);
    target.address_txt = Utils.findRequiredViewAsType(source, R.id.address_txt, "field 'address_txt'", TextView.class);
    target.associate_recycle = Utils.findRequiredViewAsType(source, R.id.associate_recycle, "field 'associate_recycle'", RecyclerView.class);
    target.start_chat = Utils.findRequiredViewAsType(source, R.id.start_chat, "field 'start_chat'", Button.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", LinearLayout.class);
    target.pic_head_big = Utils.findRequiredViewAsType(source, R.id.pic_head_big, "field 'pic_head_big'", RoundImageView.class);
    target.associate_head_bg = Utils.findRequiredViewAsType(source, R.id.associate_head_bg, "field 'associate_head_bg'", ImageView.class);
    target.user_code_lay = Utils.findRequiredViewAsType(source, R.id.user_code_lay, "field 'user_code_lay'", RelativeLayout.class);
    target.sex_iamge = Utils.findRequiredViewAsType(source, R.id.sex_iamge, "field 'sex_iamge'", ImageView.class);
    target.associate_age = Utils.findRequiredViewAsType(source, R.id.associate_age, "field 'associate_age'", TextView.class);
    target.associate_recycle_image = Utils.findRequiredViewAsType(source, R.id.associate_recycle_image, "field 'associate_recycle_image'", RecyclerView.class);
    target.txt_desc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txt_desc'", TextView.class);
    target.meal_recycle = Utils.findRequiredViewAsType(source, R.id.meal_recycle, "field 'meal_recycle'", RecyclerView.class);
    // The same view is both a field and a click source, so it is found once and then cast. The
    // description names both uses for the error message thrown when the id is missing.
    View view = Utils.findRequiredView(source, R.id.tv_perfect_info, "field 'tv_perfect_info' and method 'onPerfectInfoBtnClick'");
    target.tv_perfect_info = Utils.castView(view, R.id.tv_perfect_info, "field 'tv_perfect_info'", TextView.class);
    perfectInfoView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap calls onPerfectInfoBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPerfectInfoBtnClick();
      }
    });
    target.img_vip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'img_vip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssociatorActivity target = this.target;
    // A second unbind throws instead of doing nothing, which exposes double unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.associate_head = null;
    target.associate_name = null;
    target.sex_txt = null;
    target.date_txt = null;
    target.address_txt = null;
    target.associate_recycle = null;
    target.start_chat = null;
    target.back_button = null;
    target.pic_head_big = null;
    target.associate_head_bg = null;
    target.user_code_lay = null;
    target.sex_iamge = null;
    target.associate_age = null;
    target.associate_recycle_image = null;
    target.txt_desc = null;
    target.meal_recycle = null;
    target.tv_perfect_info = null;
    target.img_vip = null;

    // Removing the listener drops the anonymous listener's reference to the activity, so the view
    // no longer keeps it reachable.
    perfectInfoView.setOnClickListener(null);
    perfectInfoView = null;
  }
}
