/*
 * Fragment base that binds ButterKnife views once its view exists and copies the host activity's
 * user. checkAndRun runs risky blocks and reports and logs failures instead of throwing them.
 */
package com.mitano.lancareweb.base;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mitano.lancareweb.natives.entity.User;
import com.umeng.analytics.MobclickAgent;

public class BaseInitFragment extends Fragment {

    protected User mUser;
    private Unbinder unbinder;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a BaseInitActivity. If the cast fails, the exception is caught and
        // printed and mUser stays null, but the binding made just before it remains.
        if (view != null) {
            try {
                unbinder = ButterKnife.bind(this, view);
                mUser = ((BaseInitActivity) getActivity()).mUser;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected final void checkAndRun(Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable throwable) {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            StackTraceElement traceElement = elements[2];
            // Needs an attached fragment, because the report uses the application context from
            // getActivity().
            MobclickAgent.reportError(getActivity().getApplicationContext(), throwable);
            Log.e(traceElement.getClassName() + "." + traceElement.getMethodName(),
                    throwable.toString());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
