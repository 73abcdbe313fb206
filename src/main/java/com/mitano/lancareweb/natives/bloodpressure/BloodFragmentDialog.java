/*
 * Dialog with wheel pickers for either a date or a time, chosen by the fragment's tag: "time"
 * shows the hour/minute wheels and any other tag shows year/month/day. Each wheel range stops at
 * the present moment. Years run from 2000 to the current year, months and days are capped at today
 * when the current year and month are chosen, and in time mode hours and minutes are capped at now
 * when the date passed in arguments is today. Changing a year rebuilds the month and day wheels, a
 * month change rebuilds the day wheel, and an hour change rebuilds the minute wheel. Confirm sends
 * the selection to the ChoiceDate callback and dismisses the dialog.
 */
package com.mitano.lancareweb.natives.bloodpressure;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.wheelview.OnWheelChangedListener;
import com.mitano.lancareweb.widget.wheelview.OnWheelScrollListener;
import com.mitano.lancareweb.widget.wheelview.WheelView;
import com.mitano.lancareweb.widget.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;

public class BloodFragmentDialog extends DialogFragment {

    /**
     * Receives the confirmed values: choiceDate gets a full year and a 1-based month and day, and
     * choiceTime gets an hour from 0 to 23 and a minute.
     */
    interface ChoiceDate {
        public void choiceDate(int year, int month, int day);

        public void choiceTime(int hour, int minute);

    }

    private View inflate;
    private WheelView wheel_day, wheel_month, wheel_year, wheel_hour, wheel_minute;
    private TextView cancel, determine, txt_title;
    ChoiceDate choiceDate;
    String date = "";

    /**
     * Must be called before the user confirms, because both confirm handlers call the callback
     * without a check.
     */
    public void setChoiceDate(ChoiceDate choiceDate) {
        this.choiceDate = choiceDate;
    }

