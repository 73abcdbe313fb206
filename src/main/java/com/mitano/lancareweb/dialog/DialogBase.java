/*
 * Base for full-screen dialogs. Subclasses supply a layout resource, an optional window animation
 * and an initView step. onCreate inflates the layout, makes the window fill the screen with center
 * gravity, and then calls initView. Because of this order, a subclass's views only exist after the
 * dialog has been created, which usually happens on the first show().
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mitano.lancareweb.R;

public abstract class DialogBase extends Dialog {

    public Activity mActivity;
    public DialogBase(Activity context) {
        // Uses R.style.dialogs unless the second constructor is given another style.
        super(context, R.style.dialogs);
        mActivity = context;
    }

    public DialogBase(Activity context, int style) {
        super(context, style);
        mActivity = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(getLayoutRes(), null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        // 0 means no override, so the window keeps the animation defined by its style.
        int animStyle = getAnimStyle();
        if (animStyle != 0)
            window.setWindowAnimations(animStyle);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        // y is set to the display height, while x is 0 and gravity is centered.
        int height = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        layoutParams.y = height;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        onWindowAttributesChanged(layoutParams);
        // Called last, after setContentView, so findViewById in subclasses can find the inflated
        // views.
        initView();
    }

    abstract void initView();

    abstract int getAnimStyle();

    abstract int getLayoutRes();


    /**
     * Dismisses only when the dialog is showing.
     */
    public void onDestory() {
        if (isShowing())
            dismiss();
    }

}
