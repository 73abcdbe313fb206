/*
 * Wraps the pay-type RadioGroup found under a given root view and turns the checked button into a
 * pay code.
 */
package com.mitano.lancareweb.natives.outpatientpay;

import android.view.View;
import android.widget.RadioGroup;

import com.mitano.lancareweb.R;

/**
 * 支付方式选择（layout_choose_pay_type）：1 支付宝，2 微信
 */
public class ChoosePayType {
    private final RadioGroup group;

    private ChoosePayType(View root) {
        // The root must contain choose_pay_type_group, or group is null and getPayType throws.
        group = (RadioGroup) root.findViewById(R.id.choose_pay_type_group);
    }

    /** 绑定页面中包含的支付方式选择 */
    public static ChoosePayType listener(View root) {
        return new ChoosePayType(root);
    }

    public int getPayType() {
        // Any other state, including no selection (id -1), yields 1.
        return group.getCheckedRadioButtonId() == R.id.choose_pay_type_wechat ? 2 : 1;
    }
}
