package com.mitano.lancareweb.natives.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.mitano.lancareweb.R;

/**
 * 分段选择控件：横向等分的若干段，点击一段即选中它并回调 OnSegmentChangedListener。
 * 代码中 setSelectedIndex 只改变显示，不回调。
 */
public class SegmentControlView extends View {
    private static final int COLOR_MAIN = 0xFF2E7CF6;
    private static final int COLOR_BACKGROUND = 0xFFFFFFFF;

    private String[] texts = new String[0];
    private int selectedIndex;
    private OnSegmentChangedListener onSegmentChangedListener;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;

    public SegmentControlView(Context context) {
        this(context, null);
    }

    public SegmentControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentControlView);
        String textAttr = a.getString(R.styleable.SegmentControlView_scv_texts);
        a.recycle();
        if (textAttr != null) {
            texts = textAttr.split("\\|");
        }
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(COLOR_MAIN);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(COLOR_MAIN);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        setClickable(true);
    }

    public void setTexts(String[] texts) {
        this.texts = texts == null ? new String[0] : texts;
        if (selectedIndex >= this.texts.length) {
            selectedIndex = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        invalidate();
    }

    public void setOnSegmentChangedListener(OnSegmentChangedListener listener) {
        this.onSegmentChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String text : texts) {
            textWidth = Math.max(textWidth, textPaint.measureText(text));
        }
        int width = (int) ((textWidth + 24 * density) * texts.length) + getPaddingLeft() + getPaddingRight();
        int height = (int) (32 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (texts.length == 0) {
            return;
        }
        float half = strokePaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + half;
        float top = getPaddingTop() + half;
        float right = getWidth() - getPaddingRight() - half;
        float bottom = getHeight() - getPaddingBottom() - half;
        float segment = (right - left) / texts.length;
        float radius = 4 * density;
        fillPaint.setColor(COLOR_BACKGROUND);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = (top + bottom) / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < texts.length; i++) {
            float l = left + i * segment;
            if (i == selectedIndex) {
                fillPaint.setColor(COLOR_MAIN);
                rect.set(l, top, l + segment, bottom);
                canvas.drawRect(rect, fillPaint);
            } else if (i > 0) {
                canvas.drawLine(l, top, l, bottom, strokePaint);
            }
            textPaint.setColor(i == selectedIndex ? COLOR_BACKGROUND : COLOR_MAIN);
            canvas.drawText(texts[i], l + segment / 2, baseline, textPaint);
        }
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, strokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || texts.length == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            if (x >= getPaddingLeft() && x < getPaddingLeft() + contentWidth
                    && event.getY() >= 0 && event.getY() < getHeight()) {
                int index = (int) ((x - getPaddingLeft()) * texts.length / contentWidth);
                if (index != selectedIndex) {
                    selectedIndex = index;
                    invalidate();
                    if (onSegmentChangedListener != null) {
                        onSegmentChangedListener.onSegmentChanged(index);
                    }
                }
            }
        }
        return true;
    }

    public interface OnSegmentChangedListener {
        void onSegmentChanged(int newSelectedIndex);
    }
}
