/*
 * Zoomable, draggable image view that only passes its constructors through to PhotoView, which
 * handles all touches.
 */
package com.mitano.lancareweb.natives.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.mitano.lancareweb.widget.photoview.PhotoView;

/**
 * 可缩放拖动的大图，同 {@link PhotoView}
 */
public class TouchImageView extends PhotoView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
