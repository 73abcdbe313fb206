/*
 * Delays data loading until a fragment both has its view built and is visible, which the
 * visibility hint signals. onCreateView inflates the subclass layout, binds ButterKnife, registers
 * with EventBus and calls initView before marking the view ready. Both onCreateView and
 * setUserVisibleHint check the two flags before calling lazyLoad.
 */
package com.mitano.lancareweb.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

public abstract class LazyBaseFragment extends Fragment {

    protected View rootView;
    private boolean isInitView = false;
    private boolean isVisible = false;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(setContentView(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Subclasses need at least one @Subscribe method, or EventBus rejects this registration.
        EventBus.getDefault().register(this);
        initView();
        isInitView = true;
        isCanLoadData();
        return rootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before onCreateView only records visibility, and onCreateView then
        // starts the load. Every later true hint calls lazyLoad again, since nothing records that
        // it already ran.
        if (isVisibleToUser) {
            isVisible = true;
            isCanLoadData();
        } else {
            isVisible = false;
        }
    }


    private void isCanLoadData() {
        if (!isInitView) {
            return;
        }

        if (isVisible) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cleared so that a visibility hint arriving after the view is gone does not call lazyLoad
        // on unbound views.
        isInitView = false;
        EventBus.getDefault().unregister(this);

    }


    /*懒加载*/
    protected abstract void lazyLoad();


    /*设置布局*/
    protected abstract int setContentView();

    /*初始化各个控件*/
    protected abstract void initView();

    /**
     * Example: text "Total 12" with keyword "12" gives start 6 and end 8. If the keyword is
     * absent, both stay 0 and the span covers nothing.
     */
    protected void setKeyColor(String text, String keyWord, TextView tv, int color) {
        SpannableString span = new SpannableString(text);
        int start = 0;
        int end = 0;
        if (text.contains(keyWord)) {
            start = text.indexOf(keyWord);
            end = start + keyWord.length();
        }
        span.setSpan(new TextAppearanceSpan(getActivity(), color),
                start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(span);
    }

}
