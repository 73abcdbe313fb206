/*
 * Connects the activity's annotated view fields and its click handler to the views under a root
 * view. The constructor finds each required view, casts it and stores it on the activity. Four of
 * the views get debouncing click listeners that all forward to onViewClicked, and the binding
 * keeps its own references to those four. unbind reverses this by clearing the activity's fields
 * and detaching those listeners. It can run only once.
 */
package com.mitano.lancareweb.natives.datastatistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.MineListView;

/**
 * Holds the target activity until unbind, which sets it to null to mark the binding as cleared.
 */
public class ThirdDetailActivity_ViewBinding implements Unbinder {
    private ThirdDetailActivity target;

    /**
     * References to the four clickable views, kept only so unbind can remove their listeners.
     */
    private View view2131296902;
    private View view2131297807;
    private View view2131297079;
    private View view2131298121;

    /**
     * Searches from the window's decor view, so it must run after the activity's content view has
     * been set.
     */
    @UiThread
    public ThirdDetailActivity_ViewBinding(ThirdDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ThirdDetailActivity_ViewBinding(final ThirdDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the id. The description string names the
        // field and the method in that error.
        view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onViewClicked'");
        target.delete = Utils.castView(view, R.id.delete, "field 'delete'", ImageView.class);
        view2131296902 = view;
        // The debouncing listener ignores a click that comes while another click is still being
        // handled, then forwards to the activity's shared handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handling are only looked up and cast, and no reference to them is
        // kept here.
        target.clinicSearch = Utils.findRequiredViewAsType(source, R.id.clinic_search, "field 'clinicSearch'", EditText.class);
        target.searchRr = Utils.findRequiredViewAsType(source, R.id.search_rr, "field 'searchRr'", RelativeLayout.class);
        target.lenoveResultList = Utils.findRequiredViewAsType(source, R.id.lenove_result_list, "field 'lenoveResultList'", MineListView.class);
        target.rlInfo = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rlInfo'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.now_date, "field 'nowDateText' and method 'onViewClicked'");
        target.nowDateText = Utils.castView(view, R.id.now_date, "field 'nowDateText'", TextView.class);
        view2131297807 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.future_date, "field 'futureDateText' and method 'onViewClicked'");
        target.futureDateText = Utils.castView(view, R.id.future_date, "field 'futureDateText'", TextView.class);
        view2131297079 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.calendarLr = Utils.findRequiredViewAsType(source, R.id.calendar_lr, "field 'calendarLr'", RelativeLayout.class);
        // The search view is both a bound field and a click source. Its click runs the detail
        // request in the activity.
        view = Utils.findRequiredView(source, R.id.search_clinic, "field 'searchClinic' and method 'onViewClicked'");
        target.searchClinic = Utils.castView(view, R.id.search_clinic, "field 'searchClinic'", TextView.class);
        view2131298121 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.serverLr = Utils.findRequiredViewAsType(source, R.id.server_lr, "field 'serverLr'", RelativeLayout.class);
        target.serverList = Utils.findRequiredViewAsType(source, R.id.server_list, "field 'serverList'", MineListView.class);
        target.detialInfo = Utils.findRequiredViewAsType(source, R.id.detial_info, "field 'detialInfo'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThirdDetailActivity target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are set to null so it no longer refers to the destroyed
        // views.
        target.delete = null;
        target.clinicSearch = null;
        target.searchRr = null;
        target.lenoveResultList = null;
        target.rlInfo = null;
        target.nowDateText = null;
        target.futureDateText = null;
        target.calendarLr = null;
        target.searchClinic = null;
        target.serverLr = null;
        target.serverList = null;
        target.detialInfo = null;

        // Each kept clickable view drops its listener, which also drops the listener's reference
        // to the activity.
        view2131296902.setOnClickListener(null);
        view2131296902 = null;
        view2131297807.setOnClickListener(null);
        view2131297807 = null;
        view2131297079.setOnClickListener(null);
        view2131297079 = null;
        view2131298121.setOnClickListener(null);
        view2131298121 = null;
    }
}
