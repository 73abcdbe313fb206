/*
 * Lets the user edit one short piece of text under a character limit and returns the trimmed text
 * to the caller. A caller uses start, which packs the title, initial text, hint, limit and empty
 * flag into the Intent and launches for a result. onCreate reads these back, caps input with a
 * length filter and keeps a "typed/limit" counter in step with the text. The save button returns
 * the text with RESULT_OK, or shows a toast and stays open when empty text is not allowed.
 */
package com.mitano.lancareweb.natives.homedoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.util.Tool;

/**
 * 限定字数的文字编辑(如健康圈签名):保存时以 "resultDate" 返回(请求码 18)
 */
public class EditSizeInfoActivity extends BaseActivity {

    /**
     * The calling activity's onActivityResult must compare against this code to recognize this
     * screen's result.
     */
    public static final int REQUEST_CODE = 18;

    private EditText content;
    private TextView count;
    /**
     * Read from the Intent; it sets both the input filter and the number after the slash in the
     * counter.
     */
    private int maxSize;
    private boolean canEmpty;

    /**
     * @param title    标题
     * @param content  初始文字
     * @param hint     提示文字
     * @param maxSize  最多字数
     * @param canEmpty 是否允许保存空内容
     */
    public static void start(Activity activity, String title, String content, String hint, int maxSize, boolean canEmpty) {
        // These extra keys must match the ones read in onCreate; a mismatched key silently falls
        // back to the defaults of 30 characters and empty allowed.
        activity.startActivityForResult(new Intent(activity, EditSizeInfoActivity.class)
                .putExtra("title", title).putExtra("content", content).putExtra("hint", hint)
                .putExtra("maxSize", maxSize).putExtra("canEmpty", canEmpty), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_size_info);
        Intent intent = getIntent();
        // Defaults apply when the caller sends no extras, e.g. a plain Intent gives a 30-character
        // limit and allows empty text.
        maxSize = intent.getIntExtra("maxSize", 30);
        canEmpty = intent.getBooleanExtra("canEmpty", true);
        ((TextView) findViewById(R.id.edit_size_title)).setText("< " + intent.getStringExtra("title"));
        content = (EditText) findViewById(R.id.edit_size_content);
        count = (TextView) findViewById(R.id.edit_size_count);
        // The filter is installed before setText below, so an initial text longer than maxSize is
        // cut to the limit, and typed or pasted input can never exceed it.
        content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxSize)});
        content.setHint(intent.getStringExtra("hint"));
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length against the limit, e.g. 12 characters with
                // a limit of 30 shows "12/30".
                count.setText(s.length() + "/" + maxSize);
            }
        });
        String text = intent.getStringExtra("content");
        content.setText(text == null ? "" : text);
        // Places the cursor after the last character, so typing appends to the initial text.
        content.setSelection(content.getText().length());
        // Writes the counter once from the current text, e.g. "0/30" when the caller passed no
        // initial content.
        count.setText(content.getText().length() + "/" + maxSize);
        findViewById(R.id.edit_size_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the text is trimmed, text made only of spaces counts as empty for the
                // canEmpty check, and leading or trailing spaces are never returned.
                String result = content.getText().toString().trim();
                if (!canEmpty && TextUtils.isEmpty(result)) {
                    Tool.showToast(EditSizeInfoActivity.this, "请输入内容");
                    return;
                }
                // Callers read the result under the key "resultDate".
                setResult(RESULT_OK, new Intent().putExtra("resultDate", result));
                finish();
            }
        });
    }
}
