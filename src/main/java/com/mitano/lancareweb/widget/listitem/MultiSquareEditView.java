/*
 * Numeric edit text limited to six characters. It removes its background and draws six square
 * boxes itself, with one character centred in each and a cursor bar in the first empty box. A text
 * watcher calls the listener whenever the text reaches six characters, and clearText empties it
 * for another attempt.
 */
package com.mitano.lancareweb.widget.listitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * 验证码输入框：6 个方格各显示一位，输满 6 位时回调 InputCompleteListener
 */
public class MultiSquareEditView extends AppCompatEditText {
    private static final int COUNT = 6;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint();
    /**
     * Null until set; completion is then not reported.
     */
    private InputCompleteListener inputCompleteListener;

    public MultiSquareEditView(Context context) {
        this(context, null);
    }

    public MultiSquareEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(0xFFCCCCCC);
        cursorPaint.setColor(0xFF2E7CF6);
        cursorPaint.setStrokeWidth(2 * density);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        setBackground(null);
        // Long press is turned off, so the selection and paste menu does not open.
        setLongClickable(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change that leaves six characters, so setting a full value again
                // reports it again.
                if (s.length() == COUNT && inputCompleteListener != null) {
                    inputCompleteListener.inputComplete(s.toString());
                }
            }
        });
    }

    public void setOnInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public void clearText() {
        setText("");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so this method draws all visible content. The box side is
        // the lesser of the width share and the height minus the stroke: width 360 at density 2
        // gives a gap of 16 and a side of (360-80)/6 ≈ 46.7.
        float gap = 8 * getResources().getDisplayMetrics().density;
        float size = Math.min((getWidth() - gap * (COUNT - 1)) / COUNT, getHeight() - boxPaint.getStrokeWidth());
        // Leftover width is split evenly on both sides, centring the row of boxes.
        float left = (getWidth() - size * COUNT - gap * (COUNT - 1)) / 2;
        float top = (getHeight() - size) / 2;
        CharSequence text = getText() == null ? "" : getText();
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < COUNT; i++) {
            float l = left + i * (size + gap);
            canvas.drawRect(l, top, l + size, top + size, boxPaint);
            if (i < text.length()) {
                // The baseline is moved by half of ascent plus descent, which centres the glyph
                // vertically in the box.
                canvas.drawText(text, i, i + 1, l + size / 2, top + size / 2 - (fm.ascent + fm.descent) / 2, textPaint);
            } else if (i == text.length() && isCursorVisible() && isFocused()) {
                // The cursor bar spans the middle half of the box and shows only while the field
                // is focused.
                canvas.drawLine(l + size / 2, top + size / 4, l + size / 2, top + size * 3 / 4, cursorPaint);
            }
        }
    }

    public interface InputCompleteListener {
        void inputComplete(String content);
    }
}
