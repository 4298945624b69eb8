/*
 * Callback with one method that receives a single int when an item is clicked.
 */
package com.seldato.uaerdc.ui.activity.news.inter;

public interface OnRecyclerItemOnclickListenter {
    void onClickListenter(int i);
}
