// Stand-in for the SlantedTextView library's SlantedTextView: a View that draws a label on a slanted
// band across its top-left corner. The label is also its content description.
package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SlantedTextView extends View {
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path band = new Path();
    private String text = "";

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bandPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(int resId) {
        text = getResources().getString(resId);
        setContentDescription(text);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float side = Math.min(getWidth(), getHeight());
        if (side <= 0) {
            return;
        }
        // The band lies between the lines x + y = near and x + y = far.
        float near = side * 0.4f;
        float far = side * 0.75f;
        band.reset();
        band.moveTo(near, 0);
        band.lineTo(far, 0);
        band.lineTo(0, far);
        band.lineTo(0, near);
        band.close();
        canvas.drawPath(band, bandPaint);

        if (text.length() > 0) {
            float centre = (near + far) / 4f;
            float thickness = (far - near) / 1.4142f;
            float bandLength = (near + far) / 1.4142f;
            textPaint.setTextSize(thickness * 0.6f);
            float textWidth = textPaint.measureText(text);
            if (textWidth > bandLength * 0.8f) {
                textPaint.setTextSize(textPaint.getTextSize() * bandLength * 0.8f / textWidth);
            }
            canvas.save();
            canvas.rotate(-45, centre, centre);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(text, centre, centre - (fm.ascent + fm.descent) / 2f, textPaint);
            canvas.restore();
        }
    }
}
