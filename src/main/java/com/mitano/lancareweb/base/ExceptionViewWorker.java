/*
 * Shows and hides a full-size network-error view layered over a FrameLayout. The view is inflated
 * once and reused, and taps on it go to a callback.
 */
package com.mitano.lancareweb.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mitano.lancareweb.R;

/**
 * 添加覆盖在contentView上的的异常view
 */
public class ExceptionViewWorker {

    private FrameLayout rootFrameLayout;
    private View exceptionView;
    private ExceptionCallBack exceptionCallBack;

    public ExceptionViewWorker(FrameLayout rootFrameLayout, ExceptionCallBack exceptionCallBack) {
        this.rootFrameLayout = rootFrameLayout;
        this.exceptionCallBack = exceptionCallBack;
    }

    /**
     * 展示异常view
     */
    public void showNetException(Context context) {
        if (rootFrameLayout == null) {
            return;
        }
        if (exceptionView == null) {
            // Inflated without a parent, so the root params in the layout are ignored.
            // Match-parent params are supplied when the view is added.
            exceptionView = LayoutInflater.from(context).inflate(R.layout.net_exception_layout, null);
        }

        // Removing it first lets repeated calls re-add the same view, instead of failing because
        // the view already has a parent.
        rootFrameLayout.removeView(exceptionView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootFrameLayout.addView(exceptionView, layoutParams);
        // Brings the overlay above the content views added earlier to the same frame.
        exceptionView.bringToFront();
        exceptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (exceptionCallBack != null)
                    exceptionCallBack.onExceptionCallBack();
            }
        });
    }

    /**
     * 隐藏异常view
     */
    public void hidenExceptionView() {
        if (rootFrameLayout != null) {
            // The view stays cached, so the next show reuses it.
            rootFrameLayout.removeView(exceptionView);
        }
    }


    public interface ExceptionCallBack {
        void onExceptionCallBack();
    }
}
