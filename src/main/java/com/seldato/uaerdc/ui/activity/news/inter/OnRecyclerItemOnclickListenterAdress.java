/*
 * Callback with three handlers, each taking an int; the first also receives a TextView and the
 * other two a View.
 */
package com.seldato.uaerdc.ui.activity.news.inter;

import android.view.View;
import android.widget.TextView;

public interface OnRecyclerItemOnclickListenterAdress {
    void onClickListenter(int i, TextView radioButton);
    void onItemPupClickListenter(int i, View view);
    void onItemdateClickListenter(int i, View view);
}
