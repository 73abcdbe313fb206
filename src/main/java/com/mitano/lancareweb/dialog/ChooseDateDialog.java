/*
 * Shows a bottom-sheet date picker with year, month and day wheels as soon as it is constructed.
 * Each wheel's selected index maps to a value by an offset: the year is the index plus minDate,
 * and the month and day are the index plus one. The year wheel runs from minDate to the current
 * year. Changing the year rebuilds the month and day wheels, and changing the month rebuilds the
 * day wheel, so no date after today can be picked. Confirm passes the chosen date to the listener
 * from setOnSelectedDateListener, which is read at click time, so it can be set after
 * construction.
 */
package com.mitano.lancareweb.dialog;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.bottomsheet.BottomSheet;
import com.mitano.lancareweb.widget.wheelview.OnWheelChangedListener;
import com.mitano.lancareweb.widget.wheelview.OnWheelScrollListener;
import com.mitano.lancareweb.widget.wheelview.WheelView;
import com.mitano.lancareweb.widget.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;

public class ChooseDateDialog {

    private Context context;
    private View view;

    private WheelView wheel_year;
    private WheelView wheel_month;
    private WheelView wheel_day;
    private View cancel;
    private View confirm;

    private int curYear;
    private int curMonth;
    private int curDay;

    private OnSelectedDateListener onSelectedDateListener;
    /**
     * The lowest year on the year wheel. The second constructor overrides it, and every
     * index-to-year conversion adds it.
     */
    private int minDate = 1950;

    /**
     * The sheet is shown from inside the constructor, so creating the object is enough to display
     * it.
     */
    public ChooseDateDialog(Context context) {
        this.context = context;


        init();
    }

    public ChooseDateDialog(Context context, int minDate) {
        this.context = context;
        this.minDate = minDate;
        init();
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_date, null);
        final BottomSheet dialog = new BottomSheet.Builder(context)
                .contentView(view)
                .build();
        dialog.show();


        wheel_year = (WheelView) view.findViewById(R.id.wheel_year);
        wheel_month = (WheelView) view.findViewById(R.id.wheel_month);
        wheel_day = (WheelView) view.findViewById(R.id.wheel_day);
        cancel = view.findViewById(R.id.cancel);
        confirm = view.findViewById(R.id.cancel);


        // Today's year, month and day are read once here. They set both the upper limits and the
        // initial selection for as long as this dialog exists.
        Calendar c = Calendar.getInstance();
        curYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding one gives 1 to 12, which matches the month
        // wheel's labels.
        curMonth = c.get(Calendar.MONTH) + 1;
        curDay = c.get(Calendar.DAY_OF_MONTH);
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(context, minDate, curYear);
        numericWheelAdapter1.setLabel(" ");
        wheel_year.setViewAdapter(numericWheelAdapter1);
        numericWheelAdapter1.setTextColor(R.color.black);
        numericWheelAdapter1.setTextSize(20);
        wheel_year.setCyclic(false);
        wheel_year.addScrollingListener(startScrollListener);

        // Selects the current year, which sits at index curYear - minDate, the last item on the
        // wheel.
        wheel_year.setCurrentItem(returnPosition(minDate, curYear, curYear));

        // The month wheel depends on the selected year and the day wheel depends on both, so they
        // are built in this order.
        initStartMonth(wheel_year.getCurrentItem() + minDate);
        initStartDayAdapter();

        wheel_year.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                initStartMonth(wheel_year.getCurrentItem() + minDate);
                initStartDayAdapter();
            }
        });

        // The confirm and cancel handlers are attached to confirm_btn and cancel_btn. The cancel
        // and confirm fields are not used.
        view.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = wheel_year.getCurrentItem() + minDate;
                int month = wheel_month.getCurrentItem() + 1;
                int day = wheel_day.getCurrentItem() + 1;
                if (onSelectedDateListener != null) {
                    onSelectedDateListener.onSelected(year, month, day);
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
     * When the current year is selected, the last month offered is the current month; in every
     * other year it is 12.
     */
    private void initStartMonth(int year) {
        int maxMonth;
        if (curYear == year)
            maxMonth = curMonth;
        else
            maxMonth = 12;

        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(context, 1, maxMonth, "%02d");
        numericWheelAdapter2.setLabel(" ");
        wheel_month.setViewAdapter(numericWheelAdapter2);
        numericWheelAdapter2.setTextColor(R.color.black);
        numericWheelAdapter2.setTextSize(20);
        wheel_month.setCyclic(false);
        wheel_month.addScrollingListener(startScrollListener);
        // The month wheel is reset to the current month's position, curMonth - 1, whichever year
        // was picked.
        wheel_month.setCurrentItem(returnPosition(1, maxMonth, curMonth));
        wheel_month.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                initStartDayAdapter();
            }
        });

    }


    /**
     * The maximum day comes from getDay for the selected year and month. The wheel is rebuilt from
     * scratch each time, so the old day selection is lost.
     */
    private void initStartDayAdapter() {
        wheel_day =  (WheelView) view.findViewById(R.id.wheel_day);
        int maxDay = getDay(wheel_year.getCurrentItem() + minDate, wheel_month.getCurrentItem() + 1);
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(context, 1, maxDay, "%02d");
        numericWheelAdapter3.setLabel(" ");
        numericWheelAdapter3.setTextColor(R.color.black);
        numericWheelAdapter3.setTextSize(20);
        wheel_day.setViewAdapter(numericWheelAdapter3);
        wheel_day.setCyclic(false);
        wheel_day.addScrollingListener(startScrollListener);
        // curDay is capped at maxDay, so a shorter month selects its last day.
        int pos = returnPosition(1, maxDay, Math.min(curDay, maxDay));
        wheel_day.setCurrentItem(pos);
    }

    /**
     * 返回月对应的天数
     */
    public int getDay(int year, int month) {
        // Any year divisible by 4 counts as a leap year here: February gives 29 when year % 4 == 0
        // and 28 otherwise, and month 4 gives 30.
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        // This check reads the wheels' current selection, not the arguments. When the wheels show
        // the current year and month, the result becomes today's day, which caps the day wheel at
        // today.
        int curSelectYear = wheel_year.getCurrentItem() + minDate;
        int curSelectMonth = wheel_month.getCurrentItem() + 1;
        if (curSelectYear == curYear && curSelectMonth == curMonth) {
            day = curDay;
        }
        return day;
    }

    /**
     * Attached to all three wheels. When scrolling ends it only logs the selected date as
     * year/month/day.
     */
    OnWheelScrollListener startScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            String date = (wheel_year.getCurrentItem() + minDate) + "/" + (wheel_month.getCurrentItem() + 1) + "/" + (wheel_day.getCurrentItem() + 1);
            Log.d("lancare", "date:" + date);
        }
    };


    public void setOnSelectedDateListener(OnSelectedDateListener onSelectedDateListener) {
        this.onSelectedDateListener = onSelectedDateListener;
    }

    public interface OnSelectedDateListener {

        void onSelected(int year, int month, int day);
    }

    /**
     * @param start 起始数值
     * @param end   结束数值
     * @param now   现在的数据
     * @return 现在数值的位置
     */
    private int returnPosition(int start, int end, int now) {
        int pos = 0;
        for (int i = start; i < end + 1; i++) {
            if (i == now) {
                return pos;
            }
            pos++;
        }
        return pos;
    }



}
