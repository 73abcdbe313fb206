/*
 * Shows what a chosen membership level offers and lets the user pay to upgrade to it. start puts
 * the level type into the intent, initData stores it in type, and upLevel reuses it, so initData
 * must run before the upgrade button is pressed. initData fills in the tip texts and adds one
 * tappable tile per right to the AutoLayout. Pressing the upgrade button shows a progress dialog
 * and calls cashUp. On success, the returned URL opens in DisplayActivity and this screen finishes
 * with RESULT_OK.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;
import com.mitano.lancareweb.base.Toolbar;
import com.mitano.lancareweb.dialog.ArtDialog;
import com.mitano.lancareweb.dialog.RightsDialog;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberClubBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberRightSingleBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberUpBean;
import com.mitano.lancareweb.natives.membersystem.view.AutoLayout;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GlideUtil;
import com.http.RetrofitHttp.HttpHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description: 会员升级界面
 */
public class MemberUpRightsCashActivity extends BaseInitActivity {

    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.member_rights_autolayout)
    AutoLayout memberRightsAutolayout;
    @BindView(R.id.member_rights_level_tip)
    TextView memberRightsLevelTip;
    @BindView(R.id.member_up_level_text)
    TextView memberUpLevelText;
    @BindView(R.id.member_up_level_value)
    TextView memberUpLevelValue;

    /**
     * Intent extra key that start writes and initData reads for the membership level type.
     */
    private static final String RIGHTS_TYPE = "RIGHTS_TYPE";
    private String type;
    /**
     * Both calls are held so onDestroy can cancel them, and each retry of initData overwrites
     * resultCall.
     */
    private Call<HttpResult<MemberRightSingleBean>> resultCall;
    private Call<HttpResult<MemberUpBean>> upCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_up_rights_cash);
        ButterKnife.bind(this);
        setTranslucentStatusByRes(this, false, R.color.text_black6);
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                initView();
                initData();
            }
        });
    }

    private void initView() {
        setToolbar(toolBar);
    }


    private void initData() {
        type = getIntent().getStringExtra(RIGHTS_TYPE);
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        resultCall = HttpHelper.getJsonService().memberUpLevel(Constant.getUserId(this), type, "1");
        resultCall.enqueue(new ResultCallBack<MemberRightSingleBean>() {
            @Override
            public void onSuccess(MemberRightSingleBean memberUpLevelBean) {
                // The level name and the upgrade health value are formatted into string resources.
                // bottom_up_level_explain is joined with "", so a null value shows as the text
                // "null" instead of throwing.
                memberRightsLevelTip.setText(getString(R.string.member_up_level_tip, memberUpLevelBean.level_name));
                memberUpLevelText.setText(memberUpLevelBean.bottom_up_level_explain + "");
                memberUpLevelValue.setText(getString(R.string.member_up_level_value, memberUpLevelBean.up_healthy));
                List<MemberClubBean.LevelInfoBean.RightsBean> rights = memberUpLevelBean.access;
                // Adds one tile per right, in the order the server returns them.
                for (int i = 0; i < rights.size(); i++) {
                    memberRightsAutolayout.addView(createRightsView(rights.get(i), i));
                }
                exceptionViewWorker.hidenExceptionView();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                exceptionViewWorker.showNetException(MemberUpRightsCashActivity.this);
                // On failure the status bar and toolbar are recoloured to the base title
                // background, which replaces the dark status colour set in onCreate. The toolbar
                // is null-checked first.
                BaseInitActivity.setTranslucentStatus(MemberUpRightsCashActivity.this, false, getResources().getColor(R.color.base_title_background_color));
                if (toolBar != null) {
                    toolBar.setBackgroundColor(getResources().getColor(R.color.base_title_background_color));
                }
            }
        });
    }

    /**
     * Inflates one right tile. The icon is loaded through GlideUtil from rights.icon, the title
     * text is set, and a badge is picked by ownerstatus. Tapping the tile opens RightsDialog for
     * that right.
     */
    private View createRightsView(MemberClubBean.LevelInfoBean.RightsBean rights, int i) {
        View view = View.inflate(this, R.layout.member_rights_item_layout, null);
        ImageView icon = view.findViewById(R.id.member_rights_icon);
        TextView name = view.findViewById(R.id.member_rights_name);
        ImageView lock = view.findViewById(R.id.member_right_lock);
        GlideUtil.getInstance().loadImageView(this, rights.icon, icon);
        name.setText(rights.title);
        // Status 0 shows the lock badge, 2 shows the time-limit badge and 1 hides the badge. Any
        // other value leaves the badge as the inflated layout defines it.
        switch (rights.ownerstatus) {
            case 0:
                // 0 显示锁图标
                lock.setImageResource(R.drawable.inner_lock);
                lock.setVisibility(View.VISIBLE);
                break;
            case 1:
                // 1 没有
                lock.setVisibility(View.GONE);
                break;
            case 2:
                // 2 限时
                lock.setImageResource(R.drawable.inner_limit);
                lock.setVisibility(View.VISIBLE);
                break;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RightsDialog(MemberUpRightsCashActivity.this, rights).show();
            }
        });
        return view;
    }

    /**
     * The caller shows the progress dialog, and both callbacks close it. res == 1 is success: the
     * result is set before finish so a caller that used startActivityForResult gets RESULT_OK, and
     * the URL in data opens in DisplayActivity.
     */
    public void upLevel() {
        upCall = HttpHelper.getJsonService().cashUp(Constant.getUserId(this), type);
        upCall.enqueue(new Callback<HttpResult<MemberUpBean>>() {
            @Override
            public void onResponse(Call<HttpResult<MemberUpBean>> call, Response<HttpResult<MemberUpBean>> response) {
                DialogUtil.getInstance().close();
                // Retrofit gives a null body for an unsuccessful HTTP response, and that case gets
                // the same failure toast as a network error.
                HttpResult<MemberUpBean> result = response.body();
                if (result != null) {
                    if (result.getRes() == 1) {
                        setResult(Activity.RESULT_OK);
                        startActivity(new Intent(MemberUpRightsCashActivity.this, DisplayActivity.class).putExtra("url", result.getData().url));
                        finish();
                    } else {
                        // Any other res shows the server's message in a confirm dialog and keeps
                        // this screen open.
                        new ArtDialog(MemberUpRightsCashActivity.this)
                                .setTitle(result.getMsg())
                                .setButton(getString(R.string.common_confirm), new ArtDialog.CustomAlertDialogClickListener() {
                                    @Override
                                    public boolean onclick(View v) {
                                        return false;
                                    }
                                });
                    }
                } else {
                    Tool.showToast(LCWebApplication._context, "网络请求失败");
                }
            }

            @Override
            public void onFailure(Call<HttpResult<MemberUpBean>> call, Throwable t) {
                Tool.showToast(LCWebApplication._context, "网络请求失败");
                DialogUtil.getInstance().close();
            }
        });

    }

    /**
     * When context is an Activity, the screen starts for a result with requestCode. Any other
     * context starts it plainly, so requestCode is ignored and no result comes back.
     */
    public static void start(Context context, String type, int requestCode) {
        Intent intent = new Intent(context, MemberUpRightsCashActivity.class);
        intent.putExtra(RIGHTS_TYPE, type);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void responseNetExceptionClickEvent() {
        // A retry reads the type extra again and repeats the level request.
        initData();
    }

    @Override
    protected void onDestroy() {
        // Each call is cancelled only if it exists, and upCall stays null until the upgrade button
        // has been pressed.
        super.onDestroy();
        if (resultCall != null) {
            resultCall.cancel();
        }
        if (upCall != null) {
            upCall.cancel();
        }
    }

    @OnClick(R.id.member_up_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.member_up_btn:
                // The progress dialog shown here is closed by upLevel's callbacks.
                DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
                upLevel();
                break;
        }
    }
}
