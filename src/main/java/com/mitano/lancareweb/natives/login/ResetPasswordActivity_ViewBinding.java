/*
 * Wires ResetPasswordActivity's seven view fields and routes clicks on three of them to its
 * onClick, under ButterKnife's Unbinder contract. The constructor finds each view by id in the
 * source view and fails when a required view is absent or of the wrong type. It also keeps the
 * three clickable views in its own fields. unbind may run once: it nulls the activity's fields,
 * then detaches the listeners through those kept references.
 */
package com.mitano.lancareweb.natives.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.EditPhoneNumView;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
    private ResetPasswordActivity target;

    /**
     * These are held so that unbind can still remove the click listeners after it has cleared the
     * activity's fields.
     */
    private View resetSendAuthView;
    private View switchPwdVisibleView;
    private View resetPwdView;

    @UiThread
    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
        // The decor view is the window's root, so the lookups cover the whole layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target, View source) {
        this.target = target;
        target.title_layout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'title_layout'", TitleLayout.class);
        target.ac_reset_pwd_account = Utils.findRequiredViewAsType(source, R.id.ac_reset_pwd_account, "field 'ac_reset_pwd_account'", EditPhoneNumView.class);
        target.ac_reset_pwd_auth = Utils.findRequiredViewAsType(source, R.id.ac_reset_pwd_auth, "field 'ac_reset_pwd_auth'", EditText.class);
        target.ac_reset_new_pwd = Utils.findRequiredViewAsType(source, R.id.ac_reset_new_pwd, "field 'ac_reset_new_pwd'", EditText.class);
        View contentView;
        // The view is found once as a plain View and then cast, so one reference serves the typed
        // field, the listener and the field kept for unbind. The description names both the field
        // and the method for the error message.
        contentView = Utils.findRequiredView(source, R.id.ac_reset_send_auth, "field 'ac_reset_send_auth' and method 'onClick'");
        target.ac_reset_send_auth = Utils.castView(contentView, R.id.ac_reset_send_auth, "field 'ac_reset_send_auth'", TextView.class);
        resetSendAuthView = contentView;
        // DebouncingOnClickListener drops quick repeated clicks, so a double tap on send does not
        // start two code requests.
        contentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        contentView = Utils.findRequiredView(source, R.id.ac_switch_pwd_visible, "field 'ac_switch_pwd_visible' and method 'onClick'");
        // No cast is needed because the activity declares this field, and ac_reset_pwd, as plain
        // View.
        target.ac_switch_pwd_visible = contentView;
        switchPwdVisibleView = contentView;
        contentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        contentView = Utils.findRequiredView(source, R.id.ac_reset_pwd, "field 'ac_reset_pwd' and method 'onClick'");
        target.ac_reset_pwd = contentView;
        resetPwdView = contentView;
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
        ResetPasswordActivity target = this.target;
        // A second unbind throws instead of doing nothing, since target is cleared on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_layout = null;
        target.ac_reset_pwd_account = null;
        target.ac_reset_pwd_auth = null;
        target.ac_reset_new_pwd = null;
        target.ac_reset_send_auth = null;
        target.ac_switch_pwd_visible = null;
        target.ac_reset_pwd = null;

        // The anonymous listeners capture the activity, so removing them stops the views from
        // keeping it reachable.
        resetSendAuthView.setOnClickListener(null);
        resetSendAuthView = null;
        switchPwdVisibleView.setOnClickListener(null);
        switchPwdVisibleView = null;
        resetPwdView.setOnClickListener(null);
        resetPwdView = null;
    }
}
