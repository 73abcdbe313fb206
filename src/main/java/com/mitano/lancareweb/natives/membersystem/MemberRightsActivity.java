/*
 * Shows the rights of one member level. It reads a "current-next" level string and a type from the
 * launching intent, requests the rights for the current level, and fills a wrapping layout with
 * one tappable tile per right. While loaded, the status bar and toolbar stay transparent over the
 * header. A failure restores the opaque title color and shows the network error view, and retrying
 * from that view runs the load again. Scrolling away from the top makes the toolbar opaque, and
 * scrolling back makes it transparent. start puts both extras that initData reads.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;
import com.mitano.lancareweb.base.Toolbar;
import com.mitano.lancareweb.dialog.RightsDialog;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberClubBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberRightsBean;
import com.mitano.lancareweb.natives.membersystem.view.AutoLayout;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.GlideUtil;
import com.http.RetrofitHttp.HttpHelper;

import java.util.List;

import retrofit2.Call;

/**
 * 更多等级权益
 */
public class MemberRightsActivity extends BaseInitActivity implements NestedScrollView.OnScrollChangeListener {
    /**
     * Intent extra keys shared by start and initData. The level extra holds two integers joined by
     * a dash.
     */
    private final static String RIGHTS_LEVEL = "RIGHTS_LEVEL";
    private final static String RIGHTS_TYPE = "RIGHTS_TYPE";
    @BindView(R.id.member_rights_scrollview)
    NestedScrollView memberRightsScrollview;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.member_level_name)
    TextView memberLevelName;
    @BindView(R.id.member_rights_level_tip)
    TextView memberRightsLevelTip;
    @BindView(R.id.member_rights_autolayout)
    AutoLayout memberRightsAutolayout;
    @BindView(R.id.member_level_icon)
    ImageView memberLevelIcon;
    /**
     * Kept so that onDestroy can cancel a request still in flight.
     */
    private Call<HttpResult<MemberRightsBean>> resultCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //使状态栏透明
        setTranslucentStatus(this, true, 0);
        setContentView(R.layout.activity_memer_rights);
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                initView();
                initData();
            }
        });
    }

    private void initView() {
        toolBar.setTitle("等级权益");
        setToolbar(toolBar, true);
        // The activity itself listens for scrolling, which feeds setTitleChanged.
        memberRightsScrollview.setOnScrollChangeListener(this);
    }

    private void initData() {
        String level = getIntent().getStringExtra(RIGHTS_LEVEL);
        String type = getIntent().getStringExtra(RIGHTS_TYPE);
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        // For a level of "2-3", curLevel is "2" and nxtLevel is "3". A null extra, a string
        // without a dash, or a part that is not an integer throws here or in the comparison below.
        String curLevel = level.split("-")[0];
        String nxtLevel = level.split("-")[1];
        //如果currentLevel<nxtLevel的话，才显示tip
        if (Integer.valueOf(curLevel) < Integer.valueOf(nxtLevel)) {
            memberRightsLevelTip.setVisibility(View.VISIBLE);
        } else {
            memberRightsLevelTip.setVisibility(View.GONE);
        }
        // Only the current level is sent; the next level is used just for the tip.
        resultCall = HttpHelper.getJsonService().getMoreRights(curLevel, type);
        resultCall.enqueue(new ResultCallBack<MemberRightsBean>() {
            @Override
            public void onSuccess(MemberRightsBean response) {
                //使状态栏透明
                setTranslucentStatus(MemberRightsActivity.this, true, 0);
                toolBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                // 显示等级
                GlideUtil.getInstance().loadImageView(MemberRightsActivity.this, response.icomax, memberLevelIcon);
                // Concatenating with an empty string makes a missing name show as the text "null"
                // rather than throwing.
                memberLevelName.setText("" + response.name);
                List<MemberClubBean.LevelInfoBean.RightsBean> list = response.data;
                // Tiles are added in the order the response lists the rights.
                for (int i = 0; i < list.size(); i++) {
                    View rightsView = createRightsView(list.get(i), i);
                    memberRightsAutolayout.addView(rightsView);
                }
                exceptionViewWorker.hidenExceptionView();
            }

            @Override
            public void onFailure(Call call, Throwable ex) {
                super.onFailure(call, ex);
                //网络异常
                exceptionViewWorker.showNetException(MemberRightsActivity.this);
                //还原原来状态
                MemberRightsActivity.setTranslucentStatus(MemberRightsActivity.this, false, getResources().getColor(R.color.base_title_background_color));
                if (toolBar != null) {
                    toolBar.setBackgroundColor(getResources().getColor(R.color.base_title_background_color));
                }
            }
        });
    }

    /**
     * Inflates one tile and fills in its icon and title. The lock overlay depends on ownerstatus:
     * 0 shows the lock image, 1 hides the overlay, and 2 shows the limit image. Any other value
     * leaves the overlay as the item layout defines it. Tapping the tile opens a RightsDialog for
     * that right.
     */
    private View createRightsView(MemberClubBean.LevelInfoBean.RightsBean bean, int i) {
        View view = View.inflate(this, R.layout.member_rights_item_layout, null);
        ImageView memberRightsIcon = (ImageView) view.findViewById(R.id.member_rights_icon);
        TextView memberRightsName = (TextView) view.findViewById(R.id.member_rights_name);
        ImageView memberRightLock = (ImageView) view.findViewById(R.id.member_right_lock);
        GlideUtil.getInstance().loadImageView(this, bean.icon, memberRightsIcon);
        memberRightsName.setText(bean.title);
        switch (bean.ownerstatus) {
            case 0://不能使用
                memberRightLock.setImageResource(R.drawable.inner_lock);
                memberRightLock.setVisibility(View.VISIBLE);
                break;
            case 1://1：能使用
                memberRightLock.setVisibility(View.GONE);
                break;
            case 2://2：当前等级
                memberRightLock.setImageResource(R.drawable.inner_limit);
                memberRightLock.setVisibility(View.VISIBLE);
                break;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RightsDialog rightsDialog = new RightsDialog(MemberRightsActivity.this, bean);
                rightsDialog.show();
            }
        });
        return view;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Any offset from the top counts as scrolled. This runs on every scroll change, so the
        // colors are reapplied even when the state has not changed.
        setTitleChanged(scrollY > 0);
    }

    /**
     * true gives an opaque status bar and toolbar in the base title color. false makes both
     * transparent again, as after a successful load.
     */
    private void setTitleChanged(boolean changed) {
        if (changed) {
            //开启状态
            //恢复原来的status
            setTranslucentStatus(MemberRightsActivity.this, false, getResources().getColor(R.color.base_title_background_color));
            toolBar.setBackgroundColor(getResources().getColor(R.color.base_title_background_color));
        } else {
            //关闭状态
            setTranslucentStatus(MemberRightsActivity.this, true, 0);
            toolBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    @Override
    protected void responseNetExceptionClickEvent() {
        initData();
    }

    /**
     * level must have the "current-next" form that initData parses, such as "2-3".
     */
    public static void start(Context context, String level, String type) {
        Intent intent = new Intent(context, MemberRightsActivity.class);
        intent.putExtra(RIGHTS_LEVEL, level);
        intent.putExtra(RIGHTS_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancels a request still pending when the screen closes, before the activity's own
        // teardown runs.
        if (resultCall != null) {
            resultCall.cancel();
        }
        super.onDestroy();
    }
}
