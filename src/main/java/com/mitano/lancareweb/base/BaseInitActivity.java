/*
 * Wraps every screen's layout in a shared frame. onCreate installs a root layout with a title area
 * and a content container, and each overridden setContentView puts the subclass layout inside that
 * container, then binds ButterKnife views and registers with EventBus. setToolbar moves a toolbar
 * into the title area. An ExceptionViewWorker over the content container shows a network-error
 * overlay, and tapping it runs responseNetExceptionClickEvent through checkAndRun. The nested
 * UserInfo holds a process-wide User and answers role checks, and static helpers set the status
 * bar colour and icon tone.
 */
package com.mitano.lancareweb.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.entity.User;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.widget.TitleLinearlayout;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseInitActivity extends BaseActivity {
    protected TitleLinearlayout mTitleLayoutParent;
    protected RelativeLayout mRootLayout;
    private FrameLayout mContentContainer;
    private Unbinder unbinder;

    protected ExceptionViewWorker exceptionViewWorker;

    /**
     * Static and shared by all activities. Each activity copies the user into mUser in its own
     * onCreate, so the user must be set before that activity is created. Role checks read userType
     * from shared preferences, not from the User.
     */
    public static class UserInfo {
        private static User mUser;

        public static User getUser() {
            return mUser;
        }

        public static void setUser(User user) {
            mUser = user;
            Logger.i("mUser " + new Gson().toJson(mUser));
        }

        /**
         * A stored userType of 1 means member, 2 nurse, 3 doctor and 4 expert, per the four
         * checks. Any other value makes all four checks false.
         */
        public static boolean isMember() {
            return Constant.getSharedPreferencesValueByKeyInt(LCWebApplication._context,
                    "userType") == 1;

        }

        public static boolean isNurse() {
            return Constant.getSharedPreferencesValueByKeyInt(LCWebApplication._context,
                    "userType") == 2;
        }

        public static boolean isDoctor() {
            return Constant.getSharedPreferencesValueByKeyInt(LCWebApplication._context,
                    "userType") == 3;
        }

        public static boolean isExpert() {
            return Constant.getSharedPreferencesValueByKeyInt(LCWebApplication._context,
                    "userType") == 4;
        }
    }

    protected User mUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout goes through super because this class's own setContentView overrides
        // insert into mContentContainer instead. Subclasses must call super.onCreate before their
        // own setContentView, or the container is still null.
        super.setContentView(R.layout.base_activity_layout);
        mRootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        mTitleLayoutParent = (TitleLinearlayout) findViewById(R.id.title_layout_parent);
        mContentContainer = (FrameLayout) findViewById(R.id.content_container);
        mUser = UserInfo.getUser();
        exceptionViewWorker = new ExceptionViewWorker(mContentContainer, new ExceptionViewWorker.ExceptionCallBack() {
            @Override
            public void onExceptionCallBack() {
                checkAndRun(new Runnable() {
                    @Override
                    public void run() {
                        responseNetExceptionClickEvent();
                    }
                });
            }
        });
    }

    /**
     * Runs when the user taps the network-error overlay. Anything it throws is caught, reported
     * and logged by checkAndRun.
     */
    protected abstract void responseNetExceptionClickEvent();

    protected void setToolbar(Toolbar toolbar) {
        setToolbar(toolbar, false);
    }

    /**
     * A view can have only one parent, so the toolbar is detached from any current parent before
     * it joins the title area; addView would throw otherwise.
     */
    protected void setToolbar(Toolbar toolbar, boolean hideContentBottomLine) {
        ViewParent viewParent = toolbar.getParent();
        ViewGroup viewGroup = (ViewGroup) viewParent;
        if (viewParent != null) {
            viewGroup.removeView(toolbar);
        }
        mTitleLayoutParent.addView(toolbar);
        // The content container is passed to the title layout's setTarget only when the bottom
        // line is not hidden.
        if (!hideContentBottomLine) {
            mTitleLayoutParent.setTarget(mContentContainer);
        }
        // BaseTitleActivity replaces this listener right afterwards with its own.
        toolbar.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void setContentView(int intRes) {
        LayoutInflater.from(this).inflate(intRes, mContentContainer);
        init();
    }

    @Override
    public void setContentView(View view) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mContentContainer.addView(view, layoutParams);
        init();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContentContainer.addView(view, params);
        init();
    }

    /**
     * Runs after every setContentView variant. A second call would bind and register again, and
     * the exception EventBus raises for a repeat registration is caught and printed here.
     */
    private void init() {
        try {
            unbinder = ButterKnife.bind(this);
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the block and swallows any Throwable. The error is reported to Umeng analytics and
     * logged under a class.method tag taken from the third element of the current thread's stack
     * trace.
     */
    protected final void checkAndRun(Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable throwable) {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            StackTraceElement traceElement = elements[2];
            MobclickAgent.reportError(this.getApplicationContext(), throwable);
            Log.e(traceElement.getClassName() + "." + traceElement.getMethodName(),
                    throwable.toString());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        DialogUtil.getInstance().close();
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResponseEvent event) {

    }

    class ResponseEvent {

    }

    public static void setTranslucentStatusByRes(Context context,
                                                 boolean isTranslucent, int statusBarColorRes) {
        setTranslucentStatus(context, isTranslucent, context.getResources().getColor(statusBarColorRes));
    }

    public static void setTranslucentStatus(Context context, boolean isTranslucent,
                                            int statusBarColor) {
        // Does nothing below API 21. Clearing the translucent flags, laying out fullscreen and
        // stable, and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets content draw under the status
        // bar while setStatusBarColor takes effect. The context must be an Activity, or the cast
        // throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = ((Activity) context).getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (isTranslucent) {
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.setStatusBarColor(statusBarColor);
            }
        }
    }

    @Override
    public void setStatusTextColor(boolean isDarkFont) {
        // Works on API 23 and up only. SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives dark status icons.
        // The bit is OR-ed in or masked out, so the other visibility flags stay as they were.
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = getWindow().getDecorView();
            int ui = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(isDarkFont ? (ui | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) : (ui & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        }
    }
}
