/*
 * Supplies content for a BottomPushPopupWindow that carries no data, hence the Void type. It
 * inflates either the fixed phone_pop_layout or a layout resource id given by the caller.
 */
package com.mitano.lancareweb.natives.ui;

import android.content.Context;
import android.view.View;

import com.mitano.lancareweb.R;

public class DemoPopupWindow extends BottomPushPopupWindow<Void> {
    public DemoPopupWindow(Context context) {
        // null fills the Void data argument.
        super(context, null);
    }

    public DemoPopupWindow(Context context, int resource) {
        super(context, resource);
    }

    @Override
    protected View generateCustomView(Void aVoid) {
        return View.inflate(context, R.layout.phone_pop_layout, null);
    }

    @Override
    protected View generateCustomView(int customView) {
        return View.inflate(context, customView, null);
    }
}
