/*
 * Runs a ripple animation of concentric circles that grow from the view's center and fade out.
 * start() posts a runnable that adds a Circle every mSpeed ms until stop() clears mIsRunning.
 * onDraw works out each circle's radius and alpha from the time since it was created, drops
 * circles older than mDuration, and keeps redrawing every 10 ms while any remain.
 */
package com.mitano.lancareweb.natives.pharmacy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DiffuseView extends View {

    private Interpolator mInterpolator;
    private boolean mIsRunning;
    private List<Circle> mCircleList;
    private float mInitialRadius;
    /**
     * Lifetime of each circle in ms; Circle reads it on every frame, so changing it also changes
     * circles already on screen.
     */
    private long mDuration = 2000;
    private Paint mPaint;
    private int mSpeed = 500;
    private long mLastCreateTime;
    private boolean mMaxRadiusSet;
    private float mMaxRadius;
    private float mMaxRadiusRate = 0.85f;
    /**
     * Re-posts itself every mSpeed ms only while mIsRunning is set, so stop() ends the chain at
     * its next run.
     */
    private Runnable mCreateCircle = new Runnable() {

        @Override
        public void run() {
            if (mIsRunning) {
                newCircle();
                postDelayed(this, mSpeed);
            }
        }
    };

    public DiffuseView(Context context) {
        super(context);
        init();
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!mMaxRadiusSet) {
            // Skipped once setMaxRadius has been called; e.g. 400x600 at rate 0.85 gives 400 *
            // 0.85 / 2 = 170.
            mMaxRadius = Math.min(w, h) * mMaxRadiusRate / 2.0f;
        }
    }

    /**
     * Takes effect only at the next size change, and not at all after setMaxRadius.
     */
    public void setMaxRadiusRate(float maxRadiusRate) {
        mMaxRadiusRate = maxRadiusRate;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void start() {
        // The guard keeps repeated start() calls from posting parallel creation chains.
        if (!mIsRunning) {
            mIsRunning = true;
            mCreateCircle.run();
        }
    }

    public void stop() {
        // Circles already shown keep expanding until their duration runs out, because onDraw keeps
        // redrawing while the list is non-empty.
        mIsRunning = false;
    }

    public void stopImmediately() {
        mIsRunning = false;
        // With the list empty, the redraw this triggers draws nothing and posts no further frame.
        mCircleList.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Circle> iterator = mCircleList.iterator();
        while (iterator.hasNext()) {
            Circle circle = iterator.next();
            float radius = circle.getCurrentRadius();
            // Expired circles are removed while iterating, which is why an Iterator is used rather
            // than a for-each loop.
            if (System.currentTimeMillis() - circle.mCreateTime < mDuration) {
                mPaint.setAlpha(circle.getAlpha());
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, mPaint);
            } else {
                iterator.remove();
            }
        }
        if (mCircleList.size() > 0) {
            postInvalidateDelayed(10);
        }
    }

    public void setInitialRadius(float initialRadius) {
        this.mInitialRadius = initialRadius;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void setMaxRadius(float maxRadius) {
        mMaxRadius = maxRadius;
        mMaxRadiusSet = true;
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    private void init() {
        mCircleList = new ArrayList<>();
        mInterpolator = new LinearInterpolator();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private void newCircle() {
        long currentTime = System.currentTimeMillis();
        // Throttles creation to one circle per mSpeed ms; mLastCreateTime starts at 0, so the
        // first call always creates one.
        if (currentTime - mLastCreateTime < mSpeed) {
            return;
        }
        Circle circle = new Circle();
        mCircleList.add(circle);
        invalidate();
        mLastCreateTime = currentTime;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.mInterpolator = interpolator;
        // A null interpolator falls back to linear, so Circle never dereferences null.
        if (mInterpolator == null) {
            mInterpolator = new LinearInterpolator();
        }
    }

    private class Circle {
        private long mCreateTime;

        Circle() {
            mCreateTime = System.currentTimeMillis();
        }

        int getAlpha() {
            // Progress of the radius between its initial and maximum values; with a linear
            // interpolator, halfway gives 255 - 0.5 * 255 = 127.5, cast to 127.
            float percent = (getCurrentRadius() - mInitialRadius) / (mMaxRadius - mInitialRadius);
            return (int) (255 - mInterpolator.getInterpolation(percent) * 255);
        }

        float getCurrentRadius() {
            // Elapsed time as a fraction of mDuration; e.g. 500 of 2000 ms gives 0.25, so with an
            // initial radius of 0 and a maximum of 170 the radius is 42.5.
            float percent = (System.currentTimeMillis() - mCreateTime) * 1.0f / mDuration;
            return mInitialRadius + mInterpolator.getInterpolation(percent) * (mMaxRadius - mInitialRadius);
        }
    }
}
