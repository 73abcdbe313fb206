package com.mitano.lancareweb.natives.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 从屏幕底部弹出的窗口，显示时调暗所在页面，关闭后恢复。内容视图由子类按参数创建。
 */
public abstract class BottomPushPopupWindow<T> extends PopupWindow {
    private static final float DIM_ALPHA = 0.5f;
    protected Context context;
    private Activity shownIn;

    public BottomPushPopupWindow(Context context, T t) {
        super(context);
        this.context = context;
        init(generateCustomView(t));
    }

    public BottomPushPopupWindow(Context context, int resource) {
        super(context);
        this.context = context;
        init(generateCustomView(resource));
    }

    protected abstract View generateCustomView(T t);

    protected abstract View generateCustomView(int customView);

    private void init(View contentView) {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
                shownIn = null;
            }
        });
    }

    /**
     * 在 activity 底部显示
     */
    public void show(Activity activity) {
        shownIn = activity;
        setWindowAlpha(DIM_ALPHA);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void setWindowAlpha(float alpha) {
        if (shownIn == null) {
            return;
        }
        WindowManager.LayoutParams lp = shownIn.getWindow().getAttributes();
        lp.alpha = alpha;
        shownIn.getWindow().setAttributes(lp);
    }
}
