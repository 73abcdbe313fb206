/*
 * Wires MyGrowupActivity's bound view fields and its onClick handler to views under a given root,
 * and undoes this on unbind. The constructor looks up each view by id and fails with the quoted
 * field name if a view is missing or of the wrong type. It also attaches a debouncing listener
 * that calls target.onClick to the back, exchange and detail views. Those three views are kept in
 * fields so unbind can detach their listeners after clearing the activity's fields.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.ui.badgetextview.LinearTextView;
import com.mitano.lancareweb.widget.MyGrideView;

public class MyGrowupActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this to reject a second call.
   */
  private MyGrowupActivity target;

  /**
   * Clickable views are kept only so that unbind can remove their listeners.
   */
  private View view2131296613;

  private View view2131297119;

  private View view2131297120;

  @UiThread
  public MyGrowupActivity_ViewBinding(MyGrowupActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGrowupActivity_ViewBinding(final MyGrowupActivity target, View source) {
    this.target = target;

    View view;
    target.healthValueList = Utils.findRequiredViewAsType(source, R.id.health_value_list, "field 'healthValueList'", MineListView.class);
    target.healthContentList = Utils.findRequiredViewAsType(source, R.id.health_content_list, "field 'healthContentList'", MineListView.class);
    target.healthRuleList = Utils.findRequiredViewAsType(source, R.id.health_rule_list, "field 'healthRuleList'", MineListView.class);
    target.functionList = Utils.findRequiredViewAsType(source, R.id.function_list, "field 'functionList'", MyGrideView.class);
    target.memberScore = Utils.findRequiredViewAsType(source, R.id.member_score, "field 'memberScore'", LinearTextView.class);
    target.healthProgress = Utils.findRequiredViewAsType(source, R.id.health_progress, "field 'healthProgress'", ProgressBar.class);
    target.currentLevel = Utils.findRequiredViewAsType(source, R.id.current_level, "field 'currentLevel'", TextView.class);
    target.nextLevel = Utils.findRequiredViewAsType(source, R.id.next_level, "field 'nextLevel'", TextView.class);
    target.currentImage = Utils.findRequiredViewAsType(source, R.id.current_image, "field 'currentImage'", ImageView.class);
    target.nextImage = Utils.findRequiredViewAsType(source, R.id.next_image, "field 'nextImage'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
    target.memberLevelRight = Utils.findRequiredViewAsType(source, R.id.member_level_right, "field 'memberLevelRight'", RelativeLayout.class);
    // The exchange view is both a bound field and a click source, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.health_exchange, "field 'healthExchange' and method 'onClick'");
    target.healthExchange = Utils.castView(view, R.id.health_exchange, "field 'healthExchange'", ImageView.class);
    view2131297120 = view;
    // DebouncingOnClickListener drops clicks that follow too closely on one already being handled,
    // so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131296613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_detial, "method 'onClick'");
    view2131297119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGrowupActivity target = this.target;
    // A second unbind throws IllegalStateException instead of working on the already cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity see that its views are gone, as its handler's check on
    // memberScore does.
    target.healthValueList = null;
    target.healthContentList = null;
    target.healthRuleList = null;
    target.functionList = null;
    target.memberScore = null;
    target.healthProgress = null;
    target.currentLevel = null;
    target.nextLevel = null;
    target.currentImage = null;
    target.nextImage = null;
    target.title = null;
    target.scroll = null;
    target.memberLevelRight = null;
    target.healthExchange = null;

    // Listeners are removed so the views no longer reach the activity through them.
    view2131297120.setOnClickListener(null);
    view2131297120 = null;
    view2131296613.setOnClickListener(null);
    view2131296613 = null;
    view2131297119.setOnClickListener(null);
    view2131297119 = null;
  }
}
