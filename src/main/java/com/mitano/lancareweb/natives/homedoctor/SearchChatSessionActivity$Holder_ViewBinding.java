/*
 * ButterKnife binding that fills the eight view fields of SearchChatSessionActivity.Holder from an
 * item view and clears them again on unbind. Holder's constructor triggers it through
 * ButterKnife.bind, once per created row.
 */
package com.mitano.lancareweb.natives.homedoctor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.teamhead.view.SynthesizedImageView;

public class SearchChatSessionActivity$Holder_ViewBinding implements Unbinder {

  /**
   * The Holder whose fields were filled; it is null after unbind, which is how a repeated unbind
   * is detected.
   */
  private SearchChatSessionActivity.Holder target;

  @UiThread
  public SearchChatSessionActivity$Holder_ViewBinding(SearchChatSessionActivity.Holder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the string names the field in that error.
    target.groupImage = Utils.findRequiredViewAsType(source, R.id.groupImage, "field 'groupImage'", SynthesizedImageView.class);
    target.sessionImage = Utils.findRequiredViewAsType(source, R.id.sessionImage, "field 'sessionImage'", ImageView.class);
    target.sessionnumtext = Utils.findRequiredViewAsType(source, R.id.sessionnumtext, "field 'sessionnumtext'", TextView.class);
    target.sessionroleText = Utils.findRequiredViewAsType(source, R.id.sessionroleText, "field 'sessionroleText'", TextView.class);
    target.sessiontime = Utils.findRequiredViewAsType(source, R.id.sessiontime, "field 'sessiontime'", TextView.class);
    target.chatcontent = Utils.findRequiredViewAsType(source, R.id.chatcontent, "field 'chatcontent'", TextView.class);
    target.chat_mute_img = Utils.findRequiredViewAsType(source, R.id.chat_mute_img, "field 'chat_mute_img'", ImageView.class);
    target.img_vip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'img_vip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchChatSessionActivity.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind throws instead of nulling the fields again.
    this.target = null;

    target.groupImage = null;
    target.sessionImage = null;
    target.sessionnumtext = null;
    target.sessionroleText = null;
    target.sessiontime = null;
    target.chatcontent = null;
    target.chat_mute_img = null;
    target.img_vip = null;
  }
}
