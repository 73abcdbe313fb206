// Stands in for CBRatingBar (com.cb.ratingbar), not served by a registry: five stars filled by a percentage.
package com.cb.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.graphics.PathParser;
import android.util.AttributeSet;
import android.view.View;

/**
 * 五颗星的评分条。星形取自 setPathDataId 给出的字符串资源（SVG 路径数据），
 * setStarProgress 给出填充的百分比（0~100），从左向右填充。
 */
public class CBRatingBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path starPath;
    private float starProgress;

    public CBRatingBar(Context context) {
        this(context, null);
    }

    public CBRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CBRatingBar setStarProgress(float progress) {
        starProgress = Math.max(0, Math.min(100, progress));
        invalidate();
        return this;
    }

    public CBRatingBar setPathDataId(int pathDataId) {
        try {
            starPath = PathParser.createPathFromPathData(getContext().getString(pathDataId));
        } catch (RuntimeException e) {
            starPath = null;
        }
        invalidate();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = (int) (14 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(star * STAR_COUNT, widthMeasureSpec), resolveSize(star, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
        float filled = getWidth() * starProgress / 100f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = i * size;
            drawStar(canvas, left, size, Color.LTGRAY);
            if (filled > left) {
                canvas.save();
                canvas.clipRect(left, 0, Math.min(filled, left + size), size);
                drawStar(canvas, left, size, Color.rgb(0xFF, 0xA5, 0x00));
                canvas.restore();
            }
        }
    }

    private void drawStar(Canvas canvas, float left, float size, int color) {
        paint.setColor(color);
        if (starPath == null) {
            canvas.drawCircle(left + size / 2, size / 2, size * 0.4f, paint);
            return;
        }
        RectF bounds = new RectF();
        starPath.computeBounds(bounds, true);
        float scale = size * 0.9f / Math.max(1e-3f, Math.max(bounds.width(), bounds.height()));
        Matrix matrix = new Matrix();
        matrix.setTranslate(-bounds.left, -bounds.top);
        matrix.postScale(scale, scale);
        matrix.postTranslate(left + size * 0.05f, size * 0.05f);
        Path star = new Path();
        starPath.transform(matrix, star);
        canvas.drawPath(star, paint);
    }
}
