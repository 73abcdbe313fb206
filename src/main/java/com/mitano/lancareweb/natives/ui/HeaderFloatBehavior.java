/*
 * Animates a floating view as a header in a CoordinatorLayout collapses. On each change of the
 * dependency, it turns the header's vertical translation into a progress value. It then
 * interpolates the child's vertical offset, background colour and side margins between collapsed
 * and initial resource values.
 */
package com.mitano.lancareweb.natives.ui;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.mitano.lancareweb.R;

import java.lang.ref.WeakReference;

public class HeaderFloatBehavior extends CoordinatorLayout.Behavior<View> {

    private WeakReference<View> dependentView;
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    public HeaderFloatBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        // The weak reference keeps the behaviour from holding the dependency alive.
        dependentView = new WeakReference<>(dependency);
        Resources resources = getDependentView().getResources();

        // Progress is 1 with no translation and 0 when the header has moved up by its height minus
        // the collapsed height. Example: height 300, collapsed 100, translationY -100 gives 1 -
        // 100/200 = 0.5.
        float progress = 1.f - Math.abs(dependency.getTranslationY() / (dependency.getHeight() - resources.getDimension(R.dimen.collapsed_header_height)));
        // 1. Move the vertical offset
        float translationXStart = resources.getDimension(R.dimen.collapsed_float_offset_y);
        float translationXEnd = resources.getDimension(R.dimen.init_float_offset_y);
        float translationX = translationXStart + (translationXEnd - translationXStart) * progress;
        // Progress 0 gives the collapsed offset and 1 gives the initial offset; the result is
        // applied as a Y translation.
        child.setTranslationY(translationX);

        // 2. Change the background color
        int color = (int) argbEvaluator.evaluate(progress, resources.getColor(R.color.white), resources.getColor(R.color.white));
        child.setBackgroundColor(color);

        // 3. Change layout margin
        float marginStart = resources.getDimension(R.dimen.collapsed_float_margin);
        float marginEnd = resources.getDimension(R.dimen.init_float_margin);
        // Progress interpolates the margin the same way as the offset.
        float margin = marginStart + (marginEnd - marginStart) * progress;
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // Only the left and right margins are set, truncated to whole pixels.
        layoutParams.setMargins((int) margin, 0, (int) margin, 0);
        // The params are set again so the margin change is applied.
        child.setLayoutParams(layoutParams);
        return true;
    }

    private View getDependentView() {
        return dependentView.get();
    }
}
