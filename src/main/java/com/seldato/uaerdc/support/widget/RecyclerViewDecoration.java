/*
 * Reserves a line of the truncated display density in pixels, at least 1 px, after each item and
 * paints it light grey. In a vertical list the line lies below each child across the padded width;
 * in a horizontal list it lies right of each child across the padded height.
 */
package com.seldato.uaerdc.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin divider line between the rows of a list: under each row of a vertical list, or right of
 * each column of a horizontal one.
 */
public class RecyclerViewDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final boolean vertical;
    private final int size;

    public RecyclerViewDecoration(Context context, boolean vertical) {
        this.vertical = vertical;
        // The density is truncated but kept at least 1: density 0.75 gives 1 px and 2.75 gives 2
        // px.
        this.size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (vertical) {
            // Every item gets the offset, the last one included, and the line is drawn inside it,
            // so it never covers an item.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (vertical) {
                c.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(),
                        child.getRight() + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
