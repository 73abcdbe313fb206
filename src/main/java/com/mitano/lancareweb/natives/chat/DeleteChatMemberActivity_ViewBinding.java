/*
 * ButterKnife binding for DeleteChatMemberActivity. The constructor finds the title layout and the
 * member RecyclerView in the given view, or in the window's decor view by default, and assigns
 * them to the activity's fields. unbind() clears those fields and the stored target.
 */
package com.mitano.lancareweb.natives.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

public class DeleteChatMemberActivity_ViewBinding implements Unbinder {
  private DeleteChatMemberActivity target;

  @UiThread
  public DeleteChatMemberActivity_ViewBinding(DeleteChatMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeleteChatMemberActivity_ViewBinding(DeleteChatMemberActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or has a different type, so a layout without these ids fails
    // at bind time.
    target.titleLayou = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayou'", TitleLayout.class);
    target.ac_del_member_list = Utils.findRequiredViewAsType(source, R.id.ac_del_member_list, "field 'ac_del_member_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteChatMemberActivity target = this.target;
    // A second unbind() throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayou = null;
    target.ac_del_member_list = null;
  }
}
