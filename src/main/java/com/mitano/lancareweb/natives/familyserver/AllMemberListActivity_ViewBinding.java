/*
 * Binds AllMemberListActivity's views: finds memberList and the back button under the source view
 * and routes back clicks to onClick. unbind clears both references so the activity no longer holds
 * them, and a second unbind throws.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class AllMemberListActivity_ViewBinding implements Unbinder {
    private AllMemberListActivity target;
    /**
     * Kept so unbind can detach the back button's click listener.
     */
    private View view2131296613;

    @UiThread
    public AllMemberListActivity_ViewBinding(AllMemberListActivity target) {
        // Uses the window's decor view as the root for the view lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AllMemberListActivity_ViewBinding(final AllMemberListActivity target, View source) {
        this.target = target;

        View view;
        target.memberList = Utils.findRequiredViewAsType(source, R.id.member_list, "field 'memberList'", PullToRefreshGridView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        view2131296613 = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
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
        AllMemberListActivity target = this.target;
        // A null target marks a finished unbind, so calling it again is an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.memberList = null;

        view2131296613.setOnClickListener(null);
        view2131296613 = null;
    }
}
