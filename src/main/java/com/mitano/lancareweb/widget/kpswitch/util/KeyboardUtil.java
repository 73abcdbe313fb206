/*
 * Shows and hides the soft keyboard through InputMethodManager and watches an activity's layout to
 * detect when the keyboard is open. The layout listener stores the keyboard height in a static
 * field, which KPSwitchPanelLinearLayout reads to size its panel. It also hides the given panel
 * while the keyboard is up and reports only changes between shown and hidden.
 */
package com.mitano.lancareweb.widget.kpswitch.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具：显示/隐藏软键盘，监听软键盘弹出并在弹出时收起面板
 */
public class KeyboardUtil {
    /**
     * Shared by all attached activities; the layout listener writes it and getLastKeyboardHeight
     * reads it.
     */
    private static int lastKeyboardHeight;

    private KeyboardUtil() {
    }

    /**
     * @return 最近一次弹出的软键盘高度（像素），未弹出过为 0
     */
    public static int getLastKeyboardHeight() {
        return lastKeyboardHeight;
    }

    public static void showKeyboard(View view) {
        // Focus is requested first, because showSoftInput acts on the view that receives input.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The given view's window token identifies the window whose keyboard is closed; focus
            // is cleared afterwards.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        view.clearFocus();
    }

    /**
     * 监听 activity 的软键盘：弹出时记下高度并收起 panel，状态变化时回调 listener
     */
    public static void attach(Activity activity, final View panel, final OnKeyboardShowingListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so a first layout with the keyboard hidden sends no callback.
            private boolean showing;
            private final Rect frame = new Rect();

            @Override
            public void onGlobalLayout() {
                View root = content.getRootView();
                root.getWindowVisibleDisplayFrame(frame);
                // The keyboard height is the distance from the root view's bottom to the visible
                // frame's bottom, and more than a quarter of the root counts as open. A 2000 px
                // root with frame bottom 1200 px gives 800 px, which is above 500, so the keyboard
                // counts as open.
                int covered = root.getHeight() - frame.bottom;
                boolean nowShowing = root.getHeight() > 0 && covered > root.getHeight() / 4;
                if (nowShowing) {
                    // While the keyboard is open the height is updated on every layout pass, not
                    // only when the state changes.
                    lastKeyboardHeight = covered;
                    if (panel != null) {
                        panel.setVisibility(View.GONE);
                    }
                }
                // The listener fires only when the state flips between shown and hidden.
                if (nowShowing != showing) {
                    showing = nowShowing;
                    if (listener != null) {
                        listener.onKeyboardShowing(nowShowing);
                    }
                }
            }
        });
    }

    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean isShowing);
    }
}
