/*
 * Static helpers for Android text fields: reading trimmed text, setting text with the cursor at
 * the end, locking fields until tapped, attaching input filters for decimals, spaces and emoji,
 * toggling password visibility, and checking or formatting strings. Each filter is a TextWatcher
 * that rewrites the field's own text, so it runs again on its own edit and must stop once the text
 * is valid. The decimal filter shares the static countIndex with every field it is attached to.
 */
package com.mitano.lancareweb.util;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mitano.lancareweb.R;

public class EditTextUtil {



    /**
     * Returns the trimmed text, or an empty string for a null view, so callers can test the result
     * without a null check.
     */
    public static String getText(EditText editText) {
        if (editText == null) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    /**
     * Same as the EditText overload; Java chooses that one when the static type is EditText.
     */
    public static String getText(TextView editText) {
        if (editText == null) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    public static void setText(EditText editText, String text) {
        if (editText == null) {
            return;
        }
        if (text == null) {
            editText.setText("");
        } else {
            // The selection is set only for non-null text; null clears the field and leaves the
            // cursor where setText puts it.
            editText.setText(text);
            editText.setSelection(text.length());

        }
    }

    /**
     * An empty or null text shows the resource string id in the hint color, so the view reads like
     * an unfilled field; otherwise the text is shown in the input color.
     */
    public static void setText(final Context context, TextView editText, String text, int id) {
        if (editText == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            editText.setText(context.getResources().getString(id));
            editText.setTextColor(context.getResources().getColor(R.color.hint_color));

        } else {
            editText.setText(text);
            editText.setTextColor(context.getResources().getColor(R.color.input_text_color));
        }
    }

    /**
     * The field starts unfocusable, so a tap triggers the click listener instead of opening the
     * keyboard. When isCanEdit is true, a tap makes it focusable, places the cursor at the end and
     * shows the keyboard. The IME Done action locks it again and hides the keyboard.
     */
    public static void setFocusEditListener(final EditText editText, final boolean isCanEdit) {
        editText.setFocusable(false);


        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCanEdit) {
                    return;
                }
                editText.setFocusableInTouchMode(true);
                editText.setFocusable(true);
                editText.requestFocus();
                editText.setSelection(EditTextUtil.getText(editText).length());
                SoftInputUtil.showSoftInput(editText.getContext(), editText);
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editText.setFocusable(false);
                    SoftInputUtil.hideSoftInput(editText.getContext(), editText);
                }
                // Returning true consumes every editor action, not only Done.
                return true;
            }
        });

    }

    /**
     * Same tap-to-edit behaviour as setFocusEditListener, but the field is not locked again on
     * Done.
     */
    public static void setEditable(final EditText editText, final boolean isCanEdit) {
        editText.setFocusable(false);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCanEdit) {
                    return;
                }
                editText.setFocusableInTouchMode(true);
                editText.setFocusable(true);
                editText.requestFocus();
                editText.setSelection(EditTextUtil.getText(editText).length());
                SoftInputUtil.showSoftInput(editText.getContext(), editText);
            }
        });

    }

    /**
     * Makes the field editable at once, without waiting for a tap.
     */
    public static void setEdit(EditText editText) {
        editText.setFocusableInTouchMode(true);
        editText.setFocusable(true);
        editText.requestFocus();
        editText.setSelection(EditTextUtil.getText(editText).length());
        SoftInputUtil.showSoftInput(editText.getContext(), editText);
    }

    /**
     * Limits input to at most maxNumber and two decimal places. For example, with maxNumber 100,
     * "100.5" loses its last character and becomes "100."; "3.141" is cut to indexOf(".") + 3 and
     * becomes "3.14".
     */
    public static void setAfterPoint2Filter(final EditText editText, final float maxNumber) {
        // This resets the counter for every field using the filter, not only this one.
        countIndex = 0;
        editText.addTextChangedListener(new TextWatcher() {
            // Set before the filter calls setText, so the nested onTextChanged call caused by that
            // setText skips both trimming branches.
            boolean ischange = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                try {
                    // Once more than three trims have run without a reset, every later change is
                    // ignored.
                    if (countIndex > 3) {
                        return;
                    }
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    // A lone "." cannot be parsed, so it is allowed through. Other text that
                    // Float.parseFloat rejects throws and is caught below.
                    if (s.toString().startsWith(".") && s.length() < 2) {
                        return;
                    }

                    String String = s.toString();
                    String[] parts = s.toString().split("\\.");
                    if (!ischange && Float.parseFloat(String.toString()) > maxNumber) {
                        ischange = true;
                        String = s.subSequence(0, s.length() - 1).toString();
                        countIndex++;
                        editText.setText(String);
                        editText.setSelection(String.length());
                    } else if (!ischange && parts.length >= 2 && parts[1].length() >= 3) {
                        ischange = true;
                        // Keeps the dot and the two characters after it.
                        String = s.subSequence(0, s.toString().indexOf(".") + 3).toString();
                        countIndex++;
                        editText.setText(String);
                        editText.setSelection(String.length());
                    }
                    editText.setSelection(String.length());
                    ischange = false;
                    countIndex = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    /**
     * Toggles between hidden and visible password input. img is selected while the text is
     * visible. The cursor is then placed at the end of the text.
     */
    public static void switchPwdVisible(EditText pwd, View img) {
        if (pwd == null || img == null) {
            return;
        }
        // The check needs the exact plain text-password type; any other input type is switched to
        // hidden password.
        if (pwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            img.setSelected(true);
        } else {
            pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            img.setSelected(false);
        }

        Editable text = pwd.getText();
        Selection.setSelection(text, text.length());
    }

    /**
     * Counts trims made by setAfterPoint2Filter. It is static, so every field with that filter
     * shares it.
     */
    static int countIndex;

    /**
     * Adds spaces after the 3rd and 7th digits, for example "13800138000" becomes "138 0013 8000".
     * The second insert is at 8 because the first space has already moved the digits. Three
     * characters give "123 ", with a trailing space.
     */
    public static String formatPhoneNum(String phoneNum) {
        if (!TextUtils.isEmpty(phoneNum)) {
            StringBuilder sb = new StringBuilder(phoneNum);
            if (phoneNum.length() > 2) {
                sb.insert(3, " ");
            }
            if (phoneNum.length() > 7) {
                sb.insert(8, " ");
            }
            return sb.toString();
        } else {
            return "";
        }

    }

    public static boolean isNoSymbol(String str) {
        String reg = "[a-zA-Z\\u4e00-\\u9fa5][a-zA-Z\\u4e00-\\u9fa5]+";
        return str.matches(reg);
    }

    /**
     * 4 to 30 ASCII letters and digits. The lookaheads reject strings made only of digits or only
     * of letters, so both kinds are required.
     */
    public static boolean isNumAndAlphabet(String str) {
        String reg = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{4,30}$";
        return str.matches(reg);
    }

    public static void filterInputSpace(EditText editText) {
        editText.addTextChangedListener(new TextWatchImpl() {
            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                if (str.contains(" ")) {
                    String newstr = str.replace(" ", "");
                    // Replacing the text calls afterTextChanged again. The second pass finds no
                    // space and stops.
                    editable.replace(0, editable.length(), newstr);
                }
            }
        });
    }

    /**
     * Returns at most the first size characters, and an empty string for null or empty text.
     */
    public static String subString(String text, int size) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (text.length() > size) {
            return text.substring(0, size);

        } else {
            return text;
        }
    }

    /**
     * Replaces two placeholder file names in the URL. Any other URL is returned unchanged.
     */
    public static String replaceHeadUrl(String icon) {
        icon = icon.replace("_noavatar_doctor.gif", "doc_noimg_docs.png");
        icon = icon.replace("_noavatar_member.gif", "doc_noimg_member.png");
        return icon;
    }

    public static void filterEmoji(EditText editText) {
        editText.addTextChangedListener(new TextWatchImpl() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Only runs when the text has at least two characters, because the removal below
                // deletes two.
                if (editable.length() - 1 > 0) {
                    char codePoint = editable.charAt(editable.length() - 1);
                    // Surrogate halves fall outside every allowed range, so the low half of a
                    // character above U+FFFF counts as emoji. The two removed chars are that
                    // surrogate pair.
                    if (isEmoji(codePoint)) {
                        editable.replace(editable.length() - 2, editable.length(), "");
                    }
                }
            }
        });
    }

    /**
     * Returns true for any char outside the XML-style allowed set: control characters other than
     * tab, LF and CR, the surrogate range D800-DFFF, and FFFE/FFFF. The 0x10000 range can never
     * match a char.
     */
    public static boolean isEmoji(char codePoint) {
        return !((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }

    /**
     * An empty TextWatcher adapter, so the filters above override only afterTextChanged.
     */
    public static abstract class TextWatchImpl implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
