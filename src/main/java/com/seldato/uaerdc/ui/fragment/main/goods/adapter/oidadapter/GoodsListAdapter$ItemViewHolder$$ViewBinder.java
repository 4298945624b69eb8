/*
 * Fills the twelve view fields of the goods-list row holder from the inflated row through
 * ButterKnife, then clears all of them on unbind. GoodsListAdapter reads these fields when it
 * binds a row: it fills the image, name, weight, price and count, sets visibility and tap handlers
 * on the plus and minus buttons, and gives the root and dishesBtn layouts their own tap handlers.
 */
package com.seldato.uaerdc.ui.fragment.main.goods.adapter.oidadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.support.widget.ScrollForeverTextView;
import com.haozhang.lib.SlantedTextView;

public class GoodsListAdapter$ItemViewHolder$$ViewBinder<T extends GoodsListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dishes_image, "field 'dishesImage'");
    target.dishesImage = finder.castView(view, R.id.dishes_image, "field 'dishesImage'");
    view = finder.findRequiredView(source, R.id.dishes_name_tv, "field 'dishesNameTv'");
    target.dishesNameTv = finder.castView(view, R.id.dishes_name_tv, "field 'dishesNameTv'");
    view = finder.findRequiredView(source, R.id.dishes_sale_tv, "field 'dishesSaleTv'");
    target.dishesSaleTv = finder.castView(view, R.id.dishes_sale_tv, "field 'dishesSaleTv'");
    // The id goods_weight is stored in the field spelled goodsweight, which is the name the
    // adapter uses for the weight line.
    view = finder.findRequiredView(source, R.id.goods_weight, "field 'goodsweight'");
    target.goodsweight = finder.castView(view, R.id.goods_weight, "field 'goodsweight'");
    view = finder.findRequiredView(source, R.id.item_menu_content_prices, "field 'itemMenuContentPrices'");
    target.itemMenuContentPrices = finder.castView(view, R.id.item_menu_content_prices, "field 'itemMenuContentPrices'");
    view = finder.findRequiredView(source, R.id.dishes_price_tv, "field 'dishesPriceTv'");
    target.dishesPriceTv = finder.castView(view, R.id.dishes_price_tv, "field 'dishesPriceTv'");
    view = finder.findRequiredView(source, R.id.dishes_minus_btn, "field 'dishesMinusBtn'");
    target.dishesMinusBtn = finder.castView(view, R.id.dishes_minus_btn, "field 'dishesMinusBtn'");
    view = finder.findRequiredView(source, R.id.dishes_number_tv, "field 'dishesNumberTv'");
    target.dishesNumberTv = finder.castView(view, R.id.dishes_number_tv, "field 'dishesNumberTv'");
    view = finder.findRequiredView(source, R.id.dishes_plus_btn, "field 'dishesPlusBtn'");
    target.dishesPlusBtn = finder.castView(view, R.id.dishes_plus_btn, "field 'dishesPlusBtn'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.dishes_btn, "field 'dishesBtn'");
    target.dishesBtn = finder.castView(view, R.id.dishes_btn, "field 'dishesBtn'");
    // dishesStatusTv is a SlantedTextView. The adapter shows it with a sold-out or off-shelf label
    // and hides it for goods on sale.
    view = finder.findRequiredView(source, R.id.dishes_status_tv, "field 'dishesStatusTv'");
    target.dishesStatusTv = finder.castView(view, R.id.dishes_status_tv, "field 'dishesStatusTv'");
  }

  @Override
  public void unbind(T target) {
    target.dishesImage = null;
    target.dishesNameTv = null;
    target.dishesSaleTv = null;
    target.goodsweight = null;
    target.itemMenuContentPrices = null;
    target.dishesPriceTv = null;
    target.dishesMinusBtn = null;
    target.dishesNumberTv = null;
    target.dishesPlusBtn = null;
    target.root = null;
    target.dishesBtn = null;
    target.dishesStatusTv = null;
  }
}
