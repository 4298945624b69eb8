// Stand-in for the RefreshRecyclerView library's RecyclerMode: which of refresh and load more
// a RefreshRecyclerView offers.
package space.sye.z.library.manager;

public enum RecyclerMode {
    BOTH
}
