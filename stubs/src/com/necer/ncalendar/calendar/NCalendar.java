// Stands in for the NCalendar month calendar view (com.necer.ncalendar), not served by a registry; dates are joda-time.
package com.necer.ncalendar.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.necer.ncalendar.listener.OnCalendarChangedListener;

import org.joda.time.DateTime;

/**
 * 月历：第一行是“‹ yyyy年M月 ›”，第二行是星期，下面六行是日期（周日在前）。
 * 点日期即选中；点标题两侧或灰色的邻月日期即翻月。选中的日期变化时回调监听，
 * 设置监听时先回报当前选中的日期（默认今天），页面据此做首次加载。
 */
public class NCalendar extends View {

    private static final int ROWS = 8;
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DateTime selected = new DateTime().withTimeAtStartOfDay();
    private OnCalendarChangedListener listener;

    public NCalendar(Context context) {
        this(context, null);
    }

    public NCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onCalendarChanged(selected);
        }
    }

    /** 当前月份表格左上角（周日）的日期 */
    private DateTime firstCell() {
        DateTime first = selected.withDayOfMonth(1);
        return first.minusDays(first.getDayOfWeek() % 7);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int row = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, resolveSize(row * ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / (float) ROWS;
        paint.setTextSize(cellH * 0.4f);
        float baseline = cellH / 2 - (paint.descent() + paint.ascent()) / 2;

        paint.setColor(Color.DKGRAY);
        canvas.drawText("‹", cellW / 2, baseline, paint);
        canvas.drawText("›", getWidth() - cellW / 2, baseline, paint);
        canvas.drawText(selected.getYear() + "年" + selected.getMonthOfYear() + "月", getWidth() / 2f, baseline, paint);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellW * i + cellW / 2, cellH + baseline, paint);
        }
        DateTime day = firstCell();
        for (int i = 0; i < 42; i++, day = day.plusDays(1)) {
            float cx = cellW * (i % 7) + cellW / 2;
            float top = cellH * (2 + i / 7);
            if (day.equals(selected)) {
                paint.setColor(Color.rgb(0x2E, 0x9B, 0xF0));
                canvas.drawCircle(cx, top + cellH / 2, Math.min(cellW, cellH) * 0.42f, paint);
                paint.setColor(Color.WHITE);
            } else if (day.getMonthOfYear() != selected.getMonthOfYear()) {
                paint.setColor(Color.LTGRAY);
            } else {
                paint.setColor(Color.BLACK);
            }
            canvas.drawText(String.valueOf(day.getDayOfMonth()), cx, top + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        int col = Math.min(6, Math.max(0, (int) (event.getX() / (getWidth() / 7f))));
        int row = (int) (event.getY() / (getHeight() / (float) ROWS));
        DateTime date;
        if (row == 0 && col == 0) {
            date = selected.minusMonths(1).withDayOfMonth(1);
        } else if (row == 0 && col == 6) {
            date = selected.plusMonths(1).withDayOfMonth(1);
        } else if (row >= 2 && row < ROWS) {
            date = firstCell().plusDays((row - 2) * 7 + col);
        } else {
            return true;
        }
        if (!date.equals(selected)) {
            selected = date;
            invalidate();
            if (listener != null) {
                listener.onCalendarChanged(selected);
            }
        }
        return true;
    }
}
