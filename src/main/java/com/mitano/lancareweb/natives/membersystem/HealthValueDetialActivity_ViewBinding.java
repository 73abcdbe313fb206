/*
 * Connects HealthValueDetialActivity's list and empty-state fields to their views, and routes
 * clicks on the empty-state panel and the back view to its onClick. Each view is found by id in
 * the source view, and the lookup fails if the view is absent or of the wrong type. unbind may run
 * once: it nulls both activity fields and removes the two listeners through the references kept
 * here.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HealthValueDetialActivity_ViewBinding implements Unbinder {
    private HealthValueDetialActivity target;

    private View noDataLayoutView;
    /**
     * The back view has no field in the activity, so this reference is the only way unbind can
     * reach it.
     */
    private View backView;

    @UiThread
    public HealthValueDetialActivity_ViewBinding(HealthValueDetialActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HealthValueDetialActivity_ViewBinding(HealthValueDetialActivity target, View source) {
        this.target = target;
        target.healthList = Utils.findRequiredViewAsType(source, R.id.health_list, "field 'healthList'", PullToRefreshListView.class);
        View contentView;
        contentView = Utils.findRequiredView(source, R.id.ll_no_data, "field 'noDataLayout' and method 'onClick'");
        target.noDataLayout = Utils.castView(contentView, R.id.ll_no_data, "field 'noDataLayout'", RelativeLayout.class);
        noDataLayoutView = contentView;
        contentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The description names only the method, since no activity field receives this view.
        contentView = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = contentView;
        contentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthValueDetialActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.healthList = null;
        target.noDataLayout = null;

        // Each removed listener had captured the activity, so clearing them stops the views from
        // keeping it reachable.
        noDataLayoutView.setOnClickListener(null);
        noDataLayoutView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
