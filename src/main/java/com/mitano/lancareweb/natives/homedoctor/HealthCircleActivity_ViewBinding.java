/*
 * ButterKnife view binding for HealthCircleActivity: it finds the title bar and the swipe list by
 * id and writes them into the activity's fields, and unbind clears them again.
 */
package com.mitano.lancareweb.natives.homedoctor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.mitano.lancareweb.widget.swiperecyclerview.SwipeRecyclerView;

public class HealthCircleActivity_ViewBinding implements Unbinder {
  private HealthCircleActivity target;

  @UiThread
  public HealthCircleActivity_ViewBinding(HealthCircleActivity target) {
    // Without a source view, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthCircleActivity_ViewBinding(HealthCircleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is missing or of another type, naming the field
    // in the message.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.ac_circle_list = Utils.findRequiredViewAsType(source, R.id.ac_circle_list, "field 'ac_circle_list'", SwipeRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthCircleActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.ac_circle_list = null;
  }
}
