/*
 * Adds a fluent builder to the grid image view: displayImage captures a list of URLs and returns a
 * Loader, the optional Loader calls set the pixel size and placeholder, and load() hands the URLs
 * to setImagesData. Nothing is shown until load() is called, so it must end the chain. The size
 * setters take effect at once on the outer view, not when load() runs.
 */
package com.mitano.lancareweb.widget.teamhead.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.mitano.lancareweb.widget.groupimageview.NineGridImageView;

import java.util.List;

/**
 * 群头像，同 {@link NineGridImageView}，以 displayImage(...).….load() 的方式加载
 */
public class SynthesizedImageView extends NineGridImageView {

    public SynthesizedImageView(Context context) {
        super(context);
    }

    public SynthesizedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Loader displayImage(List<String> urls) {
        return new Loader(urls);
    }

    /**
     * An inner, non-static class, so each Loader works on the view that created it.
     */
    public class Loader {
        private final List<String> urls;

        private Loader(List<String> urls) {
            this.urls = urls;
        }

        /**
         * 拼合后的宽高（像素）
         */
        public Loader synthesizedWidthHeight(int width, int height) {
            // Only changes existing layout params. A view with no params yet, for example one not
            // yet added to a parent, keeps its size and the call is silently ignored.
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                lp.width = width;
                lp.height = height;
                setLayoutParams(lp);
            }
            return this;
        }

        public Loader defaultImage(int resId) {
            // Applied immediately, before load(), so the placeholder is set before the images are
            // handed over.
            setPlaceholder(resId);
            return this;
        }

        public void load() {
            // The list is passed as given, without a copy, so changes the caller makes afterwards
            // are not guarded against.
            setImagesData(urls);
        }
    }
}
