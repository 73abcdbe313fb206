/*
 * Looks up frame_content in the given root, the decor view by default, and assigns it to
 * DAExpertActivity.mFrameContent. unbind nulls that field and the stored target, and a second
 * unbind throws.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class DAExpertActivity_ViewBinding implements Unbinder {
  private DAExpertActivity target;

  @UiThread
  public DAExpertActivity_ViewBinding(DAExpertActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DAExpertActivity_ViewBinding(DAExpertActivity target, View source) {
    this.target = target;

    // Throws if the layout has no frame_content or it is not a FrameLayout.
    target.mFrameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'mFrameContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DAExpertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameContent = null;
  }
}
