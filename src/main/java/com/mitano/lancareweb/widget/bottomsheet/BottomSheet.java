/*
 * Shows a caller-supplied view as a full-width dialog anchored to the bottom of the screen, which
 * closes when the user touches outside it. Builder collects the context and the content view, and
 * build() hands them to the private constructor, which configures the window.
 */
package com.mitano.lancareweb.widget.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 从屏幕底部弹出、占满宽度的对话框，内容由 Builder.contentView 指定；点外部关闭
 */
public class BottomSheet extends Dialog {

    private BottomSheet(Context context, View contentView) {
        super(context);
        // The title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background and the zero decor padding remove the dialog
            // frame, so the content view's own background fills the sheet from edge to edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    public static class Builder {
        private final Context context;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * Each call builds a separate dialog from the stored context and content view.
         */
        public BottomSheet build() {
            return new BottomSheet(context, contentView);
        }
    }
}
