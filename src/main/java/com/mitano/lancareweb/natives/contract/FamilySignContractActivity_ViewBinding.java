/*
 * Binds each view field of FamilySignContractActivity to the view with the matching id in a
 * layout, and later clears those fields. The one-argument constructor takes the activity window's
 * decor view as the search root and passes it to the two-argument constructor. That constructor
 * stores the target and fills every field by id lookup. unbind drops the stored target first and
 * then nulls each field the constructor set, so the binding works once per instance. Construction
 * must come after the activity's layout is in place, since every lookup requires its view to
 * exist.
 */
package com.mitano.lancareweb.natives.contract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.MyGrideView;
import com.suke.widget.SwitchButton;

/**
 * 家庭签约
 */

public class FamilySignContractActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this object fills; it is set in the constructor and nulled by unbind,
   * and a null value is how a second unbind call is detected.
   */
  private FamilySignContractActivity target;

  /**
   * Must run on the UI thread. The decor view is the root of the whole window, so lookups reach
   * the content view as well as any view above it.
   */
  @UiThread
  public FamilySignContractActivity_ViewBinding(FamilySignContractActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Source can be any view whose subtree holds all the ids below, not only the window's decor
   * view.
   */
  @UiThread
  public FamilySignContractActivity_ViewBinding(FamilySignContractActivity target, View source) {
    // Stored before any lookup. If a lookup throws, the constructor fails and no binder is handed
    // back for unbind to clear.
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. If the view
    // is missing or has another type, the call throws, and the quoted string names the field in
    // the error message.
    target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", EditText.class);
    target.img_man = Utils.findRequiredViewAsType(source, R.id.img_man, "field 'img_man'", ImageView.class);
    target.img_female = Utils.findRequiredViewAsType(source, R.id.img_female, "field 'img_female'", ImageView.class);
    target.ll_left = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'll_left'", LinearLayout.class);
    target.edit_mobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'edit_mobile'", EditText.class);
    target.img_wrong = Utils.findRequiredViewAsType(source, R.id.img_wrong, "field 'img_wrong'", ImageView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.edit_message_code = Utils.findRequiredViewAsType(source, R.id.edit_message_code, "field 'edit_message_code'", EditText.class);
    target.btn_verify = Utils.findRequiredViewAsType(source, R.id.btn_verify, "field 'btn_verify'", Button.class);
    target.rl_sign_mobile = Utils.findRequiredViewAsType(source, R.id.rl_sign_mobile, "field 'rl_sign_mobile'", RelativeLayout.class);
    target.edit_id_no = Utils.findRequiredViewAsType(source, R.id.edit_id_no, "field 'edit_id_no'", EditText.class);
    target.img_id_wrong = Utils.findRequiredViewAsType(source, R.id.img_id_wrong, "field 'img_id_wrong'", ImageView.class);
    target.img_no_right = Utils.findRequiredViewAsType(source, R.id.img_no_right, "field 'img_no_right'", ImageView.class);
    target.progressBar_no = Utils.findRequiredViewAsType(source, R.id.progressBar_no, "field 'progressBar_no'", ProgressBar.class);
    target.txt_mark = Utils.findRequiredViewAsType(source, R.id.txt_mark, "field 'txt_mark'", TextView.class);
    // The requested class is TextView, so this lookup accepts any TextView in the layout, an
    // EditText included since it extends TextView.
    target.edit_address = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'edit_address'", TextView.class);
    target.txt_telphone_lab = Utils.findRequiredViewAsType(source, R.id.txt_telphone_lab, "field 'txt_telphone_lab'", TextView.class);
    target.edit_telphone = Utils.findRequiredViewAsType(source, R.id.edit_telphone, "field 'edit_telphone'", EditText.class);
    target.ll_l = Utils.findRequiredViewAsType(source, R.id.ll_l, "field 'll_l'", LinearLayout.class);
    target.txt_meal_type = Utils.findRequiredViewAsType(source, R.id.txt_meal_type, "field 'txt_meal_type'", TextView.class);
    target.ll_ll = Utils.findRequiredViewAsType(source, R.id.ll_ll, "field 'll_ll'", LinearLayout.class);
    target.txt_meal_price = Utils.findRequiredViewAsType(source, R.id.txt_meal_price, "field 'txt_meal_price'", TextView.class);
    target.ll_lll = Utils.findRequiredViewAsType(source, R.id.ll_lll, "field 'll_lll'", LinearLayout.class);
    target.txt_meal_time = Utils.findRequiredViewAsType(source, R.id.txt_meal_time, "field 'txt_meal_time'", TextView.class);
    target.ll_llll = Utils.findRequiredViewAsType(source, R.id.ll_llll, "field 'll_llll'", LinearLayout.class);
    target.txt_clinic_name = Utils.findRequiredViewAsType(source, R.id.txt_clinic_name, "field 'txt_clinic_name'", TextView.class);
    target.ll_lllll = Utils.findRequiredViewAsType(source, R.id.ll_lllll, "field 'll_lllll'", LinearLayout.class);
    target.edit_matchmaker = Utils.findRequiredViewAsType(source, R.id.edit_matchmaker, "field 'edit_matchmaker'", EditText.class);
    target.txt_person_lab = Utils.findRequiredViewAsType(source, R.id.txt_person_lab, "field 'txt_person_lab'", TextView.class);
    target.txt_array = Utils.findRequiredViewAsType(source, R.id.txt_array, "field 'txt_array'", TextView.class);
    // SwitchButton comes from the com.suke.widget library, so the layout must declare that widget
    // under this id for the cast to pass.
    target.sw_hetong = Utils.findRequiredViewAsType(source, R.id.sw_hetong, "field 'sw_hetong'", SwitchButton.class);
    // SwipeRefreshLayout is the support-library class, matching the android.support imports used
    // by this file.
    target.srl_box = Utils.findRequiredViewAsType(source, R.id.srl_box, "field 'srl_box'", SwipeRefreshLayout.class);
    // The field name differs from the resource id here, and the error text names the field, not
    // the id.
    target.idCardTextTv = Utils.findRequiredViewAsType(source, R.id.id_card_text_tv, "field 'idCardTextTv'", TextView.class);
    target.ll_explain_box = Utils.findRequiredViewAsType(source, R.id.ll_explain_box, "field 'll_explain_box'", LinearLayout.class);
    target.ll_del_box = Utils.findRequiredViewAsType(source, R.id.ll_del_box, "field 'll_del_box'", LinearLayout.class);
    target.gv_member = Utils.findRequiredViewAsType(source, R.id.gv_member, "field 'gv_member'", MyGrideView.class);
    target.hsv_box = Utils.findRequiredViewAsType(source, R.id.hsv_box, "field 'hsv_box'", HorizontalScrollView.class);
    target.ll_top_box = Utils.findRequiredViewAsType(source, R.id.ll_top_box, "field 'll_top_box'", LinearLayout.class);
    target.txt_relation = Utils.findRequiredViewAsType(source, R.id.txt_relation, "field 'txt_relation'", TextView.class);
    target.img_relation_arrow = Utils.findRequiredViewAsType(source, R.id.img_relation_arrow, "field 'img_relation_arrow'", ImageView.class);
    target.ll_man = Utils.findRequiredViewAsType(source, R.id.ll_man, "field 'll_man'", LinearLayout.class);
    target.ll_woman = Utils.findRequiredViewAsType(source, R.id.ll_woman, "field 'll_woman'", LinearLayout.class);
    target.ll_select_address = Utils.findRequiredViewAsType(source, R.id.ll_select_address, "field 'll_select_address'", LinearLayout.class);
    target.sw_meal = Utils.findRequiredViewAsType(source, R.id.sw_meal, "field 'sw_meal'", SwitchButton.class);
    target.img_arrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'img_arrow'", ImageView.class);
    target.rela_meal_time = Utils.findRequiredViewAsType(source, R.id.rela_meal_time, "field 'rela_meal_time'", RelativeLayout.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the instance field can be cleared before the views are released, while
    // the activity stays reachable.
    FamilySignContractActivity target = this.target;
    // A binder can be cleared only once; a repeated call, or a call on a binder whose target is
    // already gone, lands here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so any later call to unbind hits the guard above.
    this.target = null;

    // Each field the constructor set is nulled, so the activity no longer holds its views after
    // unbinding. Activity code that reads these fields after this point gets null.
    target.edit_name = null;
    target.img_man = null;
    target.img_female = null;
    target.ll_left = null;
    target.edit_mobile = null;
    target.img_wrong = null;
    target.img_right = null;
    target.progressBar = null;
    target.edit_message_code = null;
    target.btn_verify = null;
    target.rl_sign_mobile = null;
    target.edit_id_no = null;
    target.img_id_wrong = null;
    target.img_no_right = null;
    target.progressBar_no = null;
    target.txt_mark = null;
    target.edit_address = null;
    target.txt_telphone_lab = null;
    target.edit_telphone = null;
    target.ll_l = null;
    target.txt_meal_type = null;
    target.ll_ll = null;
    target.txt_meal_price = null;
    target.ll_lll = null;
    target.txt_meal_time = null;
    target.ll_llll = null;
    target.txt_clinic_name = null;
    target.ll_lllll = null;
    target.edit_matchmaker = null;
    target.txt_person_lab = null;
    target.txt_array = null;
    // The two SwitchButton fields, this one and sw_meal, are released like the other views; no
    // listener or state on them is touched here.
    target.sw_hetong = null;
    target.srl_box = null;
    target.idCardTextTv = null;
    target.ll_explain_box = null;
    target.ll_del_box = null;
    target.gv_member = null;
    target.hsv_box = null;
    target.ll_top_box = null;
    target.txt_relation = null;
    target.img_relation_arrow = null;
    target.ll_man = null;
    target.ll_woman = null;
    target.ll_select_address = null;
    target.sw_meal = null;
    target.img_arrow = null;
    target.rela_meal_time = null;
    target.btn_save = null;
    // Last field set in the constructor; the set of fields cleared here must match the set bound
    // above, or a view reference outlives the binding.
    target.btn_next = null;
  }
}
