/*
 * Connects a PharmacyMainActivity to its views. The constructor looks up recommendList, title and
 * nine clickable views under a root view, keeps each clickable view in its own field and routes
 * its clicks to target.onClick. unbind undoes this: it nulls the activity's fields, removes each
 * listener and drops its own references. It can run once; a second call throws.
 */
package com.mitano.lancareweb.natives.pharmacy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.PullToRefreshRecyclerView;
import com.mitano.lancareweb.R;

/**
 * Implements ButterKnife's Unbinder, so the activity's unbinder.unbind call lands in unbind below.
 */
public class PharmacyMainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value marks the binding as released.
     */
    private PharmacyMainActivity target;

    /**
     * One field per clickable view, kept so unbind can remove its listener.
     */
    private View view2131296613;
    private View view2131297620;
    private View view2131296939;
    private View view2131298700;
    private View view2131298177;
    private View view2131297748;
    private View view2131298104;
    private View view2131296584;
    private View view2131297877;

    @UiThread
    public PharmacyMainActivity_ViewBinding(PharmacyMainActivity target) {
        // With no explicit root, lookups search the activity window's decor view, which contains
        // the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PharmacyMainActivity_ViewBinding(final PharmacyMainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is of another type; the
        // quoted text names the field in that error.
        target.recommendList = Utils.findRequiredViewAsType(source, R.id.recommend_list, "field 'recommendList'", PullToRefreshRecyclerView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        view2131296613 = view;
        // The debouncing listener drops a click that arrives while an earlier one is still
        // pending, so a double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.main, "method 'onClick'");
        view2131297620 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.discount, "method 'onClick'");
        view2131296939 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.voice, "method 'onClick'");
        view2131298700 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.shop_car, "method 'onClick'");
        view2131298177 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine, "method 'onClick'");
        view2131297748 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.scan, "method 'onClick'");
        view2131298104 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ask_doc, "method 'onClick'");
        view2131296584 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pharmacy_search, "method 'onClick'");
        view2131297877 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PharmacyMainActivity target = this.target;
        // Guards against a second unbind; target is nulled right after, so every call after the
        // first fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's recommendList is null, which its delayed load-more task tests
        // before touching the list.
        target.recommendList = null;
        target.title = null;

        // Removing each listener drops the view's reference to a listener that holds target.
        view2131296613.setOnClickListener(null);
        view2131296613 = null;
        view2131297620.setOnClickListener(null);
        view2131297620 = null;
        view2131296939.setOnClickListener(null);
        view2131296939 = null;
        view2131298700.setOnClickListener(null);
        view2131298700 = null;
        view2131298177.setOnClickListener(null);
        view2131298177 = null;
        view2131297748.setOnClickListener(null);
        view2131297748 = null;
        view2131298104.setOnClickListener(null);
        view2131298104 = null;
        view2131296584.setOnClickListener(null);
        view2131296584 = null;
        view2131297877.setOnClickListener(null);
        view2131297877 = null;
    }
}
