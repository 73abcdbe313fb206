/*
 * Shows a bottom sheet of year, month, day, hour and minute wheels and reports the chosen moment
 * to a listener as a "year-MM-dd HH:mm" string. The year wheel runs from the minimum date's year
 * to ten years later. The month, day, hour and minute wheels start at the current value when the
 * earlier choices match today, so earlier moments are not listed. onChanged keeps the wheels
 * chained: a new year reloads months and days, a new month reloads days, and a new day reloads
 * hours and minutes. On confirm, each wheel index is turned back into a value by adding that
 * wheel's starting offset.
 */
package com.mitano.lancareweb.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.bottomsheet.BottomSheet;
import com.mitano.lancareweb.widget.ccalendarview.DateUtil;
import com.mitano.lancareweb.widget.wheelview.OnWheelChangedListener;
import com.mitano.lancareweb.widget.wheelview.WheelView;
import com.mitano.lancareweb.widget.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;

public class SelectFullDateDialog implements OnWheelChangedListener{

    private Context context;
    private Calendar minDate;
    /**
     * The year range is taken from the minimum date; maxYear is always ten years after minYear.
     */
    private int minYear,maxYear;
    /**
     * Today's year, month (1-based) and day, captured once by calcDate; every "starts at now" test
     * compares against these.
     */
    private int curYear,curMonth,curDay;
    /**
     * The first hour and minute of the time wheels, set by initHour and read again on confirm to
     * turn indexes back into values.
     */
    private int minHour,minMinute;

    private WheelView wheel_year,wheel_month,wheel_day,wheel_hour,wheel_minute;
    private View view;

    private OnSelectedDateListener onSelectedDateListener;

    /**
     * Same as the three-argument constructor with showTime true, so the time wheels are visible.
     */
    public SelectFullDateDialog(Context context, Calendar minDate){
        this.context=context;
        this.minDate = minDate;
        minYear = DateUtil.getYear(minDate);
        maxYear = minYear + 10;
        init(true);
    }

    /***
     *
     * @param context
     * @param minDate 最小日期
     * @param showTime 是否显示时间
     */
    public SelectFullDateDialog(Context context, Calendar minDate, boolean showTime){
        this.context=context;
        this.minDate = minDate;
        minYear = DateUtil.getYear(minDate);
        maxYear = minYear + 10;
        init(showTime);
    }

