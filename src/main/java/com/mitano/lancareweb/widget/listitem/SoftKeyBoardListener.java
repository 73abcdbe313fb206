/*
 * Static helper that reports whether the soft keyboard appears open, comparing the window's
 * visible frame with the decor view's height.
 */
package com.mitano.lancareweb.widget.listitem;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 软键盘状态
 */
public class SoftKeyBoardListener {

    private SoftKeyBoardListener() {
    }

    /**
     * 窗口可见区域比根视图矮出四分之一以上时视为软键盘弹出
     */
    public static boolean isSoftKeyBoardShowing(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getHeight();
        // A height of 0, as before layout, reads as closed.
        return height > 0 && height - visible.bottom > height / 4;
    }
}
