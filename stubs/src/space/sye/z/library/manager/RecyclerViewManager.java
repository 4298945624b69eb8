// Stand-in for the RefreshRecyclerView library's RecyclerViewManager: joins an adapter, a
// layout manager, header views, a mode and a refresh listener to a RefreshRecyclerView.
package space.sye.z.library.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.listener.OnBothRefreshListener;

public class RecyclerViewManager {

    private final RecyclerView.Adapter adapter;
    private final RecyclerView.LayoutManager layoutManager;
    private final List<View> headerViews = new ArrayList<>();
    private RecyclerMode mode;
    private OnBothRefreshListener onBothRefreshListener;

    private RecyclerViewManager(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    public static RecyclerViewManager with(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        return new RecyclerViewManager(adapter, layoutManager);
    }

    public RecyclerViewManager addHeaderView(View view) {
        headerViews.add(view);
        return this;
    }

    public RecyclerViewManager setMode(RecyclerMode mode) {
        this.mode = mode;
        return this;
    }

    public RecyclerViewManager setOnBothRefreshListener(OnBothRefreshListener listener) {
        this.onBothRefreshListener = listener;
        return this;
    }

    public RecyclerViewManager into(RefreshRecyclerView view, Context context) {
        view.setLayoutManager(layoutManager);
        view.setAdapter(headerViews.isEmpty() ? adapter : new HeaderAdapter(adapter, headerViews));
        view.setMode(mode);
        view.setOnBothRefreshListener(onBothRefreshListener);
        return this;
    }

    /** Shows the header views first, then the items of the wrapped adapter. */
    private static class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // View types at or below this value are headers (one type per header view).
        private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE / 2;

        private final RecyclerView.Adapter inner;
        private final List<View> headers;

        HeaderAdapter(RecyclerView.Adapter inner, List<View> headers) {
            this.inner = inner;
            this.headers = headers;
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + HeaderAdapter.this.headers.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + HeaderAdapter.this.headers.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + HeaderAdapter.this.headers.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + HeaderAdapter.this.headers.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return HEADER_TYPE_BASE - position;
            }
            return inner.getItemViewType(position - headers.size());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int header = HEADER_TYPE_BASE - viewType;
            if (header >= 0 && header < headers.size()) {
                View view = headers.get(header);
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                FrameLayout holderView = new FrameLayout(parent.getContext());
                holderView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // a header that was given its own size keeps it
                holderView.addView(view, view.getLayoutParams() != null
                        ? new FrameLayout.LayoutParams(view.getLayoutParams())
                        : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(holderView) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position >= headers.size()) {
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }
    }
}
