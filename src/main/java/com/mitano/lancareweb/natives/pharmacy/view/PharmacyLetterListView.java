/*
 * Keeps its own typed reference to the listener and also hands it to the parent for letter
 * callbacks. After the parent handles each touch, it calls onTouchNormal when the gesture ends
 * with an up or cancel.
 */
package com.mitano.lancareweb.natives.pharmacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mitano.lancareweb.natives.util.MyLetterListView;

/**
 * 疾病列表的字母索引条，同 {@link MyLetterListView}，手指抬起时另回调 onTouchNormal
 */
public class PharmacyLetterListView extends MyLetterListView {
    private OnTouchingLetterChangedListener pharmacyListener;

    public PharmacyLetterListView(Context context) {
        super(context);
    }

    public PharmacyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overloads the parent setter with the narrower type, so the field is filled only through this
     * method; a listener set through the parent type never receives onTouchNormal.
     */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        super.setOnTouchingLetterChangedListener(listener);
        this.pharmacyListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent runs first, so its letter callbacks fire before onTouchNormal, and its return
        // value is passed through.
        boolean handled = super.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pharmacyListener != null) {
            pharmacyListener.onTouchNormal();
        }
        return handled;
    }

    public interface OnTouchingLetterChangedListener extends MyLetterListView.OnTouchingLetterChangedListener {
        void onTouchNormal();
    }
}
