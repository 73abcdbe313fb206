/*
 * Builds a wrap-content popup from a layout resource chosen on a Builder. build runs the
 * constructor, which inflates the layout and creates a focusable PopupWindow that dismisses on
 * outside touches. The constructor then hands the window, its root view and the layout id straight
 * to the ViewClickListener. The listener can find child views and wire clicks before showAsDown
 * displays the popup.
 */
package com.mitano.lancareweb.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 通用弹窗：由 Builder 指定布局，创建后把弹窗与内容视图交给 ViewClickListener 初始化
 */
public class CommonPopWindow {
    private final PopupWindow popupWindow;

    private CommonPopWindow(Context context, Builder builder) {
        // Inflated without a parent, so the root's layout width and height attributes are not
        // applied; the window wraps its content instead.
        View view = LayoutInflater.from(context).inflate(builder.layoutResId, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        if (builder.listener != null) {
            builder.listener.getChildView(popupWindow, view, builder.layoutResId);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * 显示在 anchor 下方
     */
    public CommonPopWindow showAsDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
        return this;
    }

    public interface ViewClickListener {
        void getChildView(PopupWindow popupWindow, View view, int layoutResId);
    }

    public static class Builder {
        /**
         * Stays 0 unless setView is called, so setView must come before build.
         */
        private int layoutResId;
        private ViewClickListener listener;

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setViewOnClickListener(ViewClickListener listener) {
            this.listener = listener;
            return this;
        }

        public CommonPopWindow build(Context context) {
            return new CommonPopWindow(context, this);
        }
    }
}
