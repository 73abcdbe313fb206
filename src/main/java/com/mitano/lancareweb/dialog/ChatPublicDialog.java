/*
 * Shows a chat group notice in a single dialog managed through one shared instance. show() closes
 * any notice that is still visible, then builds a new dialog from a ChatPublicEntity and keeps it
 * in the dialog field, which isShow() and close() use. The dialog shows the owner avatar, name,
 * time and the notice text after StringUtils.unicodeToUtf8. Its button opens ChatPublicActivity
 * for the group's gid in read-only mode. Each time the dialog is dismissed, it sends a readNotice
 * request for that gid and ignores the result.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.chat.ChatPublicActivity;
import com.mitano.lancareweb.natives.entity.ChatPublicEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.SuperTextViewEndDispaly;
import com.http.RetrofitHttp.HttpHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 自定义公告对话框
 *
 */

public class ChatPublicDialog {

    private Dialog dialog;
    private Context context;
    /**
     * Created on the first call to get_instance() and reused afterwards, so every caller shares
     * the same dialog field.
     */
    private static ChatPublicDialog _instance;
    public static ChatPublicDialog get_instance(){
        if (_instance == null){
            synchronized (ChatPublicDialog.class){
                if (_instance == null){
                    _instance = new ChatPublicDialog();
                }
            }
        }
        return _instance;
    }

    /**
     * Closing the visible dialog first means a newer notice replaces the old one instead of
     * stacking on top of it.
     */
    public void show(final Context _context ,ChatPublicEntity publicEntity){

        if(isShow()){
            close();
        }

        // The new dialog is stored in the field so that a later close() or isShow() acts on it.
        // The isShowing check then passes, because a freshly built dialog is not yet visible.
        dialog = creatDialog(_context,publicEntity);
        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    /**
     * Builds the dialog without storing it, so a dialog that is shown directly from this method
     * cannot be reached by close() or isShow().
     */
    public Dialog creatDialog(final Context context, final ChatPublicEntity chatPublicEntity) {
        //获得dialog的view:

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_chat_public_layout, null);

        ImageView user_image = (ImageView) view.findViewById(R.id.user_image);

        TextView public_txt_name = (TextView)view.findViewById(R.id.public_txt_name);

        TextView public_txt_time = (TextView)view.findViewById(R.id.public_txt_time);

        SuperTextViewEndDispaly chat_public_content = (SuperTextViewEndDispaly) view.findViewById(R.id.chat_public_content);

        Button check_desc_bt = (Button) view.findViewById(R.id.check_desc_bt);

        // Opens the notice screen with the group id and isedit=false, then closes this dialog,
        // which also sends the read mark.
        check_desc_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChatPublicActivity.class);
                intent.putExtra("gid",chatPublicEntity.getGid());
                intent.putExtra("isedit",false);
                context.startActivity(intent);
                close();
            }
        });


        Glide.with(context).load(chatPublicEntity.getOwneravatar()).error(R.drawable.default_user_head).skipMemoryCache(true).into(user_image);
        public_txt_name.setText(chatPublicEntity.getOwnername());
        public_txt_time.setText(chatPublicEntity.getNoticetimestr());
        String content = StringUtils.unicodeToUtf8(chatPublicEntity.getNotice());
        chat_public_content.setText(content);
        chat_public_content.setTextXontxt(content);

        // This local variable hides the field. The listeners below capture it, so they act on this
        // particular dialog.
        final Dialog dialog = new Dialog(context, R.style.public_dialog);// 创建自定义样式dialog
        dialog.setCanceledOnTouchOutside(true);

        //设置宽高
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        // The cast a few lines up requires the context to be an Activity. The size is 80% of the
        // display width and 70% of its height, so a 1080x1920 display gives 864x1344.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
        lp.height = (int) (display.getHeight() * 0.7); // 设置高度

        dialog.setContentView(view,lp);

        // Every key event, whether down or up and on any key, dismisses the dialog. Returning
        // false lets the event carry on.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                dialogInterface.dismiss();
                return false;
            }
        });

        // 关闭时标记公告已读
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // This runs on every dismissal path: a key press, a touch outside, a touch on the
                // content, the detail button, or close(), because cancel() also dismisses. Both
                // the success and the failure callback are empty.
                HttpHelper.getJsonService().readNotice(chatPublicEntity.getGid()).enqueue(new Callback<HttpResult>() {
                    @Override
                    public void onResponse(Call<HttpResult> call, Response<HttpResult> response) {
                        if(response.isSuccessful()){

                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResult> call, Throwable t) {

                    }
                });
            }
        });


        // A touch that reaches the root content view dismisses the dialog.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dialog.dismiss();
                return false;
            }
        });

        return dialog;
    }

    public boolean isShow(){
        return dialog!=null&&dialog.isShowing();
    }

    /**
     * cancel() fires the dismiss listener, so the read request is sent. The field is cleared only
     * when a dialog was showing.
     */
    public void close(){
        if(dialog!=null&&dialog.isShowing()){
            dialog.cancel();
            dialog = null;
        }
    }


}
