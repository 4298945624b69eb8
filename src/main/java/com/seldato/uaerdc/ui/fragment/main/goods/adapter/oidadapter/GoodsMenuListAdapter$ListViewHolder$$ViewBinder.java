/*
 * Connects a menu list row's views to the holder's fields through ButterKnife. bind looks up three
 * required ids in the row view, casting the name and count views to their field types, and unbind
 * sets the same three fields back to null. A required id missing from the layout makes
 * findRequiredView throw instead of leaving a field null.
 */
package com.seldato.uaerdc.ui.fragment.main.goods.adapter.oidadapter;

import android.view.View;

import butterknife.ButterKnife;

import com.seldato.uaerdc.R;

public class GoodsMenuListAdapter$ListViewHolder$$ViewBinder<T extends GoodsMenuListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_left_border, "field 'menuLeftBorder'");
    target.menuLeftBorder = view;
    view = finder.findRequiredView(source, R.id.menu_name_tv, "field 'menuNameTv'");
    target.menuNameTv = finder.castView(view, R.id.menu_name_tv, "field 'menuNameTv'");
    view = finder.findRequiredView(source, R.id.select_number_tv, "field 'selectNumberTv'");
    target.selectNumberTv = finder.castView(view, R.id.select_number_tv, "field 'selectNumberTv'");
  }

  @Override
  public void unbind(T target) {
    target.menuLeftBorder = null;
    target.menuNameTv = null;
    target.selectNumberTv = null;
  }
}
