package com.seldato.uaerdc.support.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The "add to cart" animation: a dot flies in an arc from the view that was tapped to the cart
 * view; the listener is told when it has arrived.
 */
public class GoodsUtil {
    private static final long DURATION = 500;
    private final Activity activity;
    private OnEndAnimListener onEndAnimListener;

    public interface OnEndAnimListener {
        void onEndAnim();
    }

    public GoodsUtil(Activity activity) {
        this.activity = activity;
    }

    public void setOnEndAnimListener(OnEndAnimListener listener) {
        this.onEndAnimListener = listener;
    }

    /** Flies a dot from the middle of start to the middle of end. */
    public void setAnim(View start, View end) {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        int[] rootAt = new int[2];
        int[] startAt = new int[2];
        int[] endAt = new int[2];
        root.getLocationInWindow(rootAt);
        start.getLocationInWindow(startAt);
        end.getLocationInWindow(endAt);
        int size = (int) (16 * activity.getResources().getDisplayMetrics().density);
        final float fromX = startAt[0] - rootAt[0] + start.getWidth() / 2f - size / 2f;
        final float fromY = startAt[1] - rootAt[1] + start.getHeight() / 2f - size / 2f;
        final float toX = endAt[0] - rootAt[0] + end.getWidth() / 2f - size / 2f;
        final float toY = endAt[1] - rootAt[1] + end.getHeight() / 2f - size / 2f;

        final View dot = new View(activity);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.parseColor("#E8542E"));
        dot.setBackground(shape);
        root.addView(dot, new FrameLayout.LayoutParams(size, size));
        dot.setTranslationX(fromX);
        dot.setTranslationY(fromY);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                // straight across, in an arc that first rises a little and then falls to the cart
                dot.setTranslationX(fromX + (toX - fromX) * t);
                dot.setTranslationY(fromY + (toY - fromY) * t * t - (1 - t) * t * size * 4);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.removeView(dot);
                if (onEndAnimListener != null) {
                    onEndAnimListener.onEndAnim();
                }
            }
        });
        animator.start();
    }
}