    private void init(boolean showTime){
        // The sheet is shown before the wheels are filled; the wheels are then loaded into the
        // already visible view.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_select_date,null);
        BottomSheet sheet = new BottomSheet.Builder(context).contentView(view)
                .build();
        sheet.show();

        wheel_year = (WheelView) view.findViewById(R.id.wheel_year);
        wheel_month = (WheelView) view.findViewById(R.id.wheel_month);
        wheel_day = (WheelView) view.findViewById(R.id.wheel_day);
        wheel_hour = (WheelView) view.findViewById(R.id.wheel_hour);
        wheel_minute = (WheelView) view.findViewById(R.id.wheel_minute);

        // Hidden time wheels are still filled by initHour and still read on confirm, so without
        // showTime the string ends in 00:00, or in the current time when today is chosen.
        wheel_hour.setVisibility(showTime ? View.VISIBLE:View.GONE);
        wheel_minute.setVisibility(showTime ? View.VISIBLE:View.GONE);

        // This must run before any wheel is loaded, because the month, day and time loaders
        // compare against curYear, curMonth and curDay.
        calcDate();
        optionNumeric(wheel_year,new NumericWheelAdapter(context,minYear,maxYear));
        // If the current year is in range, the wheel opens on it (index curYear - minYear); if it
        // is below minYear, the loop in returnPosition never runs and index 0 is chosen.
        wheel_year.setCurrentItem(returnPosition(minYear,curYear,curYear));//init year
        wheel_year.addChangingListener(this);

        // Months must load before days, because the day loader reads the month wheel's index; the
        // day loader then loads the time wheels.
        initStartMonth(wheel_year.getCurrentItem()+minYear);
        initStartDayAdapter();
        addClickListener(sheet);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wheel_year) {//更改年 触发 月、日
            int year = wheel_year.getCurrentItem() + minYear;//当前年
            initStartMonth(year);
            initStartDayAdapter();
        } else if (wheel == wheel_month) {//更改月，触发日
            initStartDayAdapter();
        } else if (wheel == wheel_day) {//更改日，触发时 分
            // initHour compares this value with curDay to decide whether the time wheels start at
            // the current hour and minute.
            int day = wheel_day.getCurrentItem() + curDay;
            initHour(day);
        }
    }

    /**
     * 加载月份
     *
     * @param year
     */
    private void initStartMonth(int year) {
        // Outside the current year all twelve months are offered; in the current year the wheel
        // starts at curMonth, so index 0 means curMonth.
        int startMonth = 1;
        if (curYear == year) {
            startMonth = curMonth;
        }
        optionNumeric(wheel_month, new NumericWheelAdapter(context,startMonth, 12, "%02d"));//12月份
        // returnPosition(startMonth, 12, startMonth) is always 0, so a reload always selects the
        // first listed month.
        wheel_month.setCurrentItem(returnPosition(startMonth,12,startMonth));//init month
        wheel_month.addChangingListener(this);
    }

    /**
     * 加载日
     */
    private void initStartDayAdapter() {
        wheel_day = (WheelView) view.findViewById(R.id.wheel_day);
        // 根据选择月份 显示不同天数
        int year = wheel_year.getCurrentItem() + minYear;
        // the month wheel starts at the current month only in the current year
        int month = wheel_month.getCurrentItem() + (year == curYear ? curMonth : 1);
        //当前的day
        int startDay = 1;
        // Only in the current month does the day wheel start at today, so index 0 then means
        // today.
        if (year == curYear && month == curMonth) {
            startDay = DateUtil.getCurrentDay(DateUtil.create());
        }

        Calendar date = DateUtil.create();
        date.set(Calendar.YEAR, year);
        // Calendar months are zero-based, so the 1-based month is reduced by one before the month
        // length is looked up.
        date.set(Calendar.MONTH, month - 1);

        int maxDay = DateUtil.getMaxDayOfMonth(date);

        optionNumeric(wheel_day,new NumericWheelAdapter(context,startDay,maxDay,"%02d"));
        // As with months, this selects index 0, the first listed day.
        wheel_day.setCurrentItem(returnPosition(startDay,maxDay,startDay));//init day
        wheel_day.addChangingListener(this);

        //触发 时-分
        initHour(startDay);
    }

    //加载时 分
    public void initHour(int day){
        int year = wheel_year.getCurrentItem() + minYear;
        int month = wheel_month.getCurrentItem() + curMonth;

        // The bounds reset to 0 on each call, so the time wheels are full unless the day matches
        // today.
        minHour = 0;
        minMinute = 0;
        if(year==curYear && month==curMonth&&day==curDay){
            Calendar nowCal = DateUtil.create();
            minHour = nowCal.get(Calendar.HOUR_OF_DAY);//当前时
            minMinute = nowCal.get(Calendar.MINUTE);//当前分
        }
        optionNumeric(wheel_hour,new NumericWheelAdapter(context,minHour,23,"%02d"));
        optionNumeric(wheel_minute,new NumericWheelAdapter(context,minMinute,59,"%02d"));
        // Both calls resolve to index 0, so the wheels open on their first listed hour and minute.
        wheel_hour.setCurrentItem(returnPosition(minHour,24,minHour));
        wheel_minute.setCurrentItem(returnPosition(minMinute,60,minMinute));
    }

    private void calcDate(){
        Calendar c = Calendar.getInstance();
        curYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based; adding one gives the 1-based month used by every wheel
        // comparison.
        curMonth = c.get(Calendar.MONTH)+1;
        curDay = c.get(Calendar.DATE);
    }

    /**
     * Applies the same label, colour and text size to each wheel and stops it from wrapping past
     * its ends.
     */
    private void optionNumeric(WheelView wheel,NumericWheelAdapter adapter){
        adapter.setLabel(" ");
        adapter.setTextColor(R.color.black);
        adapter.setTextSize(20);
        wheel.setViewAdapter(adapter);
        wheel.setCyclic(false);
    }

    private void addClickListener(final BottomSheet dialog){
        view.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each wheel index is relative to the wheel's first value; outside the current
                // year the month and day wheels start at 1, and the time wheels start at 0.
                int year = wheel_year.getCurrentItem()+minYear;
                int month = wheel_month.getCurrentItem()+1;
                int day = wheel_day.getCurrentItem()+1;
                int hour = wheel_hour.getCurrentItem();
                int minute = wheel_minute.getCurrentItem();
                if(year==curYear){
                    // In the current year, index 0 means curMonth; for example, with curMonth 5,
                    // index 0 gives 1 + 5 - 1 = 5.
                    month+=curMonth-1;
                    if(month==curMonth){
                        // In the current month, the day wheel starts at today; with curDay 12,
                        // index 2 gives 3 + 12 - 1 = 14.
                        day+=curDay-1;
                        // When today is chosen, the time wheels start at minHour and minMinute, so
                        // their indexes are shifted by those values.
                        if(day==curDay){
                            hour += minHour;
                            minute += minMinute;
                        }
                    }
                }
                String dateStr = year+"-"+formatStr(month)+"-"+formatStr(day)+" "+formatStr(hour)+":"+formatStr(minute);
                // Without a listener the choice is discarded, but the sheet is still dismissed.
                if(onSelectedDateListener!=null){
                    onSelectedDateListener.onSelected(dateStr);
                }
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Pads single-digit values with a leading zero, so 7 becomes "07" and 12 stays "12".
     */
    private String formatStr(int val){
        String str = val+"";
        if(str.length()==1){
            str = 0+""+val;
        }
        return str;
    }

    //对外接口
    public void setOnSelectedDateListener(OnSelectedDateListener listener){
        this.onSelectedDateListener = listener;
    }

    public interface OnSelectedDateListener{
        void onSelected(String dateStr);
    }

    /**
     * Returns tagPos - min when tagPos lies in min..max inclusive. Otherwise it returns the number
     * of values walked: for min 3 and max 5, tag 4 gives 1 and tag 9 gives 3.
     */
    private int returnPosition(int min,int max,int tagPos){
        int pos = 0;
        for (int i = min; i < max+1; i++) {
            if(i==tagPos){
                return pos;
            }
            pos++;
        }
        return pos;
    }
}
