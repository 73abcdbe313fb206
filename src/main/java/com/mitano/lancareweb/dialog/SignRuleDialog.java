/*
 * Shows the sign-in rules dialog on DialogBase's hooks, which supply the layout, animation style,
 * view setup and teardown. initView binds the views and colours fixed phrases inside three rule
 * texts in red. The close button dismisses the dialog, and onDestory unbinds before calling the
 * base teardown.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;
import com.yolanda.nohttp.Logger;

public class SignRuleDialog extends DialogBase {


    @BindView(R.id.sign_rule_top_layout)
    LinearLayout signRuleTopLayout;
    @BindView(R.id.sign_rule_content_layout)
    LinearLayout signRuleContentLayout;
    @BindView(R.id.sign_rule_dialog_close_btn)
    ImageView signRuleDialogCloseBtn;
    @BindView(R.id.dialog_sign_rule_content3)
    TextView dialogSignRuleContent3;
    @BindView(R.id.dialog_sign_rule_content4)
    TextView dialogSignRuleContent4;
    @BindView(R.id.dialog_sign_rule_content5)
    TextView dialogSignRuleContent5;

    Unbinder unbinder;

    /**
     * Each phrase must appear word for word in its TextView's layout text, or setColorText leaves
     * it uncoloured.
     */
    String rule3_0 = "必须达到连续天数";
    String rule3_1 = "断签后需重新计数";
    String rule4 = "【自动进入签到】";
    String rule5_0 = "发现通过违规";
    String rule5_1 = "取消签到获取奖励资格";

    public SignRuleDialog(Activity activity) {

        super(activity);
        // Android requires window features to be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    void initView() {
        // Binding a Dialog uses its window's decor view, so the layout must already be in place.
        unbinder = ButterKnife.bind(this);
        setColorText(dialogSignRuleContent3,rule3_0,rule3_1);
        setColorText(dialogSignRuleContent4,rule4);
        setColorText(dialogSignRuleContent5,rule5_0,rule5_1);

    }

    /**
     * Colours the first occurrence of each tag in the view's current text. For text "abcXYZ" and
     * tag "XYZ", start is 3 and end is 6. A missing tag gives start -1 and is skipped.
     */
    private void setColorText(TextView view,String... tags){
        String target = view.getText().toString();
        SpannableStringBuilder styledText = new SpannableStringBuilder(target);
        Logger.i(target);
        for (String tag : tags) {
            Logger.i(tag);
            int start = target.indexOf(tag);
            int end = start+tag.length();
            if(start>=0 && end<=target.length()) {
                styledText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.red2)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        view.setText(styledText);
    }

    @Override
    int getAnimStyle() {
        return 0;
    }

    @Override
    int getLayoutRes() {
        return R.layout.dialog_sign_rule;
    }

    @Override
    public void onDestory() {
        // The unbinder is null if initView never ran, so there is nothing to release.
        if(unbinder!=null){
            unbinder.unbind();
        }
        super.onDestory();
    }

    @OnClick(R.id.sign_rule_dialog_close_btn)
    public void onViewClicked() {
        dismiss();
    }
}
