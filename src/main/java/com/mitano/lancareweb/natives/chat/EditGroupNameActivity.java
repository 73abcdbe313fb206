/*
 * Lets the user rename a chat group: the field is prefilled from the "groupId" and "groupName"
 * intent extras, and the title bar's menu action sends the edited name and the group id through
 * the chat JSON service. When the request succeeds, the screen returns the new name to its caller
 * with RESULT_OK and closes.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.service.ChatJsonService;

public class EditGroupNameActivity extends BaseActivity {

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.ac_group_edit)
    EditText ac_group_edit;
    private String groupId;
    private String groupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group_name);
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        // The title bar's menu button is the only trigger for saving; the listener is installed
        // before the intent is read, so it exists even if init returns early.
        titleLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl(this){
            @Override
            public void onMenuClick() {
                requestSaveGroupName();
            }
        });
        Intent intent = getIntent();
        // Without an intent, groupId and groupName stay null and the field stays empty.
        if (CheckUtil.checkIsNull(intent))return;
        groupId = intent.getStringExtra("groupId");
        groupName = intent.getStringExtra("groupName");
        ac_group_edit.setText(groupName);
        // Places the cursor after the prefilled name so typing appends to it.
        ac_group_edit.setSelection(groupName.length());
    }
    //请求保存群名称
    private void requestSaveGroupName() {
        String groupName = EditTextUtil.getText(ac_group_edit);
        // Stops before any request when CheckUtil reports the entered name as missing; the prompt
        // text goes along with the check.
        if (CheckUtil.checkIsNull(groupName,"请输入群名称"))return;
        DialogUtil.showLoadDataDialog(this);
        // The call is asynchronous: the loading dialog is shown first, and only onSuccess leads to
        // closing the screen.
        ChatJsonService.Factory.create().updateGroupName(groupName,groupId).enqueue(
                new ResultCallBack<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> t) {
                        // Returns the edited text held in the local variable, not the original
                        // groupName field.
                        exit(groupName);
                    }
                }
        );
    }
    private void exit(String groupName){
        // Callers must read the new name from the "resultDate" extra.
        setResult(RESULT_OK,new Intent().putExtra("resultDate",groupName));
        finish();
    }
}
