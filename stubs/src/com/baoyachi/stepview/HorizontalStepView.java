// Stand-in for the StepView library's HorizontalStepView: draws steps left to right as icons
// on a line with each step's name below; done steps get the complete icon, the current step
// the attention icon, the others the default icon, and lines and names take the done or
// not-done colour.
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.baoyachi.stepview.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

public class HorizontalStepView extends View {

    private static final int DONE = 1;
    private static final int CURRENT = 0;

    private final List<StepBean> steps = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconSize;
    private final float gap;

    private int completedLineColor = Color.WHITE;
    private int unCompletedLineColor = Color.LTGRAY;
    private int completedTextColor = Color.WHITE;
    private int unCompletedTextColor = Color.LTGRAY;
    private Drawable completeIcon;
    private Drawable defaultIcon;
    private Drawable attentionIcon;

    public HorizontalStepView(Context context) {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconSize = dp(20);
        gap = dp(6);
        linePaint.setStrokeWidth(dp(2));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(sp(14));
    }

    public HorizontalStepView setStepViewTexts(List<StepBean> stepBeans) {
        steps.clear();
        if (stepBeans != null) {
            steps.addAll(stepBeans);
        }
        requestLayout();
        invalidate();
        return this;
    }

    public HorizontalStepView setTextSize(int textSize) {
        textPaint.setTextSize(sp(textSize));
        requestLayout();
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        completedLineColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        unCompletedLineColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepViewComplectedTextColor(int color) {
        completedTextColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepViewUnComplectedTextColor(int color) {
        unCompletedTextColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        completeIcon = icon;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        invalidate();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int wanted = (int) (getPaddingTop() + getPaddingBottom() + iconSize + gap + textPaint.getTextSize() * 1.4f);
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = steps.size();
        if (count == 0) {
            return;
        }
        float cell = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / count;
        float iconTop = getPaddingTop();
        float centerY = iconTop + iconSize / 2;
        for (int i = 0; i + 1 < count; i++) {
            boolean reached = steps.get(i + 1).getState() != -1;
            linePaint.setColor(reached ? completedLineColor : unCompletedLineColor);
            float startX = centerX(i, cell) + iconSize / 2;
            float endX = centerX(i + 1, cell) - iconSize / 2;
            canvas.drawLine(startX, centerY, endX, centerY, linePaint);
        }
        float textY = iconTop + iconSize + gap + textPaint.getTextSize();
        for (int i = 0; i < count; i++) {
            StepBean step = steps.get(i);
            float x = centerX(i, cell);
            Drawable icon = step.getState() == DONE ? completeIcon
                    : step.getState() == CURRENT ? attentionIcon : defaultIcon;
            int color = step.getState() == -1 ? unCompletedTextColor : completedTextColor;
            if (icon != null) {
                icon.setBounds((int) (x - iconSize / 2), (int) iconTop, (int) (x + iconSize / 2),
                        (int) (iconTop + iconSize));
                icon.draw(canvas);
            } else {
                linePaint.setColor(color);
                canvas.drawCircle(x, centerY, iconSize / 2, linePaint);
            }
            textPaint.setColor(color);
            canvas.drawText(step.getName() == null ? "" : step.getName(), x, textY, textPaint);
        }
    }

    private float centerX(int index, float cell) {
        return getPaddingLeft() + cell * index + cell / 2;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
