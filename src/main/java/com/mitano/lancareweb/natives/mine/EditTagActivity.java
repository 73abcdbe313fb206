/*
 * Lets the user build a list of text tags and hands them back to the caller as one string. The
 * starting tags come from the launching intent, and the user adds more by typing them and tapping
 * the add button. Each tag appears as a bordered TextView in a FlowLayout, and long-pressing a tag
 * opens a confirm dialog that deletes it. addressList mirrors the tags on screen, and the title
 * bar's menu click joins it with "-" and returns it under "resultDate" with RESULT_OK. Both intent
 * tags and typed tags pass through addItem, so its filtering applies to both.
 */
package com.mitano.lancareweb.natives.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.StandardDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.util.MeasureUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.listitem.FlowLayout;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签编辑Activity
 */
public class EditTagActivity extends BaseActivity {
    
    /**
     * Intent extra keys read in onCreate; callers use them to pass the title, the starting tags (a
     * String ArrayList), the input hint, the add-button label and the default text.
     */
    public static final String EDIT_TITLE = "tagTitle";
    public static final String EDIT_TEXT = "editTags";
    public static final String EDIT_TEXT_HINT = "editTagsHint";
    public static final String EDIT_ADD_BTN = "editAddBtn";
    public static final String EDIT_DEFAULT_TEXT = "defaultText";
    
    private TitleLayout title_layout;
    private TextView addBtn;
    private EditText editText;
    private FlowLayout ac_flow_tag_layout;

    private String hintText;
    /**
     * Tag text exactly equal to this is never added; the comparison is case-sensitive and
     * untrimmed.
     */
    private String defaultText;
    /**
     * Trimmed text of every tag view in the flow layout, in insertion order; duplicates are
     * allowed because addItem does not check for them.
     */
    private List<String> addressList;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_tag);
        
        title_layout = (TitleLayout) findViewById(R.id.title_layout);
        ac_flow_tag_layout = (FlowLayout) findViewById(R.id.ac_flow_tag_layout);
        editText = (EditText) findViewById(R.id.edit_text);
        addBtn = (TextView) findViewById(R.id.ac_edit_tag_add);
        addressList = new ArrayList<String>();
        
        Intent data = getIntent();
        if (data != null) {
            String title = data.getStringExtra(EDIT_TITLE);
            defaultText = data.getStringExtra(EDIT_DEFAULT_TEXT);
            hintText = data.getStringExtra(EDIT_TEXT_HINT);
            String editAddBtnTxt= data.getStringExtra(EDIT_ADD_BTN);
            
            //设置标题栏
            title_layout.setTitle(title);
            
            //输入提示
            if (!TextUtils.isEmpty(hintText)) {
                editText.setHint(hintText);
            }
            
            //设置添加按钮
            if (!TextUtils.isEmpty(editAddBtnTxt)) {
                addBtn.setText(editAddBtnTxt);
            }
            
            //获取并生成标签
            ArrayList<String> tags = data.getStringArrayListExtra(EDIT_TEXT);
            // Goes through generateItem(List), which clears the flow layout first and then adds
            // each tag through addItem, so the list must be non-null here.
            generateItem(tags);
        }
        // Listeners are attached even when there is no launching intent.
        addListener();
    }
    
    private void addListener() {
        /**
         * 添加标签
         */
        addBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of whitespace counts as empty and shows the toast
                // instead of adding a tag.
                String text = editText.getText().toString().trim();
                if(TextUtils.isEmpty(text)){
                    Tool.showToast(EditTagActivity.this,"请输入内容");
                    return;
                }

                addItem(text);
                // The input is cleared even when addItem skips text that equals defaultText.
                editText.setText("");
            }
        });
        
        /**
         * 标题栏点击
         */
        title_layout.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl() {
            
            @Override
            public void onBackClick() {
                finish();
            }
            
            @Override
            public void onMenuClick() {
                // With zero tags the activity stays open and no result is set.
                if(addressList.isEmpty()){
                    Tool.showToast(EditTagActivity.this,"请输入内容");
                    return;
                }
                // Joins with a trailing separator that is then cut off, e.g. ["a","b"] builds
                // "a-b-" and becomes "a-b"; the list is non-empty here, so there is always a "-"
                // to remove.
                String result ="";
                for (int i = 0; i < addressList.size(); i++) {
                    String str = addressList.get(i);
                    result =result + str + "-";
                }
                result  = result.substring(0,result.length()-1);
                Intent intent = new Intent();
                intent.putExtra("resultDate",result);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        
        editText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Chooses the add-button colour from the text as it was before the edit:
                // hint_color when it was non-empty, top_blue when it was empty.
                if(!TextUtils.isEmpty(s)){
                    addBtn.setTextColor(getResources().getColor(R.color.hint_color));
                }else{
                    addBtn.setTextColor(getResources().getColor(R.color.top_blue));
                }
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
    }
    
    /**
     * 生成标签
     */
    private void generateItem(List<String> list) {
        //先清空
        ac_flow_tag_layout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            addItem(list.get(i));
        }
    }
    
    /**
     * 添加标签布局
     * 
     * @param item 标签
     */
    private void addItem(String item) {
        //空字符串和默认标签不用存储
        if (!TextUtils.isEmpty(item) && !item.equals(defaultText)) {
            // Builds the styled view for the tag; this overload takes a String and returns the
            // view without adding it anywhere.
            TextView textView = generateItem(item);
            ac_flow_tag_layout.addView(textView);
            // Stores the view's own trimmed text so that the lookup in showDelDialog, which trims
            // the same way, finds an equal string.
            addressList.add(textView.getText().toString().trim());
        }
    }
    
    /**
     * 标签布局
     */
    private TextView generateItem(String item) {
        final TextView textView = new TextView(this);
        textView.setTextSize(14);
        textView.setText(item);
        textView.setTextColor(getResources().getColor(R.color.input_text_color));
        textView.setBackgroundResource(R.drawable.tag_circle_border_bg);
        // 10dp horizontal and 4dp vertical padding inside the border; the right and bottom margins
        // below space tags apart within the FlowLayout.
        textView.setPadding(MeasureUtil.dp(this, 10), MeasureUtil.dp(this, 4), MeasureUtil.dp(this, 10), MeasureUtil.dp(this, 4));
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = MeasureUtil.dp(this, 10);
        lp.bottomMargin = MeasureUtil.dp(this, 4);
        textView.setLayoutParams(lp);
        
        //长按删除
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDelDialog(textView);
                return false;
            }
        });
        return textView;
    }
    
    private void showDelDialog(final TextView delView) {
        new StandardDialog.Builder(this).setCancleButton("取消").setConfirmButton("确定").setMessage("确定删除吗?")
                .setDialogListener(new StandardDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirmClick(Dialog dialog) {
                        // Removes the view and then the first equal string; with duplicate tags
                        // this still leaves one list entry per remaining view.
                        ac_flow_tag_layout.removeView(delView);
                        String text = delView.getText().toString().trim();
                        addressList.remove(text);
                        dialog.dismiss();
                    }
                    
                    @Override
                    public void onCancleClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
}
