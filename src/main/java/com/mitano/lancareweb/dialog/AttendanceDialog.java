/*
 * Shows a month of attendance as a 7-column calendar grid filled from a network request. initView
 * binds the views, installs the adapter and enqueues the request. On success it pads the list with
 * blank cells so the first returned day lands under its weekday column, then appends the server
 * entries and refreshes the grid. The adapter reads the shared datas list directly. onDestory
 * cancels the request and releases the bindings.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberAttendBean;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.album.utils.TimeUtils;
import com.http.RetrofitHttp.HttpHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

/**
 * 考勤dialog
 */
public class AttendanceDialog extends DialogBase {

    Unbinder unbinder;
    @BindView(R.id.attendance_dialog_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.attendance_dialog_close_btn)
    ImageView attendanceDialogCloseBtn;

    /**
     * Holds the blank padding cells followed by the server entries. The adapter reads it by
     * position.
     */
    private List<MemberAttendBean> datas;
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Kept so onDestory can cancel a request still in flight.
     */
    private Call<HttpResult<List<MemberAttendBean>>> resultCall;

    public AttendanceDialog(Activity activity) {
        super(activity);
        // Removes the dialog's title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        datas = new ArrayList<>();
    }

    @Override
    int getLayoutRes() {
        return R.layout.dialog_attendance;
    }

