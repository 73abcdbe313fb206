package com.mitano.lancareweb.natives.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕竖直中线翻转的卡片动画。翻过 90 度（转到侧面）时回调一次 OnContentChangeListener，
 * 由调用方换成另一面，此后画面镜像翻回，使另一面正向显示。
 */
public class FlipCardAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final Camera camera = new Camera();
    private boolean canContentChange;
    private boolean changed;
    private OnContentChangeListener onContentChangeListener;

    public FlipCardAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    /**
     * 允许本次动画在转过一半时再回调一次
     */
    public void setCanContentChange() {
        canContentChange = true;
        changed = false;
    }

    public void setOnContentChangeListener(OnContentChangeListener listener) {
        this.onContentChangeListener = listener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        float folded = Math.abs(degrees) % 360;
        boolean backSide = folded > 90 && folded < 270;
        if (backSide && canContentChange && !changed) {
            changed = true;
            if (onContentChangeListener != null) {
                onContentChangeListener.contentChange();
            }
        }
        if (backSide) {
            // 另一面正向显示
            degrees -= 180;
        }
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    public interface OnContentChangeListener {
        void contentChange();
    }
}
