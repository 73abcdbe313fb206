/*
 * TextWatcher that, after each edit, installs a filter allowing only digits and a decimal point.
 * It then deletes the last character when that character would put more than maxDecimals digits
 * after the point.
 */
package com.mitazo.health.ble;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;

/**
 * 限制小数点后输入位数的输入过滤器，默认两位
 */
public class DecimalInputWatcher implements TextWatcher {
    private static DecimalInputWatcher instance = new DecimalInputWatcher();

    private InputFilter[] filters = new InputFilter[]{DigitsKeyListener.getInstance(false, true)};

    private int maxDecimals = 2;

    public DecimalInputWatcher() {
        this.maxDecimals = 2;
    }

    public DecimalInputWatcher(int maxDecimals) {
        this.maxDecimals = maxDecimals;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        s.setFilters(filters);
        // With maxDecimals 2: "3.141" has index 4 and charAt(1) is '.', so the final '1' is
        // deleted, leaving "3.14".
        if (s.length() > maxDecimals) {
            int index = s.length() - 1;
            if (index > maxDecimals && s.charAt(index - maxDecimals - 1) == '.') {
                s.delete(index, index + 1);
            }
        }
    }
}
