/*
 * Binds MemberFindActivity's list view and no-result image by id from a source view, and releases
 * both on unbind. Unbind can succeed only once.
 */
package com.mitano.lancareweb.natives.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class MemberFindActivity_ViewBinding implements Unbinder {
  private MemberFindActivity target;

  @UiThread
  public MemberFindActivity_ViewBinding(MemberFindActivity target) {
    // With no explicit source, the views are looked up in the decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberFindActivity_ViewBinding(MemberFindActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.img_nonoresult = Utils.findRequiredViewAsType(source, R.id.img_nonoresult, "field 'img_nonoresult'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberFindActivity target = this.target;
    // Calling unbind a second time throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.img_nonoresult = null;
  }
}
