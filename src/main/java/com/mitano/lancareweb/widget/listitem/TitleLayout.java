/*
 * Horizontal title bar that inflates back, title and menu TextViews into itself, with a minimum
 * height of 48dp and white background when the layout gives none. Texts come from the title
 * attribute of the Toolbar styleable and the tl_menu attribute of TitleLayout. Clicks reach an
 * OnTitleClickListener set through setOnTitleClickListener. The static setBackEvent instead makes
 * the back view found in an activity finish that activity.
 */
package com.mitano.lancareweb.widget.listitem;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;

/**
 * 页面标题栏：左侧返回、中间标题、右侧菜单。标题、菜单文字可由布局属性 app:title、app:tl_menu 给出。
 * <p>
 * 页面布局以 R.id.title_layout 标识本控件，而公共 title bar（base.Toolbar）的布局内部也有一个
 * R.id.title_layout 的 RelativeLayout，按 id 绑定时会找到本控件自身，所以这里不继承 Toolbar。
 */
public class TitleLayout extends LinearLayout {
    private final TextView backView;
    private final TextView titleView;
    private final TextView menuView;

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics()));
        // Checked after super, so a background given in the layout XML is kept.
        if (getBackground() == null) {
            setBackgroundColor(0xFFFFFFFF);
        }
        LayoutInflater.from(context).inflate(R.layout.title_layout_bar, this, true);
        backView = (TextView) findViewById(R.id.title_layout_back);
        titleView = (TextView) findViewById(R.id.title_layout_title);
        menuView = (TextView) findViewById(R.id.title_layout_menu);
        // Two typed arrays are read and recycled in turn; a missing attribute yields null, which
        // leaves that text empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Toolbar);
        titleView.setText(a.getString(R.styleable.Toolbar_title));
        a.recycle();
        a = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout);
        menuView.setText(a.getString(R.styleable.TitleLayout_tl_menu));
        a.recycle();
    }

    /**
     * 点击页面标题栏的返回关闭页面
     */
    public static void setBackEvent(final Activity activity) {
        View back = activity.findViewById(R.id.title_layout_back);
        // Pages without this back view are left untouched.
        if (back != null) {
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    /**
     * Each click calls the listener without a null check, so a non-null one is needed. This
     * replaces any click handlers set earlier on both views, including one from setBackEvent.
     */
    public void setOnTitleClickListener(final OnTitleClickListener listener) {
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClick();
            }
        });
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMenuClick();
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMenu(String menu) {
        menuView.setText(menu);
    }

    public void setTitleAndMenu(String title, String menu) {
        setTitle(title);
        setMenu(menu);
    }

    public void setMenuClickable(boolean clickable) {
        // Only the enabled state changes; a disabled TextView does not deliver clicks.
        menuView.setEnabled(clickable);
    }

    /**
     * 右侧菜单
     */
    public View getMenuIcon() {
        // Returns the menu TextView itself.
        return menuView;
    }

    public interface OnTitleClickListener {
        void onBackClick();

        void onMenuClick();
    }

    /**
     * 默认返回关闭传入的页面，菜单无操作
     */
    public static class OnTitleClickListenerImpl implements OnTitleClickListener {
        /**
         * Null with the no-argument constructor, so back clicks then do nothing.
         */
        private Activity activity;

        public OnTitleClickListenerImpl() {
        }

        public OnTitleClickListenerImpl(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onBackClick() {
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public void onMenuClick() {
        }
    }
}
