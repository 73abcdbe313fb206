/*
 * Shows the settings screen for a one-to-one chat. It loads the other member's card and fills in
 * the name, the avatar, a blurred backdrop, the sex icon and the age. The user can toggle pinning
 * and message receiving, or clear the chat history. Each toggle sends a request, then either
 * stores the new "1"/"2" value or flips the switch back. A pair of flags tells the switch
 * listeners which state changes came from code rather than the user, so those changes send no
 * request. Clearing history also deletes the local messages, and finish reports that to the
 * caller.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.CDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.adapter.entity.SingleChatInfoBean;
import com.mitano.lancareweb.natives.entity.AssociatorEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.widget.CircularImage;
import com.mitano.lancareweb.widget.RoundImageView;
import com.mitano.lancareweb.widget.ccalendarview.DateUtil;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.HttpHelper;
import com.http.RetrofitHttp.service.ChatJsonService;
import com.suke.widget.SwitchButton;

import java.util.Date;

import jp.wasabeef.glide.transformations.BlurTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 单聊设置
 */
public class SingleChatSettingActivity extends BaseActivity {

    @BindView(R.id.pic_head_big)
    RoundImageView pic_head_big;
    @BindView(R.id.associate_head_bg)
    ImageView associate_head_bg;
    @BindView(R.id.associate_head)
    CircularImage associate_head;
    @BindView(R.id.sex_iamge)
    ImageView sex_iamge;
    @BindView(R.id.associate_name)
    TextView associate_name;
    @BindView(R.id.associate_age)
    TextView associate_age;
    @BindView(R.id.ac_single_switch_top)
    SwitchButton ac_single_switch_top;
    @BindView(R.id.ac_single_switch_interrupt)
    SwitchButton ac_single_switch_interrupt;

