/*
 * Draws five stars 16 dp wide with 4 dp gaps, each first in grey and then, for its rated part, in
 * orange clipped from the left. setStar clamps the value and redraws. onMeasure asks for exactly
 * the row of stars plus padding, and onDraw rebuilds the one shared star path for each star with
 * makeStar.
 */
package com.seldato.uaerdc.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a rating as five stars, filled up to the given number of stars (halves and other parts
 * of a star are filled in part).
 */
public class RatingBar extends View {
    private static final int STAR_COUNT = 5;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float starSize;
    private final float gap;
    private float stars;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        starSize = 16 * density;
        gap = 4 * density;
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
        fullPaint.setColor(Color.parseColor("#FFA000"));
    }

    /** Sets the rating, from 0 to 5 stars. */
    public void setStar(float stars) {
        // Values outside 0 to 5 are clamped: 7 draws five full stars and -1 draws none.
        this.stars = Math.max(0, Math.min(STAR_COUNT, stars));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 the stars are 32 px with 8 px gaps: 5×32 + 4×8 = 192 px, plus padding.
        int width = (int) (STAR_COUNT * starSize + (STAR_COUNT - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + gap);
            float top = getPaddingTop();
            makeStar(left, top);
            canvas.drawPath(star, emptyPaint);
            // The fraction of star i to fill: with 3.5 stars, stars 0 to 2 get 1, star 3 gets 0.5
            // and star 4 gets 0.
            float part = Math.max(0, Math.min(1, stars - i));
            if (part > 0) {
                canvas.save();
                // Clipping to the left part of the star's box fills it partly from the left; save
                // and restore keep the clip from reaching the next star.
                canvas.clipRect(left, top, left + starSize * part, top + starSize);
                canvas.drawPath(star, fullPaint);
                canvas.restore();
            }
        }
    }

    private void makeStar(float left, float top) {
        star.reset();
        float cx = left + starSize / 2;
        float cy = top + starSize / 2;
        float outer = starSize / 2;
        float inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            // Ten points at 36° steps, starting straight up at -90°, alternating outer tips and
            // inner corners at 40% of the radius.
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
