// Stand-in for the zakariya stickyheaders library's StickyHeaderLayoutManager: lays a
// SectioningAdapter's rows out as a vertical list and keeps the header of the topmost section
// pinned at the top of the list (pushed up by the next section's header).
package org.zakariya.stickyheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Pins the header by drawing a bound copy of it over the list, and that copy gets no touches. The
 * library instead lays the header's own view out at the top of the list.
 */
public class StickyHeaderLayoutManager extends LinearLayoutManager {

    private final StickyHeaderDecoration decoration = new StickyHeaderDecoration();

    public StickyHeaderLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.removeItemDecoration(decoration);
        view.addItemDecoration(decoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeItemDecoration(decoration);
        super.onDetachedFromWindow(view, recycler);
    }

    /** Draws a copy of the current section's header over the top of the list. */
    private class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
        private SectioningAdapter.ViewHolder stickyHolder;

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (!(parent.getAdapter() instanceof SectioningAdapter) || getChildCount() == 0) {
                return;
            }
            SectioningAdapter adapter = (SectioningAdapter) parent.getAdapter();
            int first = findFirstVisibleItemPosition();
            if (first == RecyclerView.NO_POSITION) {
                return;
            }
            int section = adapter.getSectionForAdapterPosition(first);
            int headerPosition = adapter.getAdapterPositionForSectionHeader(section);
            if (headerPosition < 0) {
                return;
            }
            View firstView = findViewByPosition(first);
            if (headerPosition == first && firstView != null && firstView.getTop() >= 0) {
                return;
            }
            View header = headerView(adapter, parent, headerPosition);
            int offset = 0;
            int nextHeader = adapter.getAdapterPositionForSectionHeader(section + 1);
            View nextView = nextHeader >= 0 ? findViewByPosition(nextHeader) : null;
            if (nextView != null && nextView.getTop() < header.getHeight()) {
                offset = nextView.getTop() - header.getHeight();
            }
            c.save();
            c.translate(parent.getPaddingLeft(), offset);
            header.draw(c);
            c.restore();
        }

        private View headerView(SectioningAdapter adapter, RecyclerView parent, int headerPosition) {
            if (stickyHolder == null) {
                stickyHolder = adapter.createViewHolder(parent, SectioningAdapter.TYPE_HEADER);
            }
            // Bound on every draw, so the copy follows changes of the section's data.
            adapter.bindViewHolder(stickyHolder, headerPosition);
            View view = stickyHolder.itemView;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            return view;
        }
    }
}
