// Stand-in for the RefreshRecyclerView library's RefreshRecyclerView: a RecyclerView with a
// pull-down-to-refresh header and a load-more footer shown when the list is scrolled to its
// end; both report to an OnBothRefreshListener. Views are built in code.
package space.sye.z.library;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import space.sye.z.library.listener.OnBothRefreshListener;
import space.sye.z.library.manager.RecyclerMode;

public class RefreshRecyclerView extends LinearLayout {

    private final RecyclerView recyclerView;
    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    private final int pullDistance;

    private RecyclerMode mode;
    private OnBothRefreshListener onBothRefreshListener;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private boolean pulling;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());

        headerView = label(context);
        recyclerView = new RecyclerView(context);
        footerView = label(context);
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        });
    }

    private static TextView label(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setVisibility(GONE);
        return view;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void setMode(RecyclerMode mode) {
        this.mode = mode;
    }

    public void setOnBothRefreshListener(OnBothRefreshListener listener) {
        this.onBothRefreshListener = listener;
    }

    /** Starts a refresh as if the list had been pulled down: the listener's onPullDown runs next. */
    public void autoRefresh() {
        autoRefresh(true);
    }

    public void autoRefresh(boolean atOnce) {
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    /** Ends the running refresh or load more and hides its header or footer. */
    public void onRefreshCompleted() {
        refreshing = false;
        loadingMore = false;
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    private void startRefresh() {
        if (mode == null || refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        headerView.setText("正在刷新...");
        headerView.setVisibility(VISIBLE);
        if (onBothRefreshListener != null) {
            onBothRefreshListener.onPullDown();
        }
    }

    private void startLoadMore() {
        if (mode == null || refreshing || loadingMore) {
            return;
        }
        loadingMore = true;
        footerView.setText("正在加载...");
        footerView.setVisibility(VISIBLE);
        if (onBothRefreshListener != null) {
            onBothRefreshListener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode != null && !refreshing && ev.getY() - downY > touchSlop
                        && !recyclerView.canScrollVertically(-1)) {
                    pulling = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        float distance = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                headerView.setText(distance >= pullDistance ? "释放立即刷新" : "下拉刷新");
                headerView.setVisibility(distance > 0 ? VISIBLE : GONE);
                return true;
            case MotionEvent.ACTION_UP:
                pulling = false;
                headerView.setVisibility(GONE);
                if (distance >= pullDistance) {
                    startRefresh();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                headerView.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }
}
