/*
 * Phone-number edit text that rewrites its contents after every edit into digit groups of 3, 4 and
 * 4 separated by spaces, and gives back the bare digits through getString. A text watcher runs
 * format on each change and swaps in the result over the whole text when it differs.
 */
package com.mitano.lancareweb.widget.listitem;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * 手机号输入框：按 3-4-4 位加空格显示（如 138 1234 5678），getString 返回不含空格的号码
 */
public class EditPhoneNumView extends AppCompatEditText {
    private static final int MAX_DIGITS = 11;
    private boolean formatting;

    public EditPhoneNumView(Context context) {
        this(context, null);
    }

    public EditPhoneNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
        // The limit is the 11 digits plus the two spaces that format can insert.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_DIGITS + 2)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The replace below triggers this watcher again; the flag makes that nested call
                // return at once, so the text is rewritten only once per edit.
                if (formatting) {
                    return;
                }
                String formatted = format(s.toString());
                // Text already in grouped form is left alone, which ends the edit cycle.
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
            }
        });
    }

    /**
     * 去掉非数字后按 3-4-4 分组
     */
    static String format(String text) {
        StringBuilder digits = new StringBuilder();
        // Non-digits are dropped, and digits after the eleventh are cut off.
        for (int i = 0; i < text.length() && digits.length() < MAX_DIGITS; i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        // The space after seven digits goes in first so index 3 still points into the digits:
        // 13812345678 becomes 1381234 5678, then 138 1234 5678; five digits 13812 give only 138
        // 12.
        if (digits.length() > 7) {
            digits.insert(7, ' ');
        }
        if (digits.length() > 3) {
            digits.insert(3, ' ');
        }
        return digits.toString();
    }

    /**
     * @return 不含空格的号码
     */
    public String getString() {
        // Only spaces are removed; after formatting the text holds nothing but digits and spaces.
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }
}
