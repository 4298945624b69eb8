/*
 * Looks up the back button and the XRecyclerview in the given source by resource id, casts each to
 * its declared type and stores it on the target activity's fields; unbind sets both fields back to
 * null.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.seldato.uaerdc.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SeclectFoodadress$$ViewBinder<T extends com.seldato.uaerdc.ui.activity.news.SeclectFoodadress> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so both views must exist in the inflated
    // layout.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'back_btn'");
    target.back_btn = (ImageView) finder.castView(view, R.id.back_btn, "field 'back_btn'");
    view = finder.findRequiredView(source, R.id.xRecyclerview, "field 'xRecyclerview'");
    target.xRecyclerview = (XRecyclerView) finder.castView(view, R.id.xRecyclerview, "field 'xRecyclerview'");
  }

  @Override
  public void unbind(T target) {
    target.back_btn = null;
    target.xRecyclerview = null;
  }
}
