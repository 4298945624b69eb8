package com.seldato.uaerdc.support.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.seldato.uaerdc.R;

/**
 * One tab of an {@link com.seldato.uaerdc.support.listener.AlphaIndicator}: an icon (the top
 * drawable) over a title. Its icon alpha, from 0 (not selected) to 1 (selected), fades the icon
 * and the title from the normal colour to the selected one.
 */
public class AlphaView extends TextView {
    private final int normalColor;
    private final int selectedColor;

    public AlphaView(Context context) {
        this(context, null);
    }

    public AlphaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColor = ContextCompat.getColor(context, R.color.main_tab_normal);
        selectedColor = ContextCompat.getColor(context, R.color.main_tab_selected);
        setIconAlpha(0f);
    }

    public void setIconAlpha(float alpha) {
        float a = Math.max(0f, Math.min(1f, alpha));
        int color = Color.rgb(
                (int) (Color.red(normalColor) + (Color.red(selectedColor) - Color.red(normalColor)) * a),
                (int) (Color.green(normalColor) + (Color.green(selectedColor) - Color.green(normalColor)) * a),
                (int) (Color.blue(normalColor) + (Color.blue(selectedColor) - Color.blue(normalColor)) * a));
        setTextColor(color);
        for (Drawable icon : getCompoundDrawables()) {
            if (icon != null) {
                icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
        invalidate();
    }
}
