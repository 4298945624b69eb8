// Stand-in for the BGABanner library's BGABanner (its older setViews API): a ViewPager of the given
// views (guide pages), with a page transition effect and a fixed page-change duration.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BGABanner extends FrameLayout {

    public enum TransitionEffect {
        Rotate
    }

    private final ViewPager pager;

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTransitionEffect(TransitionEffect effect) {
        if (effect == TransitionEffect.Rotate) {
            // The leaving and the coming page turn about their bottom centre as they slide.
            pager.setPageTransformer(true, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    page.setPivotX(page.getWidth() / 2f);
                    page.setPivotY(page.getHeight());
                    page.setRotation(position >= -1 && position <= 1 ? 20f * position : 0f);
                }
            });
        }
    }

    /** Every page change, by a swipe or by code, takes this many milliseconds. */
    public void setPageChangeDuration(final int duration) {
        Scroller scroller = new Scroller(getContext(), new DecelerateInterpolator()) {
            @Override
            public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                super.startScroll(startX, startY, dx, dy, duration);
            }

            @Override
            public void startScroll(int startX, int startY, int dx, int dy) {
                super.startScroll(startX, startY, dx, dy, duration);
            }
        };
        try {
            // ViewPager keeps its page-change Scroller private; this is its only way in.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, scroller);
        } catch (Exception e) {
            Log.w("BGABanner", "page change duration not applied", e);
        }
    }

    public void setViews(List<View> views) {
        final List<View> pages = new ArrayList<>(views);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
