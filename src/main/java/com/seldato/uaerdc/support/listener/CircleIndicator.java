/*
 * Keeps one dot view per adapter page and recolours the dots when the pager selects a page. A
 * data-set observer rebuilds the dots when the adapter reports a change. setViewPager moves both
 * the page listener and the observer from the old pager and adapter to the new ones, and it is the
 * only place the adapter is read. An adapter set on the pager after that call is therefore not
 * picked up.
 */
package com.seldato.uaerdc.support.listener;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One dot per page of a ViewPager; the dot of the page shown is filled, the others are pale.
 */
public class CircleIndicator extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFFFFFFFF;
    /**
     * The alpha byte 0x66 is 102 of 255, about 40% opacity, which gives the pale dots.
     */
    private static final int NORMAL_COLOR = 0x66FFFFFF;

    private ViewPager viewPager;
    private PagerAdapter adapter;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectDot(position);
        }
    };

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            createDots();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (adapter != null) {
            // Without this, changes to the old adapter would keep rebuilding these dots.
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.viewPager = viewPager;
        adapter = viewPager.getAdapter();
        viewPager.addOnPageChangeListener(pageChangeListener);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        createDots();
    }

    private void createDots() {
        removeAllViews();
        // With no adapter there are no dots, and selectDot then has nothing to colour.
        int count = adapter == null ? 0 : adapter.getCount();
        // The dots are 6dp wide with 3dp margins on each side, so their centres are 12dp apart.
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = params.rightMargin = dp(3);
            addView(dot, params);
        }
        // The new views have no colour until this call, which needs viewPager to be set already.
        selectDot(viewPager.getCurrentItem());
    }

    private void selectDot(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each dot gets a fresh drawable on every call, so no two views share one drawable's
            // colour. A position outside the range leaves all dots pale.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
            getChildAt(i).setBackground(dot);
            getChildAt(i).setSelected(i == position);
        }
    }

    private int dp(int value) {
        // For example, 6dp at density 2.0 gives 12px, and the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
