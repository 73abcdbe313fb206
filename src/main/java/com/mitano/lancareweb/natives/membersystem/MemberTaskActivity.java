/*
 * Shows the signed-in user's member tasks in a vertical list and refetches them from the server on
 * every resume. loadData refills the shared memberTasks list that initView handed to the adapter,
 * so clearing and refilling it in place and then notifying the adapter is what updates the screen.
 * Tapping a row can do two things. If the task is open and still to do, it reports the task to the
 * server. It then navigates to a web page, the pharmacy or prescription screen, appointments,
 * attendance or the family-doctor chat, depending on the task's seturl flag and alias.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;
import com.mitano.lancareweb.base.Toolbar;
import com.mitano.lancareweb.dialog.ArtDialog;
import com.mitano.lancareweb.dialog.TaskRuleDialog;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.membersystem.adapter.MemberTaskRecyclerAdapter;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberTaskBean;
import com.mitano.lancareweb.natives.newactivity.MyPrescriptionActivity;
import com.mitano.lancareweb.natives.pharmacy.IntelligentPharmacyActivity;
import com.mitano.lancareweb.natives.registration.AppointmentActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.Utils;
import com.http.RetrofitHttp.HttpHelper;
import com.yolanda.nohttp.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 新的任务中心界面
 */
