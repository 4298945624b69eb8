/*
 * Links a ViewPager to the AlphaView children of this layout. setViewPager collects those children
 * in order, makes each one a click target for its page, and attaches one page listener so that tab
 * alphas follow both dragging and selection. The click handlers and the listener share the tab
 * list, which only setViewPager fills, so AlphaViews added after that call are not tracked.
 */
package com.seldato.uaerdc.support.listener;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.seldato.uaerdc.support.widget.AlphaView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab bar under a ViewPager: its AlphaView children, one per page. Tapping a tab shows its
 * page; the selected tab is full colour and, while the pages are dragged, the two tabs involved
 * fade into each other.
 */
public class AlphaIndicator extends LinearLayout {
    private final List<AlphaView> alphaViews = new ArrayList<>();
    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // An offset of 0 means the pager rests on a page, and the bound check keeps the last
            // tab from reaching past the list. For example, dragging from page 1 towards page 2 at
            // offset 0.3 sets tab 1 to 0.7 and tab 2 to 0.3.
            if (positionOffset > 0 && position + 1 < alphaViews.size()) {
                alphaViews.get(position).setIconAlpha(1 - positionOffset);
                alphaViews.get(position + 1).setIconAlpha(positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Clearing every tab first leaves only the chosen one lit, even after a jump over
            // several pages; a page with no tab leaves all of them dimmed.
            resetState();
            if (position < alphaViews.size()) {
                alphaViews.get(position).setIconAlpha(1.0f);
            }
        }
    };

    public AlphaIndicator(Context context) {
        this(context, null);
    }

    public AlphaIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Detaches from the previous pager so it no longer drives these tabs.
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        alphaViews.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AlphaView) {
                // The page is the count of AlphaViews before this child, not its child index, so
                // children [AlphaView, divider, AlphaView] map to pages 0 and 1.
                final int page = alphaViews.size();
                alphaViews.add((AlphaView) child);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the field when clicked, so it targets the pager set most recently;
                        // false switches pages without a smooth scroll.
                        viewPager.setCurrentItem(page, false);
                    }
                });
            }
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The listener only reports later changes, so the current page's tab is lit here by hand.
        pageChangeListener.onPageSelected(viewPager.getCurrentItem());
    }

    /** Shows every tab as not selected. */
    public void resetState() {
        for (AlphaView view : alphaViews) {
            view.setIconAlpha(0f);
        }
    }

    public List<AlphaView> getAlphaViews() {
        return alphaViews;
    }
}
