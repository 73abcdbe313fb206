/*
 * Connects a CaseHeaderView to the views in a given source hierarchy through ButterKnife. The
 * constructor looks up fourteen views by id and stores each in the matching target field. It also
 * gives the four member image views click listeners that forward to target.onClick. unbind
 * reverses this: it nulls every field, removes the listeners and drops this binding's own
 * references. The constructor must run before unbind, and unbind may run only once.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class CaseHeaderView_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind; unbind treats null as the sign that the
   * bindings are already cleared.
   */
  private CaseHeaderView target;

  /**
   * Keeps the clickable view so unbind can remove its listener later; the three view fields below
   * do the same for the other member views.
   */
  private View view2131297799;

  private View view2131298207;

  private View view2131297087;

  private View view2131298694;

  @UiThread
  public CaseHeaderView_ViewBinding(CaseHeaderView target) {
    // Uses the target as the lookup root, so the target's layout must already be inflated when
    // this runs.
    this(target, target);
  }

  @UiThread
  public CaseHeaderView_ViewBinding(final CaseHeaderView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if source lacks the id or the view is not of the given class; the quoted
    // text only names the field in that error.
    target.checkImage = Utils.findRequiredViewAsType(source, R.id.check_image, "field 'checkImage'", ImageView.class);
    target.nomalText = Utils.findRequiredViewAsType(source, R.id.nomal_text, "field 'nomalText'", TextView.class);
    target.sliverText = Utils.findRequiredViewAsType(source, R.id.sliver_text, "field 'sliverText'", TextView.class);
    target.goldText = Utils.findRequiredViewAsType(source, R.id.gold_text, "field 'goldText'", TextView.class);
    target.vipText = Utils.findRequiredViewAsType(source, R.id.vip_text, "field 'vipText'", TextView.class);
    target.requireList = Utils.findRequiredViewAsType(source, R.id.require_list, "field 'requireList'", RecyclerView.class);
    target.normal = Utils.findRequiredViewAsType(source, R.id.normal, "field 'normal'", ImageView.class);
    target.sliver = Utils.findRequiredViewAsType(source, R.id.sliver, "field 'sliver'", ImageView.class);
    target.gold = Utils.findRequiredViewAsType(source, R.id.gold, "field 'gold'", ImageView.class);
    target.vip = Utils.findRequiredViewAsType(source, R.id.vip, "field 'vip'", ImageView.class);
    // The lookup and the cast are separate steps so that the same view instance both fills the
    // field and receives the listener.
    view = Utils.findRequiredView(source, R.id.normal_member, "field 'normalMember' and method 'onClick'");
    target.normalMember = Utils.castView(view, R.id.normal_member, "field 'normalMember'", ImageView.class);
    view2131297799 = view;
    // All four member views forward to the same target.onClick and pass the clicked view, so the
    // target has to tell them apart by that view; the debouncing listener filters rapid repeat
    // clicks first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.silver_member, "field 'silverMember' and method 'onClick'");
    target.silverMember = Utils.castView(view, R.id.silver_member, "field 'silverMember'", ImageView.class);
    view2131298207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.gold_member, "field 'goldMember' and method 'onClick'");
    target.goldMember = Utils.castView(view, R.id.gold_member, "field 'goldMember'", ImageView.class);
    view2131297087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_member, "field 'vipMember' and method 'onClick'");
    target.vipMember = Utils.castView(view, R.id.vip_member, "field 'vipMember'", ImageView.class);
    view2131298694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CaseHeaderView target = this.target;
    // The first unbind sets target to null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkImage = null;
    target.nomalText = null;
    target.sliverText = null;
    target.goldText = null;
    target.vipText = null;
    target.requireList = null;
    target.normal = null;
    target.sliver = null;
    target.gold = null;
    target.vip = null;
    target.normalMember = null;
    target.silverMember = null;
    target.goldMember = null;
    target.vipMember = null;

    // Listeners are cleared before the references are dropped, so the views stop holding anonymous
    // listeners that capture the target.
    view2131297799.setOnClickListener(null);
    view2131297799 = null;
    view2131298207.setOnClickListener(null);
    view2131298207 = null;
    view2131297087.setOnClickListener(null);
    view2131297087 = null;
    view2131298694.setOnClickListener(null);
    view2131298694 = null;
  }
}
