// Stand-in for the RefreshRecyclerView library's OnBothRefreshListener: told when the list is
// pulled down (refresh) and when it is scrolled to its end (load more).
package space.sye.z.library.listener;

public interface OnBothRefreshListener {
    void onPullDown();

    void onLoadMore();
}
