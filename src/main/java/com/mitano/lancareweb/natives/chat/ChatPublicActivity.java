/*
 * Shows a chat group's notice and, when editing is allowed, lets the user change it. onCreate
 * reads the group id and edit permission from the intent, then queues a local database lookup. Its
 * result comes back through handlerMessage, which fills in the owner avatar, name, time and text.
 * With editing allowed, edit_bt moves from its edit label to its submit label, and in submit mode
 * a text watcher enables it only when the text differs from the loaded notice. Submitting trims
 * the text, asks for confirmation through the shared PromptBoxDialog when text remains, and
 * uploads it; on success the encoded notice is saved locally and the screen closes.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.PromptBoxDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.entity.ChatPublicEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.HandlerUtils;
import com.mitano.lancareweb.util.SoftInputUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.http.RetrofitHttp.HttpHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatPublicActivity extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener,
        PromptBoxDialog.MonClickListener {
    @BindView(R.id.edit_bt)
    TextView edit_bt;
    @BindView(R.id.back_button)
    LinearLayout back_button;
    @BindView(R.id.user_image)
    ImageView user_image;
    @BindView(R.id.public_txt_name)
    TextView public_txt_name;
    @BindView(R.id.public_txt_time)
    TextView public_txt_time;
    @BindView(R.id.chat_public_content)
    EditText chat_public_content;

    private String gid;
    private boolean isEdit;
    private ChatPublicEntity chatPublicEntit;
    private HandlerUtils.HandlerHolder handlerHolder;
    private static final int LOAD_SUCCESS = 0X01;
    private static final int LOAD_FAIL = 0X02;
    /**
     * Baseline for change detection: "A" plus the loaded notice, set in handlerMessage. It stays
     * "" until a load succeeds.
     */
    private String oldText = "";
    /**
     * True from a submit press until back is pressed; onCancle reads it so that dismissing the
     * confirmation keeps the editor open instead of finishing.
     */
    boolean subFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_public_layout);
        ButterKnife.bind(this);
        // handlerHolder must exist before loadLocalChatPublicEntity posts to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Must run before the load, because the query needs gid.
        initIntent();
        loadLocalChatPublicEntity();
        edit_bt.setOnClickListener(this);
        back_button.setOnClickListener(this);
        // The prompt dialog is a shared instance, so this activity registers as its listener;
        // onSure and onCancle below receive its buttons.
        PromptBoxDialog.getInstance().setMonClickListener(this);
        // Without edit permission the button is hidden and the text is read-only. With it, the
        // text still starts read-only and the button shows its edit label, which the text watcher
        // and onClick both use as the mode flag.
        if (!isEdit) {
            edit_bt.setVisibility(View.INVISIBLE);
            chat_public_content.setFocusable(false);
            chat_public_content.setEnabled(false);
        } else {
            edit_bt.setText(getResources().getString(R.string.chat_public_edit_txt_edit));
            edit_bt.setFocusable(true);
            edit_bt.setEnabled(true);
            chat_public_content.setFocusable(false);
            chat_public_content.setEnabled(false);
            edit_bt.setTextColor(getResources().getColor(R.color.white));
        }
        chat_public_content.setCursorVisible(false);
        chat_public_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chat_public_content.setCursorVisible(true);
            }
        });
        chat_public_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While the button still shows the edit label, changes are ignored and the button
                // state is left alone; this includes the setText done when loading.
                if (edit_bt.getText().toString().equals(getResources().getString(R.string.chat_public_edit_txt_edit))) {
                    return;
                }
                // The leading "A" stops trim from removing leading whitespace, so only trailing
                // whitespace is ignored when comparing with oldText. Example: with "hi" loaded,
                // typing "hi  " gives "Ahi" on both sides and disables the button, while " hi"
                // gives "A hi" and enables it.
                String newText = "A" + chat_public_content.getText().toString();
                if (!oldText.trim().equals(newText.trim())) {
                    edit_bt.setFocusable(true);
                    edit_bt.setEnabled(true);
                    edit_bt.setTextColor(getResources().getColor(R.color.white));
                } else {
                    edit_bt.setFocusable(false);
                    edit_bt.setEnabled(false);
                    edit_bt.setTextColor(getResources().getColor(R.color.hint_color));
                }
            }
        });

    }

    private void loadLocalChatPublicEntity() {
        // Posted rather than run inline, so the query runs on the handler's looper after onCreate
        // returns; the outcome reaches handlerMessage as LOAD_SUCCESS or LOAD_FAIL.
        handlerHolder.post(new Runnable() {
            @Override
            public void run() {
                chatPublicEntit = ChatDBAdapter.getInstance().getChatPubilcEntity(Constant.getUserId(ChatPublicActivity.this), gid);
                if (chatPublicEntit != null) {
                    handlerHolder.obtainMessage(LOAD_SUCCESS).sendToTarget();
                } else {
                    handlerHolder.obtainMessage(LOAD_FAIL).sendToTarget();
                }
            }
        });
    }

    private void initIntent() {
        gid = getIntent().getStringExtra("gid");
        // Editing defaults to off when the extra is absent.
        isEdit = getIntent().getBooleanExtra("isedit", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                subFlag = false;
                dissSoft();
                finish();
                break;
            case R.id.edit_bt:
                // Edit label: switch to submit mode, make the text editable with focus and
                // keyboard, and keep the button disabled until the text watcher sees a change.
                if (edit_bt.getText().toString().equals(getResources().getString(R.string.chat_public_edit_txt_edit))) {
                    edit_bt.setText(getResources().getString(R.string.chat_public_edit_txt_sub));
                    edit_bt.setFocusable(false);
                    edit_bt.setEnabled(false);
                    chat_public_content.setFocusable(true);
                    chat_public_content.setFocusableInTouchMode(true);
                    chat_public_content.requestFocus();
                    chat_public_content.setEnabled(true);
                    edit_bt.setTextColor(getResources().getColor(R.color.hint_color));
                    chat_public_content.setCursorVisible(true);
                    SoftInputUtil.showSoftInput(ChatPublicActivity.this, chat_public_content);
                } else {
                    dissSoft();
                    // Marks a submit in progress so that cancelling the confirmation does not
                    // finish the activity.
                    subFlag = true;
                    String sourceTxt = chat_public_content.getText().toString();
                    String newStr = "A" + sourceTxt;
                    // splitSpecial rewrites the field with trailing whitespace removed and
                    // whitespace-only text emptied, so the emptiness check and the upload both see
                    // the trimmed text.
                    splitSpecial(newStr, sourceTxt);
                    String text = chat_public_content.getText().toString();
                    // Non-empty text is confirmed first and uploaded from onSure; empty text is
                    // uploaded directly, clearing the notice without a prompt.
                    if (!TextUtils.isEmpty(text)) {
                        showDialog();
                    } else {
                        submitPublicTxt();
                    }
                }
                //Focus always at the end of text;
                Selection.setSelection(chat_public_content.getText(), chat_public_content.getText().length());
                break;
        }
    }

    private void submitPublicTxt() {
        final String sourceTxt = chat_public_content.getText().toString();
        // The loading dialog, like the success toast below, appears only for non-empty text.
        if (!TextUtils.isEmpty(sourceTxt)) {
            DialogUtil.getInstance().show(ChatPublicActivity.this, getResources().getString(R.string.upload_txt_loading));
        }
        // The encoded form is both sent and stored, matching the unicodeToUtf8 decode applied when
        // the notice is loaded.
        final String unicodeTxt = StringUtils.utf8ToUnicode(sourceTxt, true);
        Call<HttpResult> call = HttpHelper.getJsonService().updatenotice(unicodeTxt, gid);
        call.enqueue(new Callback<HttpResult>() {
            @Override
            public void onResponse(Call<HttpResult> call, Response<HttpResult> response) {
                DialogUtil.getInstance().close();
                if (response.isSuccessful()) {
                    HttpResult httpResult = response.body();
                    // Success needs an HTTP success status and a body whose res is 1. The local
                    // entity then gets the new notice and is saved, and the screen closes with
                    // result code 0.
                    if (httpResult != null && httpResult.getRes() == 1) {
                        if (!TextUtils.isEmpty(sourceTxt))
                            Toast.makeText(ChatPublicActivity.this, httpResult.getMsg(), Toast.LENGTH_SHORT).show();
                        chatPublicEntit.setNotice(unicodeTxt);
                        ChatDBAdapter.getInstance().saveChatgroupPublicEntity(chatPublicEntit);
                        setResult(0);
                        finish();
                    } else {
                        // A failed res shows the server's message; a missing body falls back to
                        // the generic save-failure text.
                        String msg = httpResult != null ? httpResult.getMsg() : getResources().getString(R.string.save_fail);
                        Toast.makeText(ChatPublicActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChatPublicActivity.this, getResources().getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<HttpResult> call, Throwable t) {
                DialogUtil.getInstance().close();
                Toast.makeText(ChatPublicActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case LOAD_SUCCESS:
                // The avatar URL goes through replaceHeadUrl; Glide skips its memory cache and
                // shows the default head image if loading fails.
                String user_avatar = EditTextUtil.replaceHeadUrl(chatPublicEntit.getOwneravatar());
                Glide.with(this).load(user_avatar).skipMemoryCache(true).error(R.drawable.default_user_head).into(user_image);
                public_txt_name.setText(chatPublicEntit.getOwnername());
                public_txt_time.setText(chatPublicEntit.getNoticetimestr());
                String txt = StringUtils.unicodeToUtf8(chatPublicEntit.getNotice());
                // Stored with the same "A" prefix the text watcher adds, so the two compare like
                // for like.
                oldText = "A" + txt;
                chat_public_content.setText(txt);
                break;
            case LOAD_FAIL:
                // No local record: clear the views and hide the edit button, so no edit or submit
                // can start.
                public_txt_name.setText("");
                public_txt_time.setText("");
                chat_public_content.setText("");
                edit_bt.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts like back_button: hide the keyboard, clear subFlag and finish. Other keys
        // return false without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dissSoft();
            subFlag = false;
            finish();
            return true;
        }
        return false;
    }

    public void showDialog() {
        String txt = getResources().getString(R.string.ok_2);
        String tip = getResources().getString(R.string.upload_txt_tip);
        // The user's answer arrives through onSure, which uploads, or onCancle.
        PromptBoxDialog.getInstance().show(ChatPublicActivity.this, tip, txt, 2);
    }

    /**
     * Trims only trailing whitespace from the field, using the "A" prefix in newStr, and writes
     * the result back; whitespace-only text becomes empty. Example: source "  hi \n" gives newStr
     * "A  hi \n", which trims to "A  hi", and substring(1) leaves "  hi". Writing back fires the
     * text watcher.
     */
    public void splitSpecial(String newStr, String sourceTxt) {
        if (TextUtils.isEmpty(sourceTxt.trim())) {
            chat_public_content.setText("");
        } else {
            newStr = newStr.trim();
            newStr = newStr.substring(1, newStr.length());
            chat_public_content.setText(newStr);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void dissSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard to be hidden even if it was shown explicitly.
        imm.hideSoftInputFromWindow(chat_public_content.getWindowToken(), 0);
    }

    @Override
    public void onSure() {
        submitPublicTxt();
    }

    @Override
    public void onCancle() {
        // During a submit the cancel only closes the prompt; otherwise the activity finishes.
        if (!subFlag)
            finish();
    }
}
