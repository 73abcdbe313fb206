/*
 * Builds a calendar header from an inflated layout: a date text plus two icon buttons, whose
 * initial text and images may come from XML attributes. Clicks on the add icon go to onMenu0Click
 * and clicks on the search icon go to onMenu1Click, both on a single optional
 * OnTitleClickListener. With no listener set, clicks do nothing. The date can be replaced later
 * from a string or a Calendar.
 */
package com.mitano.lancareweb.widget.ccalendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.MeasureUtil;

import java.util.Calendar;

public class CalendarTitleView extends FrameLayout {

    private TextView dateView;
    private ImageView searchView;
    private ImageView addView;
    private OnTitleClickListener onTitleClickListener;

    public CalendarTitleView(Context context) {
        this(context, null);
    }

    public CalendarTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true returns this FrameLayout itself, so the lookups below
        // search its newly added children.
        View view = LayoutInflater.from(context).inflate(R.layout.calendar_titile, this, true);
        dateView = (TextView) view.findViewById(R.id.calendar_date);
        addView = (ImageView) view.findViewById(R.id.calendar_add);
        searchView = (ImageView) view.findViewById(R.id.calendar_search);
        // All values are read before recycle, since the TypedArray must not be used after it is
        // recycled.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarTitleView, defStyleAttr, 0);
        // styleable indices: 0 = date text, 1 = add icon, 2 = search icon
        String date = a.getString(0);
        Drawable searchIcon = a.getDrawable(2);
        Drawable addIcon = a.getDrawable(1);
        a.recycle();
        // A missing icon attribute keeps whatever image the layout already gives the view.
        if (searchIcon != null) {
            searchView.setImageDrawable(searchIcon);
        }
        if (addIcon != null) {
            addView.setImageDrawable(addIcon);
        }
        // A missing date attribute yields null, which setDate ignores, so the layout's own text
        // stays.
        setDate(date);
        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after construction still receives
                // clicks.
                if (onTitleClickListener != null) {
                    onTitleClickListener.onMenu0Click();
                }
            }
        });
        searchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTitleClickListener != null) {
                    onTitleClickListener.onMenu1Click();
                }
            }
        });
    }

    /**
     * Null is ignored rather than clearing the text.
     */
    public void setDate(String date) {
        if (date != null) {
            dateView.setText(date);
        }
    }

    public void setDate(Calendar calendar){
        if (calendar != null){
            dateView.setText(DateUtil.format(calendar));
        }
    }

    public void setPaddingLeftRight(int paddingLeftRight){
        // Only the left padding takes the argument; the top padding is the result of
        // MeasureUtil.dp for 12, and the right and bottom padding are set to 0.
        dateView.setPadding(paddingLeftRight,MeasureUtil.dp(getContext(),12),0,0);
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    public interface OnTitleClickListener {
        void onMenu0Click();
        void onMenu1Click();
    }
}
