/*
 * Builds a button background from two GradientDrawables inside a StateListDrawable: one is shown
 * while the button is pressed and the other at all other times. Callers can change the corner
 * radius, the fill colors and the normal-state stroke after construction. Each change goes
 * straight into the drawables, so it can be made at any time.
 */
package com.mitano.lancareweb.natives.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 圆角按钮，可分别设置常态与按下时的背景色，以及常态描边
 */
public class StateButton extends AppCompatButton {
    /**
     * Shape used when the button is not pressed; only this shape gets a stroke.
     */
    private final GradientDrawable normal = new GradientDrawable();
    private final GradientDrawable pressed = new GradientDrawable();
    /**
     * Color and width are both kept because GradientDrawable.setStroke takes them together, so
     * each setter reapplies the pair. Both default to 0.
     */
    private int strokeColor;
    private int strokeWidth;

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, and the empty state set
        // matches everything, so the pressed entry must be added before it.
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        background.addState(new int[]{}, normal);
        setBackground(background);
    }

    /**
     * @param radius 圆角半径（像素）
     */
    public void setRadius(float radius) {
        // Applied to both shapes so the outline does not change when the button is pressed.
        normal.setCornerRadius(radius);
        pressed.setCornerRadius(radius);
    }

    public void setNormalStrokeColor(int color) {
        strokeColor = color;
        normal.setStroke(strokeWidth, strokeColor);
    }

    /**
     * @param width 描边宽度（像素）
     */
    public void setNormalStrokeWidth(int width) {
        strokeWidth = width;
        normal.setStroke(strokeWidth, strokeColor);
    }

    public void setNormalBackgroundColor(int color) {
        normal.setColor(color);
    }

    public void setPressedBackgroundColor(int color) {
        pressed.setColor(color);
    }
}
