/*
 * Looks up the detail screen's views by resource id and stores them in fields of
 * DExplainDetailActivity, using the Butter Knife support classes. Clicks on three of those views
 * are sent to the activity's onViewClicked. unbind later clears every field and detaches those
 * listeners. The two-argument constructor does all the lookups in one pass; a missing id or wrong
 * view type fails at that point with the quoted field description. The three clickable views are
 * kept in private fields only so that unbind can reach them again. unbind may run once per
 * instance; a second call throws.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.CircularImage;
import com.suke.widget.SwitchButton;

public class DExplainDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. It is set to null in unbind, so a null value here means
   * the bindings were already cleared.
   */
  private DExplainDetailActivity target;

  /**
   * Holds the complete button so unbind can remove its click listener. Nulling the target's field
   * alone would leave the listener, and through it the activity, attached to the view.
   */
  private View completeBtnView;

  /**
   * The title-right view has no field on the activity, so this reference is the only way unbind
   * can reach it to detach its listener.
   */
  private View titleRightTextView;

  /**
   * Confirm view, held for the same reason as the other two click views: unbind needs it to clear
   * the listener.
   */
  private View confirmView;

  /**
   * Uses the window's decor view as the root for the id lookups. It must be called after the
   * activity has set its content view, or the required lookups fail.
   */
  @UiThread
  public DExplainDetailActivity_ViewBinding(DExplainDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DExplainDetailActivity_ViewBinding(final DExplainDetailActivity target, View source) {
    this.target = target;

    View view;
    target.dMemberIcon = Utils.findRequiredViewAsType(source, R.id.d_member_icon, "field 'dMemberIcon'", CircularImage.class);
    target.dMemberName = Utils.findRequiredViewAsType(source, R.id.d_member_name, "field 'dMemberName'", TextView.class);
    target.dMemberAge = Utils.findRequiredViewAsType(source, R.id.d_member_age, "field 'dMemberAge'", TextView.class);
    target.dMemberNameLayout = Utils.findRequiredViewAsType(source, R.id.d_member_name_layout, "field 'dMemberNameLayout'", LinearLayout.class);
    target.dMemberTel = Utils.findRequiredViewAsType(source, R.id.d_member_tel, "field 'dMemberTel'", TextView.class);
    target.dMemberIdnum = Utils.findRequiredViewAsType(source, R.id.d_member_idnum, "field 'dMemberIdnum'", TextView.class);
    target.dCheckTypeName = Utils.findRequiredViewAsType(source, R.id.d_check_type_name, "field 'dCheckTypeName'", TextView.class);
    target.dCheckReportBtn = Utils.findRequiredViewAsType(source, R.id.d_check_report_btn, "field 'dCheckReportBtn'", TextView.class);
    target.dCheckPlaceName = Utils.findRequiredViewAsType(source, R.id.d_check_place_name, "field 'dCheckPlaceName'", TextView.class);
    target.dCheckTimeS = Utils.findRequiredViewAsType(source, R.id.d_check_time_s, "field 'dCheckTimeS'", TextView.class);
    target.dCheckTimeE = Utils.findRequiredViewAsType(source, R.id.d_check_time_e, "field 'dCheckTimeE'", TextView.class);
    target.dCheckExplainExtendContainer = Utils.findRequiredViewAsType(source, R.id.d_check_explain_extend_container, "field 'dCheckExplainExtendContainer'", RelativeLayout.class);
    target.dCheckExplainTitleLayout = Utils.findRequiredViewAsType(source, R.id.d_check_explain_title_layout, "field 'dCheckExplainTitleLayout'", LinearLayout.class);
    // This field is typed as plain View, so no cast is requested.
    target.dCheckExplainTitleLayoutLine = Utils.findRequiredView(source, R.id.d_check_explain_title_layout_line, "field 'dCheckExplainTitleLayoutLine'");
    target.dCheckApplySuccessImg = Utils.findRequiredViewAsType(source, R.id.d_check_apply_success_img, "field 'dCheckApplySuccessImg'", ImageView.class);
    target.dCheckApplyExpertState = Utils.findRequiredViewAsType(source, R.id.d_check_apply_expert_state, "field 'dCheckApplyExpertState'", TextView.class);
    target.dCheckPushExplainLayout = Utils.findRequiredViewAsType(source, R.id.d_check_push_explain_layout, "field 'dCheckPushExplainLayout'", LinearLayout.class);
    target.dCheckPushExplain = Utils.findRequiredViewAsType(source, R.id.d_check_push_explain, "field 'dCheckPushExplain'", SwitchButton.class);
    target.dCheckExplainLayout = Utils.findRequiredViewAsType(source, R.id.d_check_explain_layout, "field 'dCheckExplainLayout'", LinearLayout.class);
    target.dCheckExpertName = Utils.findRequiredViewAsType(source, R.id.d_check_expert_name, "field 'dCheckExpertName'", TextView.class);
    target.dCheckExplainTimeS = Utils.findRequiredViewAsType(source, R.id.d_check_explain_time_s, "field 'dCheckExplainTimeS'", TextView.class);
    target.dCheckExplainEndLayout = Utils.findRequiredViewAsType(source, R.id.d_check_explain_end_layout, "field 'dCheckExplainEndLayout'", RelativeLayout.class);
    target.dCheckExplainTimeE = Utils.findRequiredViewAsType(source, R.id.d_check_explain_time_e, "field 'dCheckExplainTimeE'", TextView.class);
    target.dCheckExplainContainer = Utils.findRequiredViewAsType(source, R.id.d_check_explain_container, "field 'dCheckExplainContainer'", LinearLayout.class);
    target.dCheckExplainContent = Utils.findRequiredViewAsType(source, R.id.d_check_explain_content, "field 'dCheckExplainContent'", TextView.class);
    target.dCheckExplainEtLayout = Utils.findRequiredViewAsType(source, R.id.d_check_explain_et_layout, "field 'dCheckExplainEtLayout'", LinearLayout.class);
    target.dCheckExplainEt = Utils.findRequiredViewAsType(source, R.id.d_check_explain_et, "field 'dCheckExplainEt'", EditText.class);
    // One lookup serves both the field and the click handler. The description names both, so a
    // failure message says what needed the view.
    view = Utils.findRequiredView(source, R.id.d_check_explain_complete_btn, "field 'dCheckExplainCompleteBtn' and method 'onViewClicked'");
    // Checks that the view found just above is a TextView before it is assigned.
    target.dCheckExplainCompleteBtn = Utils.castView(view, R.id.d_check_explain_complete_btn, "field 'dCheckExplainCompleteBtn'", TextView.class);
    completeBtnView = view;
    // The debouncing listener collapses rapid repeat taps, so a double tap does not call
    // onViewClicked twice. onViewClicked receives the tapped view, so it can tell the three
    // sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.acAppointCheckBottom = Utils.findRequiredViewAsType(source, R.id.ac_appoint_check_bottom, "field 'acAppointCheckBottom'", LinearLayout.class);
    target.acCheckTotalFee = Utils.findRequiredViewAsType(source, R.id.ac_check_total_fee, "field 'acCheckTotalFee'", TextView.class);
    // Only a click handler is bound here, so the view is looked up untyped and never cast.
    view = Utils.findRequiredView(source, R.id.title_right_text, "method 'onViewClicked'");
    titleRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_appoint_check_confirm, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing the field, so the null checks and field resets
    // below work on the same reference.
    DExplainDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first makes any later unbind call hit the IllegalStateException above.
    this.target = null;

    target.dMemberIcon = null;
    target.dMemberName = null;
    target.dMemberAge = null;
    target.dMemberNameLayout = null;
    target.dMemberTel = null;
    target.dMemberIdnum = null;
    target.dCheckTypeName = null;
    target.dCheckReportBtn = null;
    target.dCheckPlaceName = null;
    target.dCheckTimeS = null;
    target.dCheckTimeE = null;
    target.dCheckExplainExtendContainer = null;
    target.dCheckExplainTitleLayout = null;
    target.dCheckExplainTitleLayoutLine = null;
    target.dCheckApplySuccessImg = null;
    target.dCheckApplyExpertState = null;
    target.dCheckPushExplainLayout = null;
    target.dCheckPushExplain = null;
    target.dCheckExplainLayout = null;
    target.dCheckExpertName = null;
    target.dCheckExplainTimeS = null;
    target.dCheckExplainEndLayout = null;
    target.dCheckExplainTimeE = null;
    target.dCheckExplainContainer = null;
    target.dCheckExplainContent = null;
    target.dCheckExplainEtLayout = null;
    target.dCheckExplainEt = null;
    target.dCheckExplainCompleteBtn = null;
    target.acAppointCheckBottom = null;
    target.acCheckTotalFee = null;

    // Removing the listeners drops the anonymous listeners, which capture the target. After this
    // the views no longer keep the activity reachable.
    completeBtnView.setOnClickListener(null);
    completeBtnView = null;
    titleRightTextView.setOnClickListener(null);
    titleRightTextView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
