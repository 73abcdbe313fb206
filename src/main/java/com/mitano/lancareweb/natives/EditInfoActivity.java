/*
 * An activity that shows one text field so the caller can edit a single value, then hands back the
 * trimmed result. The caller passes the title, the starting text and an optional hint through the
 * three extra keys below. The menu button in the title bar returns the text with RESULT_OK under
 * the "resultDate" key. The back button finishes without calling setResult, so the caller gets
 * RESULT_CANCELED.
 */
package com.mitano.lancareweb.natives;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

public class EditInfoActivity extends BaseActivity {
    /**
     * Intent extra keys a caller uses to pass the title, hint and starting text into this screen.
     */
    public static final String EDIT_TITLE = "editTitle";
    public static final String EDIT_TEXT_HINT = "editTextHint";
    public static final String EDIT_TEXT = "editText";

    private TitleLayout title_layout;
    private EditText editText;
    private String hintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        title_layout=(TitleLayout)findViewById(R.id.title_layout);
        editText=(EditText)findViewById(R.id.edit_text);

        Intent intent=getIntent();
        if (intent != null){
            String title=intent.getStringExtra(EDIT_TITLE);
            title_layout.setTitle(title);

           String text= intent.getStringExtra(EDIT_TEXT);
            editText.setText(text);
            // Puts the cursor after the starting text so that typing adds to it rather than going
            // in front of it.
            editText.setSelection(text.length());

            String hintText=intent.getStringExtra(EDIT_TEXT_HINT);
            // The layout's own hint is replaced only when the caller passes a non-empty hint.
            if (!TextUtils.isEmpty(hintText)){
                editText.setHint(hintText);
            }

        }


        title_layout.setOnTitleClickListener(new TitleLayout.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onMenuClick() {
                String editText1=editText.getText().toString().trim();
                // Input is trimmed first, so text made only of spaces counts as empty and keeps
                // the screen open with a toast.
                if (TextUtils.isEmpty(editText1)){
                    Tool.showToast(EditInfoActivity.this,"请输入内容");
                }else{
                   Intent intent=new Intent();
                    // The caller reads the edited value in onActivityResult under "resultDate".
                    intent.putExtra("resultDate",editText1);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });


    }
}
