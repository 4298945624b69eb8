/*
 * Copies the three text views of a row in the chosen-goods list into the row holder's fields
 * through ButterKnife. On unbind it sets the fields back to null, so the holder no longer refers
 * to them.
 */
package com.seldato.uaerdc.ui.fragment.main.goods.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.support.widget.ScrollForeverTextView;

public class ShowSelectsupermarketListAdapter$ListViewHolder$$ViewBinder<T extends ShowSelectsupermarketListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is followed by a cast to the field's declared type, so a layout that holds a
    // different view class under one of these ids fails here rather than later.
    View view;
    view = finder.findRequiredView(source, R.id.dishes_name_tv, "field 'dishesNameTv'");
    target.dishesNameTv = finder.castView(view, R.id.dishes_name_tv, "field 'dishesNameTv'");
    view = finder.findRequiredView(source, R.id.dishes_price_tv, "field 'dishesPriceTv'");
    target.dishesPriceTv = finder.castView(view, R.id.dishes_price_tv, "field 'dishesPriceTv'");
    view = finder.findRequiredView(source, R.id.dishes_number_tv, "field 'dishesNumberTv'");
    target.dishesNumberTv = finder.castView(view, R.id.dishes_number_tv, "field 'dishesNumberTv'");
  }

  @Override
  public void unbind(T target) {
    target.dishesNameTv = null;
    target.dishesPriceTv = null;
    target.dishesNumberTv = null;
  }
}