public class MemberTaskActivity extends BaseInitActivity implements MemberTaskRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_data)
    RelativeLayout llNoData;
    private MemberTaskRecyclerAdapter recyclerViewAdapter;
    /**
     * The adapter is given this same list instance, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<MemberTaskBean> memberTasks = new ArrayList<>();
    /**
     * Only the newest task-list request is held here, and loadData overwrites it on each call, so
     * onDestroy can cancel it.
     */
    private Call<HttpResult<List<MemberTaskBean>>> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_task);
        ButterKnife.bind(this);
        setTranslucentStatusByRes(this, false, R.color.white);
        setStatusTextColor(true);
        // View setup goes through the base class's checkAndRun. The first data load is not started
        // here but by onResume, which follows onCreate.
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        });
    }

    private void initView() {
        setToolbar(toolBar);
        // The right toolbar text acts as a button that opens the task rules dialog.
        toolBar.setRightText("使用说明");
        toolBar.setRightTextColor(getResources().getColor(R.color.text_black1));
        toolBar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TaskRuleDialog(MemberTaskActivity.this).show();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This activity is passed as the adapter's click listener, so row taps arrive in
        // onItemClick with the row position.
        recyclerViewAdapter = new MemberTaskRecyclerAdapter(this, memberTasks, this);
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    /**
     * showDialog is true only for the retry from the network-error view. The load from onResume
     * shows no progress dialog.
     */
    private void loadData(boolean showDialog) {
        if (showDialog) {
            DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        }
        call = HttpHelper.getJsonService().taskList(Constant.getUserId(this));
        call.enqueue(new ResultCallBack<List<MemberTaskBean>>() {
            @Override
            public void onSuccess(List<MemberTaskBean> memberTaskBeans) {
                // Clearing and then adding keeps the adapter's list reference. An empty result
                // still clears the old rows and swaps the list for the empty-state view without
                // notifying the adapter.
                memberTasks.clear();
                memberTasks.addAll(memberTaskBeans);
                if (memberTaskBeans.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerViewAdapter.notifyDataSetChanged();
                    llNoData.setVisibility(View.GONE);
                }
                // A successful load hides the network-error view, so a successful retry removes
                // it.
                exceptionViewWorker.hidenExceptionView();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                // On failure memberTasks keeps its previous rows and only the network-error view
                // is shown.
                exceptionViewWorker.showNetException(MemberTaskActivity.this);
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        MemberTaskBean memberTaskBean = memberTasks.get(position);
        if (memberTaskBean.open == 1 && "todo".equals(memberTaskBean.status)) {
            //点击发送领取数据
            setDoTask(String.valueOf(memberTaskBean.alias));
        }

        // seturl == 1 sends the tap to a URL, except for buy_medicine, which opens a native
        // screen. Any other seturl value goes through the alias switch below.
        if (memberTaskBean.seturl == 1) {
            // 跳到指定的url
            if ("buy_medicine".equals(memberTaskBean.alias)) {
                // The pharmacy screen opens only when the open_pharmacy preference is true and the
                // stored rank is "member". Otherwise the prescription list opens.
                if (Constant.getSharedPreferencesValueByKeyBoolean(this, "open_pharmacy") && Constant.getValue(this, "rank").equals("member")) {
                    Utils.recordPoint(MemberTaskActivity.this, "我要开药");
                    Intent intent17 = new Intent(MemberTaskActivity.this, IntelligentPharmacyActivity.class);
                    startActivity(intent17);
                } else {
                    MyPrescriptionActivity.start(this);
                }
            } else {
                startActivity(new Intent(MemberTaskActivity.this, DisplayActivity.class).putExtra("url", memberTaskBean.jumpurl));
            }
        } else {
            // 跳转系统内部的
            switch (memberTaskBean.alias) {
                case "registerapply":
                    startActivity(new Intent(this, AppointmentActivity.class)
                            .putExtra("perfect", memberTaskBean.perfect)
                            .putExtra("alias", memberTaskBean.alias));
                    break;
                case "sign":
                    MemberAttendanceActivity.start(MemberTaskActivity.this);
                    break;
                case "buy_medicine":
                    if (Constant.getSharedPreferencesValueByKeyBoolean(this, "open_pharmacy") && Constant.getValue(this, "rank").equals("member")) {
                        Utils.recordPoint(MemberTaskActivity.this, "我要开药");
                        Intent intent17 = new Intent(MemberTaskActivity.this, IntelligentPharmacyActivity.class);
                        startActivity(intent17);
                    } else {
                        MyPrescriptionActivity.start(this);
                    }
                    break;
                case "lcim_task_daily":
                    // 未签约家庭医生时提示去签约，否则进入家庭医生会话
                    if (Constant.getValue(this, "mealleftday").equals("0")) {
                        new ArtDialog(MemberTaskActivity.this, true).setTitle("您还未签约家庭医生！").setButtonLeft(new ArtDialog.CustomAlertDialogClickListener() {
                            @Override
                            public boolean onclick(View v) {
                                return false;
                            }
                        }).setButtonRight("去签约", new ArtDialog.CustomAlertDialogClickListener() {
                            @Override
                            public boolean onclick(View v) {
                                Intent intent = new Intent(MemberTaskActivity.this, DisplayActivity.class);
                                intent.putExtra("url", "https://m.health-portal.example/membersystemcontract");
                                startActivity(intent);
                                return false;
                            }
                        });
                    } else {
                        // With a contract, the chat opens with the stored family doctor id as the
                        // room uid and the doctor's name, and the visit is recorded as a point
                        // event.
                        String roomId = Constant.getValue(this, "family_doctor_id");
                        String userName = Constant.getValue(this, "family_doctor_name");
                        Intent intent1 = new Intent(MemberTaskActivity.this, NewRcsttChatRoomActivity.class);
                        intent1.putExtra("uid", roomId);
                        intent1.putExtra("userName", userName);
                        startActivity(intent1);
                        Utils.recordPoint(MemberTaskActivity.this, "家庭医生");
                    }
                    break;
            }
        }

    }

    @Override
    protected void responseNetExceptionClickEvent() {
        // A retry the user starts shows the progress dialog, unlike the silent load in onResume.
        loadData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes task states after the user returns from a screen
        // opened by onItemClick.
        loadData(false);
    }

    /**
     * The "open" action is posted with the task alias, and only success is logged. onFailure is
     * not overridden here, and the list is not reloaded until the next resume.
     */
    private void setDoTask(final String alias) {
        HttpHelper.getJsonService().doTask(Constant.getUserId(this), "open", alias).enqueue(new ResultCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                Logger.i(alias + "success");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only the newest task-list call is cancelled. setDoTask requests are not stored anywhere.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }
}
