/*
 * Binds PhotoAlbumActivity's three annotated view fields by id. It looks them up in the window's
 * decor view unless another root view is given, and clears them again on unbind. Each lookup is
 * required, so a layout that lacks one of the ids fails when binding, not when the field is first
 * used.
 */
package com.mitano.lancareweb.natives.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class PhotoAlbumActivity_ViewBinding implements Unbinder {
  private PhotoAlbumActivity target;

  @UiThread
  public PhotoAlbumActivity_ViewBinding(PhotoAlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoAlbumActivity_ViewBinding(PhotoAlbumActivity target, View source) {
    this.target = target;

    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", LinearLayout.class);
    target.album_recycleview = Utils.findRequiredViewAsType(source, R.id.album_recycleview, "field 'album_recycleview'", RecyclerView.class);
    target.txt_layout = Utils.findRequiredViewAsType(source, R.id.txt_layout, "field 'txt_layout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoAlbumActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_button = null;
    target.album_recycleview = null;
    target.txt_layout = null;
  }
}
