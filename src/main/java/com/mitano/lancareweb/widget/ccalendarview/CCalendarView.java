/*
 * Places a title view above a custom month grid and holds the state both of them use: the first
 * day of the displayed month, the selected day and the set of dates that have schedules. The inner
 * MonthView draws from that state. It turns taps and horizontal flings into calls to onDayClick,
 * onLastMonthClick, onNextMonthClick or moveMonth, which update the state, redraw and notify the
 * OnCalendarEventListener. Dates are passed to that listener as yyyy-MM-dd strings from
 * DateUtil.format, and schedule dates are matched as the same strings.
 */
package com.mitano.lancareweb.widget.ccalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 月历：顶部为 {@link CalendarTitleView}，下面是星期行和 6×7 的日期格。
 * 点击本月日期选中并回调 onItemClick(yyyy-MM-dd)；点击上/下月的日期或左右滑动翻月，
 * 翻月后回调 onScrollToLeast/onScrollToNext（新月份 1 号的日期）。有日程的日期下方画圆点。
 */
public class CCalendarView extends LinearLayout implements OnCalendarItemClickListener {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final CalendarTitleView titleView;
    private final MonthView monthView;
    /**
     * Holds the first day of the displayed month once the constructor has run; dayAt and
     * compareMonth both measure from it.
     */
    private final Calendar month = DateUtil.create();
    /**
     * Starts at the current moment and is replaced by the Calendar of the tapped day.
     */
    private Calendar selected = DateUtil.create();
    /**
     * Entries are compared with DateUtil.format output, so they must be zero-padded yyyy-MM-dd
     * strings to match.
     */
    private final Set<String> scheduleDates = new HashSet<>();
    private OnCalendarEventListener onCalendarEventListener;

    public CCalendarView(Context context) {
        this(context, null);
    }

