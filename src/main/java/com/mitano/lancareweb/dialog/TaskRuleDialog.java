/*
 * Shows a rules dialog whose two texts come from the layout, coloring the first occurrence of the
 * bracketed note in redText inside each of them. initView binds the views and then applies the
 * coloring. The close button dismisses the dialog, and onDestory unbinds the views before calling
 * the base cleanup.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;
import com.yolanda.nohttp.Logger;

public class TaskRuleDialog extends DialogBase {

    @BindView(R.id.task_rule_tv1)
    TextView taskRuleTv1;
    @BindView(R.id.task_rule_tv2)
    TextView taskRuleTv2;
    Unbinder unbinder;

    /**
     * Must match the layout's text exactly; if it is not found in a text view, that text is left
     * unstyled.
     */
    String redText = "（限天津）";

    public TaskRuleDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    int getLayoutRes() {
        return R.layout.dialog_task_rule;
    }

    @Override
    void initView() {
        unbinder = ButterKnife.bind(this);
        setColorText(taskRuleTv1, redText);
        setColorText(taskRuleTv2, redText);
    }

    /**
     * Works like the reward dialog's helper but only sets the color. indexOf finds just the first
     * match, so a second occurrence of the note stays uncolored. Both the full text and each key
     * are logged.
     */
    private void setColorText(TextView textView, String... keyStrings) {
        String fullString = textView.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(fullString);
        Logger.i(fullString);
        for (String keyString : keyStrings) {
            Logger.i(keyString);
            //前景色
            int start = fullString.indexOf(keyString);
            int end = start + keyString.length();
            if (start >= 0 && end <= fullString.length()) {
                builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.red2)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }


    @OnClick(R.id.sign_rule_dialog_close_btn)
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public void onDestory() {
        // Unbinds before the base cleanup, which is the reverse of the order SignSuccessDialog
        // uses.
        if (unbinder != null) unbinder.unbind();
        super.onDestory();
    }

    @Override
    int getAnimStyle() {
        return 0;
    }
}
