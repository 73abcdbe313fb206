/*
 * Fills the fifteen view fields of NewHomeActivity.HeaderHolder from a header view by id, and
 * clears them again in unbind. Every lookup is required and typed, so a missing id or a view of
 * another class throws at bind time rather than leaving a null field. Binding happens once, from
 * HeaderHolder's constructor.
 */
package com.mitano.lancareweb.natives.newactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.CircularImage;

public class NewHomeActivity$HeaderHolder_ViewBinding implements Unbinder {
  /**
   * Held only so that unbind can null the holder's fields; cleared on the first unbind.
   */
  private NewHomeActivity.HeaderHolder target;

  @UiThread
  public NewHomeActivity$HeaderHolder_ViewBinding(NewHomeActivity.HeaderHolder target,
      View source) {
    // source is the inflated header, so the ids are searched within it rather than in the
    // activity's layout.
    this.target = target;

    target.hm_viewpager = Utils.findRequiredViewAsType(source, R.id.hm_viewpager, "field 'hm_viewpager'", ViewPager.class);
    target.hm_viewpager_tag = Utils.findRequiredViewAsType(source, R.id.hm_viewpager_tag, "field 'hm_viewpager_tag'", LinearLayout.class);
    target.hm_img1_bg = Utils.findRequiredViewAsType(source, R.id.hm_img1_bg, "field 'hm_img1_bg'", RelativeLayout.class);
    // The cast is checked, so hm_img1 must be a CircularImage in the header layout, unlike the
    // plain ImageView used for the other three tabs.
    target.hm_img1 = Utils.findRequiredViewAsType(source, R.id.hm_img1, "field 'hm_img1'", CircularImage.class);
    target.hm_tab1_text1 = Utils.findRequiredViewAsType(source, R.id.hm_tab1_text1, "field 'hm_tab1_text1'", TextView.class);
    target.hm_tab1_text2 = Utils.findRequiredViewAsType(source, R.id.hm_tab1_text2, "field 'hm_tab1_text2'", TextView.class);
    target.hm_img2 = Utils.findRequiredViewAsType(source, R.id.hm_img2, "field 'hm_img2'", ImageView.class);
    target.hm_tab2_text1 = Utils.findRequiredViewAsType(source, R.id.hm_tab2_text1, "field 'hm_tab2_text1'", TextView.class);
    target.hm_tab2_text2 = Utils.findRequiredViewAsType(source, R.id.hm_tab2_text2, "field 'hm_tab2_text2'", TextView.class);
    target.hm_img3 = Utils.findRequiredViewAsType(source, R.id.hm_img3, "field 'hm_img3'", ImageView.class);
    target.hm_tab3_text1 = Utils.findRequiredViewAsType(source, R.id.hm_tab3_text1, "field 'hm_tab3_text1'", TextView.class);
    target.hm_tab3_text2 = Utils.findRequiredViewAsType(source, R.id.hm_tab3_text2, "field 'hm_tab3_text2'", TextView.class);
    target.hm_img4 = Utils.findRequiredViewAsType(source, R.id.hm_img4, "field 'hm_img4'", ImageView.class);
    target.hm_tab4_text1 = Utils.findRequiredViewAsType(source, R.id.hm_tab4_text1, "field 'hm_tab4_text1'", TextView.class);
    target.hm_tab4_text2 = Utils.findRequiredViewAsType(source, R.id.hm_tab4_text2, "field 'hm_tab4_text2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewHomeActivity.HeaderHolder target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the holder's references are dropped; the views themselves stay in the list header.
    target.hm_viewpager = null;
    target.hm_viewpager_tag = null;
    target.hm_img1_bg = null;
    target.hm_img1 = null;
    target.hm_tab1_text1 = null;
    target.hm_tab1_text2 = null;
    target.hm_img2 = null;
    target.hm_tab2_text1 = null;
    target.hm_tab2_text2 = null;
    target.hm_img3 = null;
    target.hm_tab3_text1 = null;
    target.hm_tab3_text2 = null;
    target.hm_img4 = null;
    target.hm_tab4_text1 = null;
    target.hm_tab4_text2 = null;
  }
}
