/*
 * Shows the member's check-in grid for the week and lets them check in for today. onCreate runs
 * initView, which sets up the toolbar, a four-column RecyclerView and the auto-sign switch, and
 * then initData, which fetches the week's records into memberAttendBeens and appends one extra
 * clickable cell. The adapter renders that shared list directly, so each change to it is followed
 * by notifyDataSetChanged. Tapping member_ae_btn calls sign(), which marks the entries flagged
 * today as signed, posts a MemberClubActivity.ChangeGift event and shows the result dialog; both
 * network calls are kept in fields so onDestroy can cancel them.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;
import com.mitano.lancareweb.base.Toolbar;
import com.mitano.lancareweb.dialog.AttendanceDialog;
import com.mitano.lancareweb.dialog.SignRuleDialog;
import com.mitano.lancareweb.dialog.SignSuccessDialog;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberAttendBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberSignBean;
import com.mitano.lancareweb.natives.membersystem.view.AutoLayout;
import com.mitano.lancareweb.natives.membersystem.view.SimpleSwitchButton;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.album.utils.TimeUtils;
import com.http.RetrofitHttp.HttpHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 每日签到
 */

public class MemberAttendanceActivity extends BaseInitActivity implements SimpleSwitchButton.OnCheckedChangeListener {
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.member_ae_autolayout)
    AutoLayout memberAeAutolayout;
    @BindView(R.id.member_ae_recycler)
    RecyclerView memberAeRecycler;
    @BindView(R.id.member_ae_btn)
    TextView memberAeBtn;
    @BindView(R.id.attendance_switch_btn)
    SimpleSwitchButton attendanceSwitchBtn;
    /**
     * Reads memberAttendBeens on every bind and count, so it keeps no copy of the data.
     */
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Backing list for the grid, shared with the adapter. initData clears and refills it in place
     * rather than replacing it, so the adapter keeps reading the same instance.
     */
    List<MemberAttendBean> memberAttendBeens = new ArrayList<>();
    /**
     * Held so onDestroy can cancel a request in flight. Each sign or reload reassigns these
     * fields, so only the latest call of each kind is cancelled.
     */
    private Call<HttpResult<MemberSignBean>> signCall;
    private Call<HttpResult<List<MemberAttendBean>>> resultCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_attendance);
        setTranslucentStatus(this, true, 0);
        // initView runs first, so the adapter and switch are set up before initData starts the
        // request.
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                initView();
                initData();
            }
        });

    }

    private void initView() {
        toolbar.setTitle("每日签到");
        toolbar.setRightText("              \n              ");
        setToolbar(toolbar, true);
        toolbar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SignRuleDialog(MemberAttendanceActivity.this).show();
            }
        });

        // Four columns: for example, seven records plus the appended cell give eight cells, which
        // is two full rows of four.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        memberAeRecycler.setLayoutManager(manager);
        recyclerViewAdapter = new RecyclerViewAdapter(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from getAdapterPosition at click time, which can be -1 while
                // the layout is updating; the bounds check covers that case. Only cells flagged
                // clickable open the dialog.
                if (memberAttendBeens != null && position >= 0 && position < memberAttendBeens.size()) {
                    if (memberAttendBeens.get(position).clickable) {
                        new AttendanceDialog(MemberAttendanceActivity.this).show();
                    }
                }
            }
        });
        memberAeRecycler.setAdapter(recyclerViewAdapter);
        // Restores the stored auto-sign state before the listener is attached, so this initial
        // setChecked cannot write back through onCheckedChanged.
        attendanceSwitchBtn.setChecked(Constant.getSharedPreferencesValueByKeyBoolean(this, "AUTO_OPEN_SIGN"));
        attendanceSwitchBtn.setOnCheckChangeListener(this);
    }

    @Override
    public void onCheckedChanged(SimpleSwitchButton simbleSwitchButton, boolean checkState) {
        // Persists each toggle immediately under the same key that initView reads.
        Constant.editSharedPreferences("AUTO_OPEN_SIGN", checkState, this);
    }

    private void initData() {
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        // Requests the current user's records for the "week" range. The call is kept in resultCall
        // so that onDestroy can cancel it.
        resultCall = HttpHelper.getJsonService().memberAttendance(Constant.getUserId(this), "week");
        resultCall.enqueue(new ResultCallBack<List<MemberAttendBean>>() {
            @Override
            public void onSuccess(List<MemberAttendBean> memberAttendBeens) {
                // On success the status bar and toolbar become transparent; onFailure switches
                // both back to the solid title colour behind the error view.
                BaseInitActivity.setTranslucentStatus(MemberAttendanceActivity.this, true, 0);
                toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                MemberAttendanceActivity.this.memberAttendBeens.clear();
                MemberAttendanceActivity.this.memberAttendBeens.addAll(memberAttendBeens);
                // Appends a placeholder after the server records. With clickable set to true,
                // onBindViewHolder draws the spread image with no bottom text, and sign -1 falls
                // to the switch default. For example, three records become four items, the last
                // being this placeholder.
                MemberAttendBean memberAttendBean = new MemberAttendBean();
                memberAttendBean.sign = -1;
                memberAttendBean.today = false;
                memberAttendBean.healthy = 0;
                memberAttendBean.clickable = true;
                MemberAttendanceActivity.this.memberAttendBeens.add(memberAttendBean);
                if (recyclerViewAdapter != null) {
                    recyclerViewAdapter.notifyDataSetChanged();
                }
                exceptionViewWorker.hidenExceptionView();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                exceptionViewWorker.showNetException(MemberAttendanceActivity.this);
                BaseInitActivity.setTranslucentStatus(MemberAttendanceActivity.this, false, getResources().getColor(R.color.base_title_background_color));
                if (toolbar != null) {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.base_title_background_color));
                }
            }
        });
    }

    /**
     * Parses a yyyy-MM-dd string and re-formats it through TimeUtils with pattern M.d, giving
     * month and day without leading zeros. Empty, null or unparseable input yields an empty
     * string; parse errors are printed, not rethrown.
     */
    private String formateDate(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        } else {
            try {
                String format = "yyyy-MM-dd";
                Date date = new SimpleDateFormat(format, Locale.getDefault()).parse(timestamp);
                return TimeUtils.timeFormat(date.getTime(), "M.d");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private void sign() {
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        // Sends the sign request for the current user and keeps the call in signCall for
        // cancellation.
        signCall = HttpHelper.getJsonService().memberSign(Constant.getUserId(this), "sign");
        signCall.enqueue(new ResultCallBack<MemberSignBean>() {
            @Override
            public void onSuccess(MemberSignBean memberSignBean) {
                // Marks every entry flagged today as signed (sign 1). If no entry is flagged, the
                // grid refreshes with no visible change.
                for (int i = 0; i < memberAttendBeens.size(); i++) {
                    MemberAttendBean memberAttendBean = memberAttendBeens.get(i);
                    if (memberAttendBean.today) {
                        MemberAttendBean memberAttendBean1 = memberAttendBeens.get(i);
                        memberAttendBean1.sign = 1;
                    }
                }
                // Tells subscribers on the default EventBus, through MemberClubActivity's event
                // type, that the sign-in happened.
                EventBus.getDefault().post(new MemberClubActivity.ChangeGift());
                if (recyclerViewAdapter != null) {
                    recyclerViewAdapter.notifyDataSetChanged();
                }

                // The dialog receives the whole response bean.
                new SignSuccessDialog(MemberAttendanceActivity.this, memberSignBean).show();
            }
        });
    }

    @OnClick({R.id.member_ae_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.member_ae_btn:
                sign();
                break;
        }
    }

    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewAdapter> {

        private OnItemClickListener listener;

        public RecyclerViewAdapter(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public MyViewAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(MemberAttendanceActivity.this, R.layout.attendance_week_item_layout, null);
            return new MyViewAdapter(view);
        }

        @Override
        public void onBindViewHolder(final MyViewAdapter holder, int position) {
            MemberAttendBean memberAttendBean = memberAttendBeens.get(position);
            // Clickable cells use the spread artwork and clear the bottom text. Other cells show
            // the formatted date on top and the healthy count below, blank when it is negative;
            // for example, 5 shows "5" and -1 shows nothing.
            if (memberAttendBean.clickable) {
                holder.attendanceWeekItemImg.setImageResource(R.drawable.sign_signdate_spread);
                holder.attendanceWeekItemBottomTv.setText("");
            } else {
                holder.attendanceWeekItemImg.setImageResource(R.drawable.member_ae_day_item_bg_withcoin);
                holder.attendanceWeekItemTopTv.setText(formateDate(memberAttendBean.date));
                String s;
                if (memberAttendBean.healthy >= 0) {
                    s = String.valueOf(memberAttendBean.healthy);
                } else {
                    s = "";
                }

                holder.attendanceWeekItemBottomTv.setText("" + s);
            }
            // Value 3 hides both overlays. Any other value, such as the placeholder's -1, leaves
            // both visibilities as they were on this holder.
            switch (memberAttendBean.sign) {
                //1.已签；2.漏签
                case 1:
                    holder.attendanceWeekItemSigned.setVisibility(View.VISIBLE);
                    holder.attendanceWeekItemMask.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.attendanceWeekItemMask.setVisibility(View.VISIBLE);
                    holder.attendanceWeekItemSigned.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.attendanceWeekItemSigned.setVisibility(View.GONE);
                    holder.attendanceWeekItemMask.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            if (listener != null) {
                // A fresh listener is set on every bind. It reads the position when clicked rather
                // than when bound, so it stays correct after the list changes.
                holder.attendanceWeekItemImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(holder.getAdapterPosition());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return memberAttendBeens.size();
        }

        /**
         * Holds the five views of one grid cell, looked up once per inflated item instead of on
         * every bind.
         */
        class MyViewAdapter extends RecyclerView.ViewHolder {
            private ImageView attendanceWeekItemImg;
            private TextView attendanceWeekItemTopTv;
            private TextView attendanceWeekItemBottomTv;
            private ImageView attendanceWeekItemMask;
            private ImageView attendanceWeekItemSigned;

            private MyViewAdapter(View itemView) {
                super(itemView);
                attendanceWeekItemImg = (ImageView) itemView.findViewById(R.id.attendance_week_item_img);
                attendanceWeekItemTopTv = (TextView) itemView.findViewById(R.id.attendance_week_item_top_tv);
                attendanceWeekItemBottomTv = (TextView) itemView.findViewById(R.id.attendance_week_item_bottom_tv);
                attendanceWeekItemMask = (ImageView) itemView.findViewById(R.id.attendance_week_item_mask);
                attendanceWeekItemSigned = (ImageView) itemView.findViewById(R.id.attendance_week_item_signed);
            }
        }

    }


    /**
     * Carries a grid cell tap back to the activity as an adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    protected void responseNetExceptionClickEvent() {
        initData();
    }

    /**
     * Launch helper that passes no extras; only a Context is needed.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MemberAttendanceActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Cancels whichever requests were started. Each field stays null if its request never ran,
        // for example signCall when the button was never tapped.
        if (null != signCall) {
            signCall.cancel();
        }
        if (null != resultCall) {
            resultCall.cancel();
        }
        super.onDestroy();
    }
}
