/*
 * Connects ChatPublicActivity's six view fields to the views with matching ids, and clears them
 * again later. The one-argument constructor searches the activity window's decor view. Each lookup
 * requires the view to exist with the stated type, and names the field in the error otherwise.
 * unbind sets every field to null and may run only once.
 */
package com.mitano.lancareweb.natives.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class ChatPublicActivity_ViewBinding implements Unbinder {
  private ChatPublicActivity target;

  @UiThread
  public ChatPublicActivity_ViewBinding(ChatPublicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatPublicActivity_ViewBinding(ChatPublicActivity target, View source) {
    this.target = target;

    target.edit_bt = Utils.findRequiredViewAsType(source, R.id.edit_bt, "field 'edit_bt'", TextView.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", LinearLayout.class);
    target.user_image = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'user_image'", ImageView.class);
    target.public_txt_name = Utils.findRequiredViewAsType(source, R.id.public_txt_name, "field 'public_txt_name'", TextView.class);
    target.public_txt_time = Utils.findRequiredViewAsType(source, R.id.public_txt_time, "field 'public_txt_time'", TextView.class);
    target.chat_public_content = Utils.findRequiredViewAsType(source, R.id.chat_public_content, "field 'chat_public_content'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatPublicActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_bt = null;
    target.back_button = null;
    target.user_image = null;
    target.public_txt_name = null;
    target.public_txt_time = null;
    target.chat_public_content = null;
  }
}