    /**
     * Card data from the last successful info request; it stays null until that request succeeds.
     */
    private SingleChatInfoBean chatInfoBean;
    /**
     * Raised just before code changes the receive switch, so its listener skips that callback
     * instead of sending a request; the listener lowers it again.
     */
    private boolean isSwitchError = false;
    /**
     * Same role as isSwitchError, for the pin switch.
     */
    private boolean isSwitchTopError = false;
    /**
     * Id of the other chat member, read from the "mid" intent extra; every request on this screen
     * is keyed by it.
     */
    private String chatUserId;
    /**
     * Current server value for receiving messages, "1" or "2"; a toggle requests the other one.
     * Example: "2" makes the next toggle send "1".
     */
    private String isReceive = "2";
    private String isTop = "2";
    /**
     * Read by finish to decide whether to hand a result back.
     */
    private boolean isClearSessionData = false;//是否清除过会话数据
    /**
     * The logged-in user's id, used with chatUserId to select the local messages to delete.
     */
    private String currentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_chat_setting);
        init();
    }

    /**
     * Binding must follow setContentView so the views exist. The listeners are attached before any
     * data arrives, so the setChecked calls in handlerData pass through the skip flags. Without an
     * intent the method returns early, chatUserId stays null and no card is requested.
     */
    private void init() {
        TitleLayout.setBackEvent(this);
        ButterKnife.bind(this);
        ac_single_switch_top.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // A raised flag means this change came from code (initial fill or rollback), so
                // the flag is consumed and no request goes out.
                if (isSwitchTopError) {
                    isSwitchTopError = false;
                } else {
                    switchSetTop();
                }
            }
        });
        ac_single_switch_interrupt.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isSwitchError) {
                    isSwitchError = false;
                } else {
                    switchInterrupt();
                }
            }
        });
        currentId = Constant.getUserId(this);
        if (CheckUtil.checkIsNull(getIntent())) {
            return;
        }
        chatUserId = this.getIntent().getStringExtra("mid");
        requestMemberInfo();
    }

    /**
     * Sets the receive switch without sending a request. Off with b true, or on with b false,
     * raises the flag before the change reaches the listener. Off with b false leaves the flag
     * lowered.
     */
    private void setInterruptSwitch(boolean b) {
        if (ac_single_switch_interrupt.isChecked() || b) {
            isSwitchError = true;
        } else {
            isSwitchError = false;
        }
        ac_single_switch_interrupt.setChecked(b);
    }

    /**
     * Same flag logic as setInterruptSwitch, for the pin switch.
     */
    private void setTopSwitch(boolean b) {
        if (ac_single_switch_top.isChecked() || b) {
            isSwitchTopError = true;
        } else {
            isSwitchTopError = false;
        }
        ac_single_switch_top.setChecked(b);
    }

    private void switchInterrupt() {
        // Sends the opposite of the stored value: "2" becomes "1", and anything else becomes "2".
        requestSwitchReceiveMsg(isReceive.equals("2") ? "1" : "2");
    }

    private void switchSetTop() {
        requestSwitchTop(isTop.equals("2") ? "1" : "2");
    }

    /**
     * isTop changes only on success. On a server-reported or network failure, the switch is turned
     * back to its previous position.
     */
    private void requestSwitchTop(final String tempTop) {
        DialogUtil.showLoadDataDialog(this);
        ChatJsonService.Factory.create().setSessionTop(tempTop, chatUserId, "1").enqueue(new ResultCallBack() {
            @Override
            public void onSuccess(Object resData) {
                isTop = tempTop;
            }

            @Override
            public void onResFailure(Object resData, String resErrMsg) {
                super.onResFailure(resData, resErrMsg);
                onError();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                onError();
            }

            // The flag is raised first so the listener's reaction to this reversal is skipped
            // rather than starting another request.
            private void onError() {
                isSwitchTopError = true;
                ac_single_switch_top.setChecked(!ac_single_switch_top.isChecked());
            }
        });
    }

    /**
     * Mirrors requestSwitchTop for receiving messages: isReceive is updated only on success, and
     * any failure flips the switch back with isSwitchError raised.
     */
    private void requestSwitchReceiveMsg(final String tempIsReceive) {
        DialogUtil.showLoadDataDialog(this);
        ChatJsonService.Factory.create().switchSingleReceiveMsg(chatUserId, tempIsReceive).enqueue(new ResultCallBack() {
            @Override
            public void onSuccess(Object resData) {
                isReceive = tempIsReceive;
            }

            @Override
            public void onResFailure(Object resData, String resErrMsg) {
                super.onResFailure(resData, resErrMsg);
                onError();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                onError();
            }

            private void onError() {
                isSwitchError = true;
                ac_single_switch_interrupt.setChecked(!ac_single_switch_interrupt.isChecked());
            }
        });
    }

    /**
     * 名片信息
     */
    private void requestMemberInfo() {
        DialogUtil.showLoadDataDialog(this);
        // chatInfoBean is set only on success. The detail button takes its avatar once it is set.
        ChatJsonService.Factory.create().chatUserInfo(chatUserId).enqueue(new ResultCallBack<SingleChatInfoBean>() {
            @Override
            public void onSuccess(SingleChatInfoBean params) {
                chatInfoBean = params;
                handlerData(params);
            }
        });
    }

    /**
     * Fills the header from the card. Both avatar loads fall back to the default head image on
     * error. The round head also shows that image while loading, and the large backdrop gets the
     * avatar blurred. With an empty avatar URL neither load starts.
     */
    private void handlerData(SingleChatInfoBean entity) {
        associate_name.setText(entity.getName());
        if (!TextUtils.isEmpty(entity.getAvatar())) {
            // The custom target puts the loaded drawable's current frame straight into the view.
            ViewTarget viewTarget = new ViewTarget<CircularImage, GlideDrawable>(associate_head) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    view.setImageDrawable(resource.getCurrent());
                }
            };
            Glide.with(this).load(entity.getAvatar()).placeholder(R.drawable.default_user_head).
                    diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.default_user_head).into(viewTarget);

            ViewTarget bgTarget = new ViewTarget<RoundImageView, GlideDrawable>(pic_head_big) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    view.setImageDrawable(resource.getCurrent());
                }
            };

            Glide.with(this).load(entity.getAvatar()).dontAnimate().error(R.drawable.default_user_head).
                    diskCacheStrategy(DiskCacheStrategy.SOURCE).bitmapTransform(new BlurTransformation(this, 14, 3)).into(bgTarget);

        }
        // These stored values are what the next toggles invert. The switches are then set from the
        // boolean getters through the flag setters, so no request is sent.
        isReceive = entity.getIsreceive();
        isTop = entity.getIstop();

        setInterruptSwitch(entity.isMute());
        setTopSwitch(entity.isTop());

        if (entity != null) {
            if (entity.isMan()) {
                sex_iamge.setImageDrawable(getResources().getDrawable(R.drawable.mem_m_icon));
            } else {
                sex_iamge.setImageDrawable(getResources().getDrawable(R.drawable.mem_f_icon));
            }
        }
        // A non-empty birthdate wins and is converted to years; otherwise the server's age string
        // is used. Example: an age of "30" shows "30岁", while an empty result hides the label. Any
        // exception while converting is printed and leaves the label unchanged.
        try {
            String age = "";
            if (!TextUtils.isEmpty(entity.getBirthdate())) {
                Date birthDay = DateUtil.birthdayToDate(entity.getBirthdate());
                int genAge = DateUtil.getAge(birthDay);
                age = "" + genAge;
            } else {
                age = entity.getAge();
            }
            if (!TextUtils.isEmpty(age)) {
                associate_age.setText(age + "岁");
            } else {
                associate_age.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.ac_single_detail_info, R.id.ac_single_clear_session})
    public void onClick(View view) {
        // Dispatches the two bound rows by view id.
        switch (view.getId()) {
            case R.id.ac_single_detail_info://用户资料
                getAssociatorData();
                break;
            case R.id.ac_single_clear_session://清空聊天记录
                showClearSessionDialog();
                break;

        }
    }

    /**
     * Fetches the fuller profile of the member and opens AssociatorActivity with it, the member
     * id, a from flag of true and session type 2. An unsuccessful HTTP response does nothing. A
     * body whose res is not 1 shows its message as a toast.
     */
    private void getAssociatorData() {
        HttpHelper.getJsonService().getUserinfo(chatUserId, Constant.getUserId(this)).enqueue(new Callback<HttpResult<AssociatorEntity>>() {
            @Override
            public void onResponse(Call<HttpResult<AssociatorEntity>> call, Response<HttpResult<AssociatorEntity>> response) {
                if (response.isSuccessful()) {
                    HttpResult<AssociatorEntity> entity = response.body();
                    if (entity.getRes() == 1) {
                        AssociatorEntity associator = entity.getData();
                        // The avatar comes from chatInfoBean, so it is set only once requestMemberInfo
                        // has succeeded.
                        if (chatInfoBean != null) {
                            associator.setAvater(chatInfoBean.getAvatar());
                        }
                        startActivity(new Intent(SingleChatSettingActivity.this, AssociatorActivity.class).putExtra("entity",
                                associator).putExtra("uid", chatUserId).putExtra("from", true).putExtra("sessiontype", 2));
                    } else {
                        Toast.makeText(SingleChatSettingActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            // A network failure here is reported with a short message.
            @Override
            public void onFailure(Call<HttpResult<AssociatorEntity>> call, Throwable t) {
                Toast.makeText(SingleChatSettingActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showClearSessionDialog() {
        // Only the confirm button starts the clear request.
        new CDialog.Builder(this).title("提示").message("确定删除群的聊天记录吗？").cancel("取消")
                .setOnConfirmListener("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestClearSession();
                    }
                }).create().show();
    }

    /**
     * On success the local messages for this user pair are deleted and the flag is set, so finish
     * reports it. On failure nothing here changes.
     */
    private void requestClearSession() {
        DialogUtil.showLoadDataDialog(this);
        ChatJsonService.Factory.create().clearChatRecord(chatUserId, "1").enqueue(new ResultCallBack() {
            @Override
            public void onSuccess(Object resData) {
                ChatDBAdapter.getInstance().delMsgbySessionId(currentId, chatUserId);
                isClearSessionData = true;
            }
        });
    }

    /**
     * A result is set only after a successful clear. Otherwise no result is set here and the
     * caller receives the platform default.
     */
    @Override
    public void finish() {
        if (isClearSessionData) {
            Intent intent = new Intent();
            intent.putExtra("isClearSessionData", isClearSessionData);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