    @Override
    void initView() {
        unbinder = ButterKnife.bind(this);

        // Seven columns give one week per row. This only lines up because of the weekday padding
        // added in onSuccess.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerViewAdapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(recyclerViewAdapter);
        // Asks for the current user's attendance for the "month" range.
        resultCall = HttpHelper.getJsonService().memberAttendance(Constant.getUserId(LCWebApplication._context), "month");
        resultCall.enqueue(new ResultCallBack<List<MemberAttendBean>>() {
            @Override
            public void onSuccess(List<MemberAttendBean> data) {
                // An empty result leaves the grid unchanged and only shows a short failure toast.
                if (data.size() > 0) {
                    // Clearing first stops old padding and entries from doubling up when new data
                    // arrives.
                    datas.clear();
                    String month = data.get(0).date;
                    try {
                        // The weekday is taken from the first entry, which is treated as the first
                        // day shown in the grid.
                        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(month);
                        Calendar calendar = null;
                        if (date != null) {
                            calendar = Calendar.getInstance();
                            calendar.setTime(date);
                        }
                        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so i - 1 blanks
                        // are needed. For example, if the first day is a Wednesday, i is 4, three
                        // blank cells are added, and the day sits in the fourth column.
                        int i = calendar.get(Calendar.DAY_OF_WEEK);
                        for (int j = 0; j < i - 1; j++) {//需要添加i-1个不完整数据
                            MemberAttendBean memberAttendBean = new MemberAttendBean();
                            // A negative sign marks a padding cell, so onBindViewHolder draws it
                            // empty.
                            memberAttendBean.sign = -1;
                            memberAttendBean.today = false;
                            memberAttendBean.healthy = 0;
                            memberAttendBean.date = month;
                            datas.add(memberAttendBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    datas.addAll(data);
                    // The null check covers a callback arriving before the adapter has been
                    // assigned.
                    if (recyclerViewAdapter != null)
                        recyclerViewAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    int getAnimStyle() {
        // Zero means no custom window animation style.
        return 0;
    }

    @OnClick(R.id.attendance_dialog_close_btn)
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public void onDestory() {
        // Cancelled before unbinding so the callback does not update the list after teardown.
        if (resultCall != null) {
            resultCall.cancel();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestory();
    }

    /**
     * Binds each cell from datas. The three kinds are padding cells, today's cell and other days,
     * and the sign value chooses the overlay.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewAdapter> {

        @Override
        public MyViewAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item's layout params come from the grid layout
            // manager rather than the XML root.
            View view = View.inflate(getContext(), R.layout.attendance_item_layout, null);
            return new MyViewAdapter(view);
        }

        @Override
        public void onBindViewHolder(MyViewAdapter holder, int position) {
            MemberAttendBean mAttendBean = datas.get(position);
            // Padding cells clear every field explicitly, because recycled holders may still show
            // a previous day's image and text.
            if (mAttendBean.sign < 0) {
                holder.attendanceMonthItemImg.setBackground(null);
                holder.attendanceMonthItemImg.setImageDrawable(null);
                holder.attendanceMonthItemTopTv.setText("");
                holder.attendanceMonthItemBottomTv.setText("");
                holder.attendanceMonthItemMask.setVisibility(View.GONE);
                holder.attendanceMonthItemSigned.setVisibility(View.INVISIBLE);
            } else {
                // Today's cell gets its own background and text color and a fixed label instead of
                // the date.
                if (mAttendBean.today) {
                    holder.attendanceMonthItemImg.setImageResource(R.drawable.member_ae_dialo_item_bg_now);
                    holder.attendanceMonthItemBottomTv.setTextColor(getContext().getResources().getColor(R.color.member_atten_yellow_text));
                    holder.attendanceMonthItemTopTv.setText("今天");
                } else {
                    holder.attendanceMonthItemImg.setImageResource(R.drawable.member_ae_day_item_bg_withcoin);
                    holder.attendanceMonthItemBottomTv.setTextColor(getContext().getResources().getColor(R.color.member_atten_black_text));
                    holder.attendanceMonthItemTopTv.setText(formateDate(mAttendBean.date));
                }
                // Sign 1 shows the signed mark. Sign 2 shows the mask. Sign 3 shows neither.
                switch (mAttendBean.sign) {//签到
                    case 1:
                        holder.attendanceMonthItemSigned.setVisibility(View.VISIBLE);
                        holder.attendanceMonthItemMask.setVisibility(View.GONE);
                        break;
                    case 2://未签到
                        holder.attendanceMonthItemMask.setVisibility(View.VISIBLE);
                        holder.attendanceMonthItemSigned.setVisibility(View.INVISIBLE);
                        break;
                    case 3://晚于今天的未签到
                        holder.attendanceMonthItemSigned.setVisibility(View.INVISIBLE);
                        holder.attendanceMonthItemMask.setVisibility(View.GONE);
                        break;
                }
                // A negative healthy value shows as empty text. Zero or more shows the number.
                String healthy = mAttendBean.healthy >= 0 ? String.valueOf(mAttendBean.healthy) : "";
                holder.attendanceMonthItemBottomTv.setText(healthy);
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        class MyViewAdapter extends RecyclerView.ViewHolder {
            public ImageView attendanceMonthItemImg;
            public TextView attendanceMonthItemTopTv;
            public TextView attendanceMonthItemBottomTv;
            public ImageView attendanceMonthItemSigned;
            public ImageView attendanceMonthItemMask;

            public MyViewAdapter(View itemView) {
                super(itemView);
                attendanceMonthItemImg = (ImageView) itemView.findViewById(R.id.attendance_month_item_img);
                attendanceMonthItemTopTv = (TextView) itemView.findViewById(R.id.attendance_month_item_top_tv);
                attendanceMonthItemBottomTv = (TextView) itemView.findViewById(R.id.attendance_month_item_bottom_tv);
                attendanceMonthItemSigned = (ImageView) itemView.findViewById(R.id.attendance_month_item_signed);
                attendanceMonthItemMask = (ImageView) itemView.findViewById(R.id.attendance_month_item_mask);
            }
        }
    }

    /**
     * Returns an empty string for null, empty or unparseable input. Otherwise it parses yyyy-MM-dd
     * and passes the millisecond time to TimeUtils.timeFormat with the pattern "M.d".
     */
    private String formateDate(String need) {
        if (TextUtils.isEmpty(need))
            return "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = format.parse(need);
            long time = date.getTime();
            return TimeUtils.timeFormat(time, "M.d");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