    public CCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new CalendarTitleView(context);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView = new MonthView(context);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        month.set(Calendar.DAY_OF_MONTH, 1);
        // The title shows the current date until a day is tapped.
        titleView.setDate(selected);
    }

    public void addTitleClickListener(CalendarTitleView.OnTitleClickListener listener) {
        titleView.setOnTitleClickListener(listener);
    }

    public void setOnCalendarEventListener(OnCalendarEventListener listener) {
        this.onCalendarEventListener = listener;
    }

    /**
     * @param dates 有日程的日期（yyyy-MM-dd），替换原有标记
     */
    public void setScheduleDate(List<String> dates) {
        scheduleDates.clear();
        if (dates != null) {
            scheduleDates.addAll(dates);
        }
        monthView.invalidate();
    }

    /**
     * @return 第 position 格（0..41）对应的日期
     */
    private Calendar dayAt(int position) {
        // Cloning leaves month unchanged. Position 0 is moved back by the weekday column of the
        // 1st: if the 1st is a Wednesday the offset is 3, so position 0 is three days before the
        // 1st and position 3 is the 1st. Cells outside the month give days of the neighbouring
        // months.
        Calendar day = (Calendar) month.clone();
        day.add(Calendar.DAY_OF_MONTH, position - (month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        return day;
    }

    private void moveMonth(int delta) {
        // Calendar.add rolls the year over, so moving back from January lands on December of the
        // previous year, still on day 1.
        month.add(Calendar.MONTH, delta);
        monthView.invalidate();
        if (onCalendarEventListener != null) {
            // The reported date is the 1st of the newly displayed month.
            Calendar day = (Calendar) month.clone();
            String date = DateUtil.format(day);
            if (delta > 0) {
                onCalendarEventListener.onScrollToNext(date);
            } else {
                onCalendarEventListener.onScrollToLeast(date);
            }
        }
    }

    @Override
    public void onDayClick(int position, Calendar calendar) {
        // The stored instance comes from dayAt, which returns a clone, so later changes to month
        // do not move the selection.
        selected = calendar;
        titleView.setDate(calendar);
        monthView.invalidate();
        if (onCalendarEventListener != null) {
            onCalendarEventListener.onItemClick(DateUtil.format(calendar));
        }
    }

    /**
     * Tapping a cell from the previous or next month only turns the page; that day is not
     * selected.
     */
    @Override
    public void onLastMonthClick(int position, Calendar calendar) {
        moveMonth(-1);
    }

    @Override
    public void onNextMonthClick(int position, Calendar calendar) {
        moveMonth(1);
    }

    public interface OnCalendarEventListener {
        void onItemClick(String date);

        void onScrollToNext(String date);

        void onScrollToLeast(String date);
    }

    /**
     * 星期行加 6 行日期格
     */
    private class MonthView extends View {
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint selectPaint = PaintFactory.createFillPaint(0xFF2E7CF6);
        private final Paint dotPaint = PaintFactory.createFillPaint(0xFFFF8A00);
        private final float density;
        private final GestureDetector gestureDetector;

        MonthView(Context context) {
            super(context);
            density = getResources().getDisplayMetrics().density;
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    int position = positionAt(e.getX(), e.getY());
                    if (position < 0) {
                        return false;
                    }
                    Calendar day = dayAt(position);
                    // A negative difference means the cell belongs to the previous month, a
                    // positive one to the next month.
                    int diff = compareMonth(day);
                    if (diff == 0) {
                        onDayClick(position, day);
                    } else if (diff < 0) {
                        onLastMonthClick(position, day);
                    } else {
                        onNextMonthClick(position, day);
                    }
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (Math.abs(velocityX) > Math.abs(velocityY)) {
                        // Only flings that are more horizontal than vertical turn the page. A
                        // leftward fling (negative velocity) moves forward one month, and a
                        // rightward fling moves back one.
                        moveMonth(velocityX < 0 ? 1 : -1);
                        return true;
                    }
                    return false;
                }
            });
            // 连续点击两个日期都按单击处理
            gestureDetector.setOnDoubleTapListener(null);
        }

        private float cellHeight() {
            // Every row, including the weekday header, is 40 dp tall.
            return 40 * density;
        }

        private int compareMonth(Calendar day) {
            // Months are counted as year*12 + month so that year boundaries compare correctly;
            // December of the previous year against January gives -1.
            int a = day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH);
            int b = month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH);
            return a - b;
        }

        /**
         * @return 日期格下标，点在星期行或格外时为 -1
         */
        private int positionAt(float x, float y) {
            // One is subtracted because touch row 0 is the weekday header, so a tap there gives
            // -1. With rows 40 px tall, y = 130 maps to row 2 of the date grid.
            int row = (int) (y / cellHeight()) - 1;
            int col = (int) (x / (getWidth() / 7f));
            if (row < 0 || row >= 6 || col < 0 || col >= 7) {
                return -1;
            }
            return row * 7 + col;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height is always seven rows, the header plus six weeks, whatever the parent
            // offers.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), (int) (cellHeight() * 7));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 7f;
            float h = cellHeight();
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // The negated half of ascent plus descent moves the baseline so that text centres on
            // the given y.
            float textOffset = -(fm.ascent + fm.descent) / 2;
            textPaint.setColor(0xFF999999);
            for (int i = 0; i < 7; i++) {
                canvas.drawText(WEEK[i], cellWidth * i + cellWidth / 2, h / 2 + textOffset, textPaint);
            }
            String selectedDate = DateUtil.format(selected);
            for (int position = 0; position < 42; position++) {
                Calendar day = dayAt(position);
                float cx = cellWidth * (position % 7) + cellWidth / 2;
                // The +1 skips the header row; position 8 is column 1 of the second week row.
                float cy = h * (position / 7 + 1) + h / 2;
                String date = DateUtil.format(day);
                boolean inMonth = compareMonth(day) == 0;
                // The highlight requires the cell to be in the displayed month, so the same date
                // shown greyed in a neighbouring-month cell stays plain.
                if (inMonth && date.equals(selectedDate)) {
                    canvas.drawCircle(cx, cy, Math.min(cellWidth, h) * 0.4f, selectPaint);
                    textPaint.setColor(0xFFFFFFFF);
                } else {
                    textPaint.setColor(inMonth ? 0xFF333333 : 0xFFCCCCCC);
                }
                canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), cx, cy + textOffset, textPaint);
                if (scheduleDates.contains(date)) {
                    // The schedule dot sits 0.32 of a row below the cell centre with a 2 dp
                    // radius, and it is also drawn for cells from neighbouring months.
                    canvas.drawCircle(cx, cy + h * 0.32f, 2 * density, dotPaint);
                }
            }
        }
    }
}
