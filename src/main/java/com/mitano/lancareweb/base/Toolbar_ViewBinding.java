/*
 * Fills a Toolbar's view fields from its inflated children by id and clears them again on unbind.
 * The one-argument constructor uses the toolbar itself as the view to search.
 */
package com.mitano.lancareweb.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class Toolbar_ViewBinding implements Unbinder {
  private Toolbar target;

  @UiThread
  public Toolbar_ViewBinding(Toolbar target) {
    this(target, target);
  }

  @UiThread
  public Toolbar_ViewBinding(Toolbar target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and names the
    // field in the message.
    target.mTitleBackLayout = Utils.findRequiredViewAsType(source, R.id.title_back_btn, "field 'mTitleBackLayout'", LinearLayout.class);
    target.mTitleBackIv = Utils.findRequiredViewAsType(source, R.id.title_back_icon, "field 'mTitleBackIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleTv'", TextView.class);
    target.mTitleRightIv = Utils.findRequiredViewAsType(source, R.id.title_right_img, "field 'mTitleRightIv'", ImageView.class);
    target.mTitleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_text, "field 'mTitleRightTv'", TextView.class);
    target.mTitleRightLayout = Utils.findRequiredViewAsType(source, R.id.title_right_layout, "field 'mTitleRightLayout'", FrameLayout.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Toolbar target = this.target;
    // Unbinding works only once: the target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each bound field so the toolbar's fields no longer point at its child views.
    target.mTitleBackLayout = null;
    target.mTitleBackIv = null;
    target.mTitleTv = null;
    target.mTitleRightIv = null;
    target.mTitleRightTv = null;
    target.mTitleRightLayout = null;
    target.mTitleLayout = null;
  }
}
