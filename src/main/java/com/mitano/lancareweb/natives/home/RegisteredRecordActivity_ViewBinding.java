/*
 * Binds six views from the activity's layout to the activity's fields, and later sets them back to
 * null. The binding keeps the activity as its target from construction until unbind(). The first
 * constructor delegates to the second with the window's decor view as the root to search, so the
 * views are looked up under that root.
 */
package com.mitano.lancareweb.natives.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.NoScrollViewPager;

public class RegisteredRecordActivity_ViewBinding implements Unbinder {
    private RegisteredRecordActivity target;

    @UiThread
    public RegisteredRecordActivity_ViewBinding(RegisteredRecordActivity target) {
        // The lookups search the decor view, so the activity's content view must already be set
        // (setContentView) when this constructor runs, or the IDs will not be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisteredRecordActivity_ViewBinding(RegisteredRecordActivity target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call fails with an exception if the ID is missing under
        // source or the view is not of the given class. The quoted field name is used only for
        // that error message.
        target.title_layout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'title_layout'", LinearLayout.class);
        target.tablayout_registered = Utils.findRequiredViewAsType(source, R.id.tablayout_registered, "field 'tablayout_registered'", TabLayout.class);
        target.viewpager_record = Utils.findRequiredViewAsType(source, R.id.viewpager_record, "field 'viewpager_record'", NoScrollViewPager.class);
        target.net_error_layout = Utils.findRequiredViewAsType(source, R.id.net_error_layout, "field 'net_error_layout'", FrameLayout.class);
        target.null_data_layout = Utils.findRequiredViewAsType(source, R.id.null_data_layout, "field 'null_data_layout'", FrameLayout.class);
        target.txt_tips = Utils.findRequiredViewAsType(source, R.id.txt_tips, "field 'txt_tips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local and then clearing the field makes a second unbind() call
        // throw. The field nulling below lets the activity drop its references to the views.
        RegisteredRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_layout = null;
        target.tablayout_registered = null;
        target.viewpager_record = null;
        target.net_error_layout = null;
        target.null_data_layout = null;
        target.txt_tips = null;
    }
}
