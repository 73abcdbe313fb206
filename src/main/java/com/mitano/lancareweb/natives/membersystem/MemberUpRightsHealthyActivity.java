/*
 * Shows the member-upgrade page that spends health value to reach a level. `start` passes a rights
 * type, which `initData` reads and sends to load the current level, the cost and a grid of rights
 * items. `upLevel` later reuses the same type to perform the upgrade. The confirm button is
 * ignored until the level data has loaded. A successful upgrade returns RESULT_OK to the caller,
 * and both pending requests are cancelled in `onDestroy`.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
 * 会员升级(健康值)
 */

public class MemberUpRightsHealthyActivity extends BaseInitActivity implements NestedScrollView.OnScrollChangeListener {
    /**
     * Intent extra key shared by `start`, which writes it, and `initData`, which reads it.
     */
    private static final String TYPE = "RIGHTS_TYPE";
    @BindView(R.id.member_rights_scrollview)
    NestedScrollView memberRightsScrollview;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.member_level_icon)
    ImageView memberLevelIcon;
    @BindView(R.id.member_level_name)
    TextView memberLevelName;
    @BindView(R.id.member_rights_level_tip)
    TextView memberRightsLevelTip;
    @BindView(R.id.member_rights_autolayout)
    AutoLayout memberRightsAutolayout;
    @BindView(R.id.member_up_layout)
    RelativeLayout memberUpLayout;
    @BindView(R.id.member_value_need)
    TextView memberValueNeed;
    /**
     * Null until the level request succeeds; `onViewClicked` relies on that null to ignore upgrade
     * taps made before loading finishes.
     */
    private MemberRightSingleBean memberRightSingleBean;
    private Call<HttpResult<MemberRightSingleBean>> resultCall;
    /**
     * Read once per `initData` call and reused unchanged by `upLevel`, so both requests name the
     * same rights type.
     */
    private String type;
    private Call<HttpResult<MemberUpBean>> upCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with a transparent status bar because the page begins scrolled to the top;
        // `setTitleChanged` switches it as the user scrolls.
        setTranslucentStatus(this, true, 0);
        setContentView(R.layout.activity_member_up_rights_healthy);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        toolBar.setTitle("会员升级");
        setToolbar(toolBar, true);
        // Registers this activity so every scroll change recolours the status bar and toolbar.
        memberRightsScrollview.setOnScrollChangeListener(this);
    }

    private void initData() {
        // Shows a loading dialog before the request; nothing in this method closes it, so closing
        // depends on the callback type.
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        type = getIntent().getStringExtra(TYPE);
        resultCall = HttpHelper.getJsonService().memberUpLevel(Constant.getUserId(this), type, "0");
        resultCall.enqueue(new ResultCallBack<MemberRightSingleBean>() {
            @Override
            public void onSuccess(MemberRightSingleBean t) {
                GlideUtil.getInstance().loadImageView(MemberUpRightsHealthyActivity.this, t.icomax, memberLevelIcon);
                memberRightSingleBean = t;
                memberLevelName.setText("当前等级：" + t.name);
                memberValueNeed.setText(t.up_healthy + "健康值");
                List<MemberClubBean.LevelInfoBean.RightsBean> access = t.access;
                // Appends one item per right without clearing the layout first, with the list
                // index passed as the position.
                for (int i = 0; i < access.size(); i++)
                    memberRightsAutolayout.addView(createRightsView(access.get(i), i));
                // Hides the network error view left over from an earlier failed load, so a retry
                // that succeeds reveals the content.
                exceptionViewWorker.hidenExceptionView();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                exceptionViewWorker.showNetException(MemberUpRightsHealthyActivity.this);
                // Makes the status bar and toolbar opaque on failure so the toolbar stays readable
                // over the error view; `toolBar` is null-checked because the callback can run
                // after the views are unbound.
                setTranslucentStatus(MemberUpRightsHealthyActivity.this, false, getResources().getColor(R.color.base_title_background_color));
                if (toolBar != null)
                    toolBar.setBackgroundColor(getResources().getColor(R.color.base_title_background_color));
            }
        });
    }

    /**
     * Inflates one rights item, loads its icon and title, picks the badge from `ownerstatus` and
     * opens a `RightsDialog` when the item is tapped; `position` is not read.
     */
    private View createRightsView(final MemberClubBean.LevelInfoBean.RightsBean rightsBean, int position) {
        View inflate = View.inflate(this, R.layout.member_rights_item_layout, null);
        ImageView memberRightsIcon = (ImageView) inflate.findViewById(R.id.member_rights_icon);
        TextView memberRightsName = (TextView) inflate.findViewById(R.id.member_rights_name);
        ImageView memberRightLock = (ImageView) inflate.findViewById(R.id.member_right_lock);
        GlideUtil.getInstance().loadImageView(this, rightsBean.icon, memberRightsIcon);
        memberRightsName.setText(rightsBean.title);
        // Status 0 shows the lock badge, 1 hides the badge, and 2 shows the limit badge; any other
        // value leaves the badge as the layout declares it.
        switch (rightsBean.ownerstatus) {
            case 0:
                memberRightLock.setImageResource(R.drawable.inner_lock);
                memberRightLock.setVisibility(View.VISIBLE);
                break;
            case 1:
                memberRightLock.setVisibility(View.GONE);
                break;
            case 2:
                memberRightLock.setImageResource(R.drawable.inner_limit);
                memberRightLock.setVisibility(View.VISIBLE);
                break;
        }
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RightsDialog(MemberUpRightsHealthyActivity.this, rightsBean).show();
            }
        });
        return inflate;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Any offset below the top counts as scrolled: scrollY 0 restores the transparent look,
        // while scrollY 1 or more makes the bars opaque.
        setTitleChanged(scrollY > 0);
    }

    private void setTitleChanged(boolean changed) {
        if (changed) {
            setTranslucentStatus(this, false, getResources().getColor(R.color.base_title_background_color));
            toolBar.setBackgroundColor(getResources().getColor(R.color.base_title_background_color));
        } else {
            setTranslucentStatus(this, true, 0);
            toolBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    @OnClick(R.id.member_up_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.member_up_btn://升级
                if (memberRightSingleBean == null)
                    break;
                // Asks for confirmation, showing the target level name and the health value to be
                // spent; only the right button starts the upgrade.
                new ArtDialog(this, true).setTitle(getString(R.string.member_exchange_level_format, memberRightSingleBean.level_name))
                        .setMessage(getString(R.string.member_exchange_value_consume_format, memberRightSingleBean.up_healthy))
                        .setButtonLeft(new ArtDialog.CustomAlertDialogClickListener() {
                            @Override
                            public boolean onclick(View v) {
                                return false;
                            }
                        }).setButtonRight(getString(R.string.common_confirm), new ArtDialog.CustomAlertDialogClickListener() {
                    @Override
                    public boolean onclick(View v) {
                        // Shows the loading dialog before sending; both outcomes in `upLevel`
                        // close it.
                        DialogUtil.getInstance().show(MemberUpRightsHealthyActivity.this, getString(R.string.str_dialog_body));
                        upLevel();
                        return false;
                    }
                });
                break;
        }
    }

    public void upLevel() {
        upCall = HttpHelper.getJsonService().healthyUp(Constant.getUserId(this), type);
        upCall.enqueue(new Callback<HttpResult<MemberUpBean>>() {
            @Override
            public void onResponse(Call<HttpResult<MemberUpBean>> call, Response<HttpResult<MemberUpBean>> response) {
                DialogUtil.getInstance().close();
                // A null body (for example an error HTTP status) falls through to the failure
                // toast instead of a dialog.
                final HttpResult result = response.body();
                if (result != null) {
                    // Shows the server's message as the dialog title whether or not the upgrade
                    // succeeded.
                    new ArtDialog(MemberUpRightsHealthyActivity.this).setTitle(result.getMsg())
                            .setButton(getString(R.string.common_confirm), new ArtDialog.CustomAlertDialogClickListener() {
                                @Override
                                public boolean onclick(View v) {
                                    // Only a result code of 1 finishes the page with RESULT_OK;
                                    // any other code just dismisses the dialog and leaves the page
                                    // open.
                                    if (result.getRes() == 1) {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                    return false;
                                }
                            });
                } else
                    Tool.showToast(LCWebApplication._context, "网络请求失败");
            }

            @Override
            public void onFailure(Call<HttpResult<MemberUpBean>> call, Throwable t) {
                DialogUtil.getInstance().close();
                Tool.showToast(LCWebApplication._context, "网络请求失败");
            }
        });
    }

    @Override
    protected void responseNetExceptionClickEvent() {
        // Retries after a tap on the network error view by running the whole load again, including
        // a new loading dialog and request.
        initData();
    }

    /**
     * Opens the page with the given rights type.
     */
    public static void start(Context context, String type, int requestCode) {
        Intent intent = new Intent(context, MemberUpRightsHealthyActivity.class);
        intent.putExtra(TYPE, type);
        // Only an Activity context can receive the result, so any other context starts the page
        // without a request code and gets no RESULT_OK back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else
            context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancels the level and upgrade requests if they are still pending when the page is destroyed.
        if (resultCall != null)
            resultCall.cancel();
        if (upCall != null)
            upCall.cancel();
        super.onDestroy();
    }
}
