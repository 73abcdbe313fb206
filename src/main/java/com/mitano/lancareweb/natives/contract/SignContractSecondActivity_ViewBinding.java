/*
 * Binds the views of a SignContractSecondActivity layout onto that activity's fields and later
 * clears them. The constructor looks up each view by resource id under a root view, by default the
 * window's decor view, and assigns it to the matching field. unbind() then nulls every one of
 * those fields and the stored target. The lookups run at once, so a binding must be created after
 * the activity's content view is set, and unbind() may be called only once per binding.
 */
package com.mitano.lancareweb.natives.contract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.suke.widget.SwitchButton;

public class SignContractSecondActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind() and null afterwards, which is how unbind()
     * detects a second call.
     */
    private SignContractSecondActivity target;

    @UiThread
    public SignContractSecondActivity_ViewBinding(SignContractSecondActivity target) {
        // Uses the window's decor view as the search root, so every id below must exist somewhere
        // in the activity's whole window hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignContractSecondActivity_ViewBinding(SignContractSecondActivity target, View source) {
        this.target = target;

        // Each lookup searches source for the id and casts the view to the given class. It fails
        // with an exception whose message uses the quoted field description if the view is missing
        // or of another type. No field here is optional, so removing any of these ids from the
        // layout makes construction throw.
        target.sw_family = Utils.findRequiredViewAsType(source, R.id.sw_family, "field 'sw_family'", SwitchButton.class);
        target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", EditText.class);
        target.img_man = Utils.findRequiredViewAsType(source, R.id.img_man, "field 'img_man'", ImageView.class);
        target.img_female = Utils.findRequiredViewAsType(source, R.id.img_female, "field 'img_female'", ImageView.class);
        target.txt_mobile_mark = Utils.findRequiredViewAsType(source, R.id.txt_mobile_mark, "field 'txt_mobile_mark'", TextView.class);
        target.ll_left = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'll_left'", LinearLayout.class);
        target.edit_mobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'edit_mobile'", EditText.class);
        target.img_wrong = Utils.findRequiredViewAsType(source, R.id.img_wrong, "field 'img_wrong'", ImageView.class);
        target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.edit_message_code = Utils.findRequiredViewAsType(source, R.id.edit_message_code, "field 'edit_message_code'", EditText.class);
        target.btn_verify = Utils.findRequiredViewAsType(source, R.id.btn_verify, "field 'btn_verify'", Button.class);
        target.rl_sign_mobile = Utils.findRequiredViewAsType(source, R.id.rl_sign_mobile, "field 'rl_sign_mobile'", RelativeLayout.class);
        target.txt_identity_mark = Utils.findRequiredViewAsType(source, R.id.txt_identity_mark, "field 'txt_identity_mark'", TextView.class);
        target.edit_id_no = Utils.findRequiredViewAsType(source, R.id.edit_id_no, "field 'edit_id_no'", EditText.class);
        target.img_id_wrong = Utils.findRequiredViewAsType(source, R.id.img_id_wrong, "field 'img_id_wrong'", ImageView.class);
        target.img_no_right = Utils.findRequiredViewAsType(source, R.id.img_no_right, "field 'img_no_right'", ImageView.class);
        target.progressBar_no = Utils.findRequiredViewAsType(source, R.id.progressBar_no, "field 'progressBar_no'", ProgressBar.class);
        target.txt_mark = Utils.findRequiredViewAsType(source, R.id.txt_mark, "field 'txt_mark'", TextView.class);
        // edit_address is bound as a plain TextView, not an EditText, so the view with this id
        // only has to be a TextView or a subclass of it.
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
        target.sw_hetong = Utils.findRequiredViewAsType(source, R.id.sw_hetong, "field 'sw_hetong'", SwitchButton.class);
        target.btn_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
        target.srl_box = Utils.findRequiredViewAsType(source, R.id.srl_box, "field 'srl_box'", SwipeRefreshLayout.class);
        // The field name and the resource id differ here (idCardTextTv versus id_card_text_tv), so
        // renaming either side means changing this line to match.
        target.idCardTextTv = Utils.findRequiredViewAsType(source, R.id.id_card_text_tv, "field 'idCardTextTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target to a local before clearing the field, so the nulling below still has a
        // reference to work with.
        SignContractSecondActivity target = this.target;
        // A second unbind() finds target already null and throws IllegalStateException rather than
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here so the activity stops holding the
        // views. A field added above must also be added to this list.
        target.sw_family = null;
        target.edit_name = null;
        target.img_man = null;
        target.img_female = null;
        target.txt_mobile_mark = null;
        target.ll_left = null;
        target.edit_mobile = null;
        target.img_wrong = null;
        target.img_right = null;
        target.progressBar = null;
        target.edit_message_code = null;
        target.btn_verify = null;
        target.rl_sign_mobile = null;
        target.txt_identity_mark = null;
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
        target.sw_hetong = null;
        target.btn_sure = null;
        target.srl_box = null;
        target.idCardTextTv = null;
    }
}
