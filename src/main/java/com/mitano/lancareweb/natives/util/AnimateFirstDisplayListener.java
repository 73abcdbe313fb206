/*
 * Image-loader listener that fades an ImageView in the first time each URI finishes loading in the
 * process. Later loads of the same URI appear without animation.
 */
package com.mitano.lancareweb.natives.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 图片第一次显示时淡入
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
    /**
     * Static and synchronized, so all instances and loader threads share it. Entries are never
     * removed.
     */
    private static final Set<String> displayed = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Set.add returns false for a URI already present, so this one call both tests and records
        // the URI. Null bitmaps and non-ImageView targets are skipped. The fade lasts 500 ms.
        if (loadedImage != null && view instanceof ImageView && displayed.add(imageUri)) {
            FadeInBitmapDisplayer.animate(view, 500);
        }
    }
}
