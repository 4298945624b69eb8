/*
 * Builds a wrap-content popup on a rounded drawable background and places it by screen
 * coordinates. setBubbleView must supply the content before show is called. show measures that
 * content, reads where the anchor sits on screen, works out a corner point for the chosen side,
 * and shows the popup at that point.
 */
package com.seldato.uaerdc.support.widget.pop;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup in a rounded dark bubble, shown beside a view; a touch outside closes it.
 */
public class BubblePopupWindow extends PopupWindow {
    /**
     * Kept only for the density lookup in dp.
     */
    private final Context context;

    public BubblePopupWindow(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup receive key input such as back.
        setFocusable(true);
        setOutsideTouchable(true);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(0xE6303030);
        // On a screen of density 2, dp(6) gives 12 px.
        bubble.setCornerRadius(dp(6));
        setBackgroundDrawable(bubble);
    }

    /** The content of the bubble. */
    public void setBubbleView(View view) {
        setContentView(view);
    }

    /**
     * Shows the bubble beside the anchor, on the side given by gravity (Gravity.LEFT, RIGHT, TOP
     * or BOTTOM); it is kept on the screen.
     */
    public void show(View anchor, int gravity) {
        View content = getContentView();
        // The content is not laid out yet, so unspecified specs let it report its natural size for
        // the position maths.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x;
        int y;
        // Take an anchor at (100, 500) sized 80×40 and content sized 120×30. Bottom gives (80,
        // 540), top gives (80, 470), right gives (180, 520) and left gives (-20, 520). Left and
        // right put the bubble's top edge, not its middle, at the anchor's middle.
        switch (gravity) {
            case Gravity.LEFT:
                x = location[0] - width;
                y = location[1] + anchor.getHeight() / 2;
                break;
            case Gravity.RIGHT:
                x = location[0] + anchor.getWidth();
                y = location[1] + anchor.getHeight() / 2;
                break;
            case Gravity.TOP:
                x = location[0] + (anchor.getWidth() - width) / 2;
                y = location[1] - height;
                break;
            default:
                x = location[0] + (anchor.getWidth() - width) / 2;
                y = location[1] + anchor.getHeight();
                break;
        }
        // The clamp only stops the bubble from starting above or left of the screen origin, so the
        // left case above is shown at x 0. Any gravity other than LEFT, RIGHT or TOP takes the
        // below-the-anchor case.
        showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
