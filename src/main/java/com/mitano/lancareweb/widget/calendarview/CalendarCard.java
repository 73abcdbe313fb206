/*
 * Draws one month as a grid of 7 columns and 6 rows of day numbers, with Sunday in the first
 * column. A filled circle is drawn behind marked days and behind the tapped day. The month starts
 * as the current one; skipSlide switches to another month of the same year and reports the change,
 * and a tap on a day selects it and reports that date. onDraw and onTouchEvent use the same cell
 * arithmetic through firstColumn, so drawing and hit-testing stay aligned.
 */
package com.mitano.lancareweb.widget.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.mitano.lancareweb.bean.CalendarBean;
import com.mitano.lancareweb.widget.ccalendarview.PaintFactory;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 一个月的日历卡片：今年第 skipSlide(月份下标) 个月，有记录的日期画底色，点击日期回调 clickDate
 */
public class CalendarCard extends View {
    private static final int ROWS = 6;
    private final OnCellClickListener listener;
    /**
     * Holds day-of-month numbers only, so the marks apply to whichever month is shown until the
     * list is replaced.
     */
    private final Set<Integer> markedDays = new HashSet<>();
    /**
     * Kept on day 1 of the displayed month, so DAY_OF_WEEK gives the weekday of the 1st.
     */
    private final Calendar month = Calendar.getInstance();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = PaintFactory.createFillPaint(0xFFE53935);
    /**
     * The day of month the user last tapped, or -1 when nothing is selected.
     */
    private int selectedDay = -1;

    public CalendarCard(Context context, OnCellClickListener listener, List<CalendarBean> days) {
        super(context);
        this.listener = listener;
        month.set(Calendar.DAY_OF_MONTH, 1);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        setDaysHasThingList(days);
    }

    /**
     * @param days 有记录的日期（按 daynum 标记），null 清空
     */
    public void setDaysHasThingList(List<CalendarBean> days) {
        markedDays.clear();
        if (days != null) {
            for (CalendarBean bean : days) {
                // Each daynum is trimmed and parsed, so " 05" marks day 5. Empty values are
                // skipped, and values made only of blanks fail parsing and are skipped too.
                if (!TextUtils.isEmpty(bean.getDaynum())) {
                    try {
                        markedDays.add(Integer.parseInt(bean.getDaynum().trim()));
                    } catch (NumberFormatException ignored) {
                        // 非数字的日期不标记
                    }
                }
            }
        }
        invalidate();
    }

    /**
     * 显示今年第 monthIndex 个月（0 为一月），并回调 changeDate
     */
    public void skipSlide(int monthIndex) {
        month.set(Calendar.MONTH, monthIndex);
        month.set(Calendar.DAY_OF_MONTH, 1);
        // Clearing the selection keeps a day tapped in the old month from showing as selected in
        // the new one.
        selectedDay = -1;
        invalidate();
        if (listener != null) {
            // The month is reported 1-based, so index 0 is reported as month 1.
            listener.changeDate(new CustomDate(month.get(Calendar.YEAR), monthIndex + 1, 1));
        }
    }

    private int firstColumn() {
        // Sunday maps to column 0 and Saturday to 6; a month whose 1st is a Tuesday starts in
        // column 2.
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        // Without an exact height, the card is sized so each cell is square: 6 rows of width/7. A
        // width of 700 px gives a height of 600 px.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width * ROWS / 7;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / (float) ROWS;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            // Cells are counted left to right and then top to bottom. With the 1st in column 2,
            // day 10 lands in cell 11, which is row 1, column 4.
            int cell = firstColumn() + day - 1;
            float cx = cellW * (cell % 7) + cellW / 2;
            float cy = cellH * (cell / 7) + cellH / 2;
            boolean marked = markedDays.contains(day);
            if (marked || day == selectedDay) {
                // When a marked day is also selected, the selection colour is used.
                markPaint.setColor(day == selectedDay ? 0xFF2E7CF6 : 0xFFE53935);
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.38f, markPaint);
            }
            textPaint.setColor(marked || day == selectedDay ? 0xFFFFFFFF : 0xFF333333);
            // Shifting the baseline by half of ascent plus descent centres the glyphs vertically
            // on cy, because ascent is negative.
            canvas.drawText(String.valueOf(day), cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            int col = (int) (event.getX() / (getWidth() / 7f));
            int row = (int) (event.getY() / (getHeight() / (float) ROWS));
            // Reverses the drawing formula. With the 1st in column 2, a tap in row 0, column 2
            // gives day 1. Taps in the blank cells before the 1st or after the last day fall
            // outside that range and are ignored.
            int day = row * 7 + col - firstColumn() + 1;
            if (day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                selectedDay = day;
                invalidate();
                if (listener != null) {
                    listener.clickDate(new CustomDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, day));
                }
            }
        }
        // The event is always consumed, including ACTION_DOWN, so the view keeps receiving the
        // gesture up to ACTION_UP.
        return true;
    }

    public interface OnCellClickListener {
        void clickDate(CustomDate date);

        void changeDate(CustomDate date);
    }
}