    private LinearLayout linDate, linTime;
    /**
     * In date mode these hold today's date; in time mode they come from the arguments and are
     * compared with today.
     */
    private int curYear, curMonth, curDay;
    private int curHour, curMinute;
    String DATETYPE = "date", TIMETYPE = "time", type;
    /**
     * Set only in time mode, when the argument date equals today; it caps the hour and minute
     * wheels at now.
     */
    private boolean todayFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View front = inflater.inflate(R.layout.fragment_blood_fragment_dialog, container, false);
        // Removes the title bar and makes the window background transparent so only the inflated
        // layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        inflate = front;
        initView();
        return front;
    }

    private void initView() {
        wheel_year = (WheelView) inflate.findViewById(R.id.wheel_year);
        wheel_month = (WheelView) inflate.findViewById(R.id.wheel_month);
        wheel_day = (WheelView) inflate.findViewById(R.id.wheel_day);
        wheel_hour = (WheelView) inflate.findViewById(R.id.wheel_hour);
        wheel_minute = (WheelView) inflate.findViewById(R.id.wheel_minute);
        cancel = (TextView) inflate.findViewById(R.id.cancel);
        determine = (TextView) inflate.findViewById(R.id.determine);
        txt_title = (TextView) inflate.findViewById(R.id.txt_title);

        linDate = (LinearLayout) inflate.findViewById(R.id.linDate);
        linTime = (LinearLayout) inflate.findViewById(R.id.linTime);
        // The tag given when the dialog is shown selects the mode.
        type = getTag();

        if (TIMETYPE.equals(type)) {//时间
            linTime.setVisibility(View.VISIBLE);
            linDate.setVisibility(View.GONE);
            initTime();
        } else {
            linTime.setVisibility(View.GONE);
            linDate.setVisibility(View.VISIBLE);
            initDate();
        }

    }

    private void initDate() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wheel indices become values: the year wheel starts at 2000 and the month and day
                // wheels start at 1, so year index 3 means 2003.
                int year = 2000 + wheel_year.getCurrentItem();
                int month = 1 + wheel_month.getCurrentItem();
                int day = 1 + wheel_day.getCurrentItem();
                choiceDate.choiceDate(year, month, day);
                dismiss();
            }
        });
        Calendar calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(Calendar.MONTH) + 1;
        curDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Years run from 2000 through the current year, so no future year can be picked.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(getActivity(), 2000, curYear);
        numericWheelAdapter.setLabel(" ");
        wheel_year.setViewAdapter(numericWheelAdapter);
        numericWheelAdapter.setTextColor(R.color.black);
        numericWheelAdapter.setTextSize(20);
        wheel_year.setCyclic(false);
        wheel_year.addScrollingListener(startScrollListener);
        // Preselects the current year, which is the last item (index curYear − 2000).
        int yearPosition = returnPosition(2000, curYear, curYear);
        wheel_year.setCurrentItem(yearPosition);
        // The month and day wheels are built from the preselected year before the change listener
        // is attached.
        initStartMonth(2000 + wheel_year.getCurrentItem());
        initStartDayAdapter();
        wheel_year.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                initStartMonth(2000 + wheel_year.getCurrentItem());
                initStartDayAdapter();
            }
        });
    }

    private void initTime() {
        try {
            // Expects "year", a 1-based "month" and "day". If the arguments are missing, the
            // exception is swallowed and the fields stay 0, so todayFlag stays false and all hours
            // and minutes are offered.
            curYear = getArguments().getInt("year");
            curMonth = getArguments().getInt("month");
            curDay = getArguments().getInt("day");
        } catch (Exception e) {
            e.printStackTrace();
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int hour = wheel_hour.getCurrentItem();
                int minute = wheel_minute.getCurrentItem();
                choiceDate.choiceTime(hour, minute);
                dismiss();
            }
        });
        txt_title.setText("选择时间");
        Calendar calendar = Calendar.getInstance();
        curHour = calendar.get(Calendar.HOUR_OF_DAY);
        curMinute = calendar.get(Calendar.MINUTE);

        // curMonth is 1-based, so it is compared with Calendar.MONTH + 1.
        if (curYear == calendar.get(Calendar.YEAR) && curMonth == calendar.get(Calendar.MONTH) + 1 && curDay == calendar.get(Calendar.DAY_OF_MONTH)) {
            todayFlag = true;
        }

        // Any day other than today allows the whole 0–23 range; today stops at the current hour.
        int hour = 23;
        if (todayFlag) {
            hour = curHour;
        }

        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(getActivity(), 0, hour);
        numericWheelAdapter.setLabel(" ");
        wheel_hour.setViewAdapter(numericWheelAdapter);
        // The hour wheel starts at 0, so an index equals the hour and the current hour is
        // preselected.
        int hourPosition = returnPosition(0, hour, curHour);
        wheel_hour.setCurrentItem(hourPosition);
        numericWheelAdapter.setTextColor(R.color.black);
        numericWheelAdapter.setTextSize(20);
        wheel_hour.setCyclic(false);
        // Each hour change rebuilds the minute wheel, because the cap depends on the chosen hour.
        wheel_hour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                initMinute();
            }
        });
        initMinute();
    }

    private void initMinute() {
        int maxMinute = 59;
        // Only the current hour of today is capped. At 14:37 today, hour 14 offers 00–37 and hour
        // 13 offers 00–59.
        if (todayFlag && wheel_hour.getCurrentItem() == curHour) {
            maxMinute = curMinute;
        } else {
            maxMinute = 59;
        }

        // "%02d" shows minutes as two digits.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(getActivity(), 0, maxMinute, "%02d");
        numericWheelAdapter.setLabel(" ");
        wheel_minute.setViewAdapter(numericWheelAdapter);
        numericWheelAdapter.setTextColor(R.color.black);
        numericWheelAdapter.setTextSize(20);
        wheel_minute.setCyclic(false);
        int minutePosition = returnPosition(0, maxMinute, curMinute);
        wheel_minute.setCurrentItem(minutePosition);
    }

    /**
     * 初始化月
     *
     * @param curYear
     */
    private void initStartMonth(int curYear) {
        // When the chosen year is the current year, months stop at the current month; other years
        // get all 12.
        int maxMonth = 12;
        int currentYear = this.curYear;
        if (currentYear == curYear) {
            maxMonth = curMonth;
        } else {
            maxMonth = 12;
        }
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(getActivity(), 1, maxMonth, "%02d");
        numericWheelAdapter1.setLabel(" ");
        wheel_month.setViewAdapter(numericWheelAdapter1);
        numericWheelAdapter1.setTextColor(R.color.black);
        numericWheelAdapter1.setTextSize(20);
        wheel_month.setCyclic(false);
        wheel_month.addScrollingListener(startScrollListener);
        // Preselects curMonth's index, for example returnPosition(1, 12, 5) gives 4. In the
        // current year curMonth is the last item.
        int monthPosition = returnPosition(1, maxMonth, curMonth);
        wheel_month.setCurrentItem(monthPosition);
        wheel_month.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                initStartDayAdapter();
            }
        });

    }

    /**
     * 初始化日
     */
    private void initStartDayAdapter() {
        // Builds a new day adapter from the wheels' current year and month, so it must run after
        // both wheels have adapters.
        wheel_day = (WheelView) inflate.findViewById(R.id.wheel_day);
        int maxDays = getDay(2000 + wheel_year.getCurrentItem(), wheel_month.getCurrentItem() + 1);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(getActivity(), 1, maxDays, "%02d");
        numericWheelAdapter2.setLabel(" ");
        numericWheelAdapter2.setTextColor(R.color.black);
        numericWheelAdapter2.setTextSize(20);
        wheel_day.setViewAdapter(numericWheelAdapter2);
        wheel_day.setCyclic(false);
        wheel_day.addScrollingListener(startScrollListener);
        // Math.min keeps the preselected day in range. If today is the 31st and the chosen month
        // has 30 days, day 30 (index 29) is selected.
        int dayPosition = returnPosition(1, maxDays, Math.min(curDay, maxDays));
        wheel_day.setCurrentItem(dayPosition);
    }

    /**
     * 求每个月的天数
     *
     * @param year
     * @param month
     * @return
     */
    public int getDay(int year, int month) {
        // Leap years are taken as every fourth year, so February 2004 gives 29 days and February
        // 2001 gives 28.
        int isLeapYear = (year % 4);
        int day_num = 30;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day_num = 31;
                break;
            case 2:
                if (isLeapYear == 0) {// 判断是否为闰年
                    day_num = 29;
                } else {
                    day_num = 28;
                }
                break;
            default:
                day_num = 30;
                break;
        }
        // Uses the wheels' selection rather than the parameters, and for the current year and
        // month it caps the count at today's day.
        int mCurYear = 2000 + wheel_year.getCurrentItem();
        int mCurMonth = 1 + wheel_month.getCurrentItem();
        if (mCurYear == curYear && mCurMonth == curMonth) {
            day_num = curDay;
        }
        return day_num;
    }

    OnWheelScrollListener startScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
            // Confirm is disabled while any date wheel is moving, so a value in mid-scroll cannot
            // be submitted.
            determine.setEnabled(false);
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            determine.setEnabled(true);
            int year = 2000 + wheel_year.getCurrentItem();
            int month = 1 + wheel_month.getCurrentItem();
            int day = 1 + wheel_day.getCurrentItem();
            // Holds the settled selection as "year/month/day" without padding, for example
            // "2003/4/9".
            date = year + "/" + month + "/" + day;
            Log.d("lancare", "date:" + date);
        }
    };

    /**
     * 返回当前值在数组中的位置
     *
     * @param min
     * @param max
     * @param current
     * @return
     */
    private int returnPosition(int min, int max, int current) {
        // Counts steps from min until current is reached, so the result is current − min. If
        // current lies outside the range, the result is max − min + 1, one past the last item.
        int j = 0;
        for (int i = min; i < max + 1; i++) {
            if (i == current) {
                break;
            } else {
                j++;
            }
        }
        return j;
    }
}
